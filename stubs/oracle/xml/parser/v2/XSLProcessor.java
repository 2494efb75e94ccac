/*
 * Stand-in for an outside XML library that can't be had here: a small working replacement with
 * only the members this project calls, handing the XSLT transform on to the JDK's transformer.
 */
package oracle.xml.parser.v2;

import java.io.PrintWriter;
import java.io.Reader;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class XSLProcessor
{
  private final TransformerFactory _factory = TransformerFactory.newInstance();

  public XSLStylesheet newXSLStylesheet(Reader xsl) throws TransformerException
  {
    return new XSLStylesheet(_factory.newTemplates(new StreamSource(xsl)));
  }

  /**
   * Writes the result to out and flushes it.
   */
  public void processXSL(XSLStylesheet sheet, Document doc, PrintWriter out)
    throws TransformerException
  {
    sheet.getTemplates().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    out.flush();
  }
}
