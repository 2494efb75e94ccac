/*
 * Stand-in for an outside XML library that can't be had here: a small working replacement with
 * only the members this project calls, handing the parsing on to the JDK's DOM parser.
 */
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser
{
  private Document _document;

  public void parse(InputSource in) throws IOException, SAXException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      _document = factory.newDocumentBuilder().parse(in);
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  public Document getDocument()
  {
    return _document;
  }
}
