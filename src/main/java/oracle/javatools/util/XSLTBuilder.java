/*
 * Command-line tool that reads an XML driver file listing XSL stylesheets, each with the XML
 * source files it applies to, then writes each transformed result or, with -clean, deletes those
 * outputs. main parses the arguments and builds the tool; transform and clean each build a Driver,
 * which parses the driver file into a map from StylesheetInfo to its list of source paths. For
 * each stylesheet the transform pass compiles the sheet once and runs it over every listed source.
 * Output names swap the source extension for the stylesheet's ext and add the output directory
 * prefix.
 */
package oracle.javatools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * XSLTBuilder - class that applies a set of XSL stylesheets to a set of XML source files specified
 * through a driver file.
 */
public final class XSLTBuilder
{

  // output directory
  private String m_outputDirectory;

  // driver filename
  private String m_driverFile;

  // base directory
  private String m_baseDir;

  private XSLTBuilder(String outputDirectory, String driverFile)
  {
    // A null directory becomes an empty prefix, so outputs are relative to the working directory;
    // otherwise a slash is appended, so "out" yields "out/".
    this.m_outputDirectory = outputDirectory == null? "": outputDirectory + "/";
    this.m_driverFile = driverFile;
  }

  private void transform() throws Exception
  {
    Driver d = new Driver(m_driverFile);
    // Stylesheet and source paths are resolved against this base directory, which Driver defaults
    // to ".".
    m_baseDir = d.getBaseDir();

    // The map keys come from a HashMap, so stylesheets run in no defined order.
    for (Iterator i = d.getStylesheets(); i.hasNext();)
    {
      StylesheetInfo ssi = (StylesheetInfo) i.next();
      transform(ssi, d.getSourceFiles(ssi));
    }
  }

  private void clean() throws Exception
  {
    Driver d = new Driver(m_driverFile);
    for (Iterator i = d.getStylesheets(); i.hasNext();)
    {
      StylesheetInfo ssi = (StylesheetInfo) i.next();
      for (Iterator fi = d.getSourceFiles(ssi); fi.hasNext();)
      {
        String src = (String) fi.next();
        String dest = getOutputFilename(src, ssi.extension);

        File f = new File(m_baseDir, dest);
        if (f.exists())
        {
          if (!f.delete())
            System.out.println("Can't delete " + f);
        }
      }
    }
  }

  /**
   * Replaces the text after the last dot, e.g. "docs/a.xml" with ext "html" and prefix "out/"
   * gives "out/docs/a.html"; a name with no dot makes substring(0, -1) throw
   * StringIndexOutOfBoundsException.
   */
  private String getOutputFilename(String inputFilename, String extension)
  {
    int lastDot = inputFilename.lastIndexOf('.');
    return m_outputDirectory + inputFilename.substring(0, lastDot) + "." + extension;
  }

  private void transform(StylesheetInfo ss, Iterator files) throws Exception
  {
    System.out.println("Transforming " + ss.description);
    XSLProcessor xslp = new XSLProcessor();
    FileReader fr = new FileReader(new File(m_baseDir, ss.filename));
    // The sheet is compiled once here and reused for every source file below.
    XSLStylesheet sheet = xslp.newXSLStylesheet(fr);
    fr.close();

    while (files.hasNext())
    {
      String srcFile = (String) files.next();

      String destFile = getOutputFilename(srcFile, ss.extension);
      System.out.println(destFile);

      FileReader inR = new FileReader(new File(m_baseDir, srcFile));
      DOMParser parser = new DOMParser();

      parser.parse(new InputSource(inR));
      inR.close();

      File out = new File(destFile);
      File outDir = out.getParentFile();
      // Parent directories are created first, because FileWriter fails when the directory is
      // absent.
      if (outDir != null)
        outDir.mkdirs();
      PrintWriter pw = new PrintWriter(new FileWriter(out));

      xslp.processXSL(sheet, parser.getDocument(), pw);
      pw.close();
    }
  }

  /**
   * Prints usage and ends the JVM with status 1, so callers never continue after it.
   */
  private static void die()
  {
    System.err.println("Usage:");
    System.err.println(xsltBuilderClass().getName() + " [-clean] [-d <output directory>]"
      + " <driver-filename>");
    System.exit(1);
  }

  public static void main(String[] args) throws Exception
  {
    boolean clean = false;

    int currentArg = 0;
    // Arguments are read in a fixed order: optional -clean, then optional -d with its value, then
    // the driver file.
    if (! (currentArg < args.length)) die();

    if ("-clean".equalsIgnoreCase(args[currentArg]))
    {
      ++currentArg;
      clean = true;
    }

    if (! (currentArg < args.length)) die();

    String outputDir = null;
    if ("-d".equalsIgnoreCase(args[currentArg]))
    {
      // -d must be followed by a value; otherwise usage is printed.
      if (! (++currentArg < args.length)) die();
      outputDir = args[currentArg++];
    }

    if (! (currentArg < args.length)) die();
    String driverFile = args[currentArg++];

    if (! (currentArg <= args.length)) die();

    XSLTBuilder builder = new XSLTBuilder(outputDir, driverFile);

    if (clean) builder.clean();
    else
    {
      // Only the transform pass catches failures and prints the message; exceptions from clean
      // propagate out of main.
      try
      {
        builder.transform();
      }
      catch (Exception e)
      {
        System.err.println("Failed to drive XSLT transform from " + driverFile);
        System.err.println(e.getMessage());
      }
    }
  }

  static Class xsltBuilderClass;
  /**
   * Loads the class by name on first use and caches it in the static field for later calls.
   */
  static Class xsltBuilderClass()
  {
    if (xsltBuilderClass == null) xsltBuilderClass = loadClass("oracle.javatools.util.XSLTBuilder");
    return xsltBuilderClass;
  }

  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked ClassNotFoundException into an Error so callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

    /**
     * Has no equals or hashCode, so as a map key each xsl-stylesheet element is a distinct entry
     * even when two share a ref.
     */
    private class StylesheetInfo {
        public String filename;
        public String description;
        public String extension;
    }

  private class Driver
  {
    private HashMap m_stylesheets;  // keys = StylesheetInfo
    private String m_baseDir;

    /**
     * Construct a driver from a driver file.
     */
    public Driver(String driverFile) throws Exception
    {
      initialize();
      FileInputStream fis = new FileInputStream(driverFile);
      parseDriverFile(new InputSource(fis));
    }

    public String getBaseDir()
    {
      // Falls back to "." when the driver file has no baseDir element.
      return m_baseDir == null? ".": m_baseDir;
    }

    /**
     * Parse the specified driver file.
     * @param in
     * @throws Exception
     */
    private void parseDriverFile(InputSource in) throws Exception
    {
      DOMParser parser = new DOMParser();

      parser.parse(in);

      Document doc = parser.getDocument();

      Element e = doc.getDocumentElement();

      // getElementsByTagName matches descendants at any depth; the break keeps only the first
      // baseDir, whose first child must be a Text node for the cast to succeed.
      NodeList nl = e.getElementsByTagName("baseDir");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        Text text = (Text) n.getFirstChild();
        m_baseDir = text.getData();
        break;
      }

      nl = e.getElementsByTagName("xsl-stylesheet");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        StylesheetInfo s = new StylesheetInfo();

        NamedNodeMap attributes = n.getAttributes();

        // Missing ref or ext attributes only print a warning and leave the field null, while a
        // missing description gets a default.
        Node attribute = attributes.getNamedItem("ref");
        if (attribute != null)
          s.filename = attribute.getNodeValue().trim();
        else
          System.err.println("Warning: Missing ref attribute for xsl-stylesheet");

        attribute = attributes.getNamedItem("description");
        if (attribute != null)
          s.description = attribute.getNodeValue().trim();
        else
          s.description = "Untitled XSL Transform";

        attribute = attributes.getNamedItem("ext");
        if (attribute != null)
          s.extension = attribute.getNodeValue().trim();
        else
          System.err.println("Warning: Missing ext attribute for xsl-stylesheet");

        NodeList kids = n.getChildNodes();

        // Capacity is the child count, an upper bound since only xml-file elements are added.
        ArrayList files = new ArrayList(kids.getLength());

        for (int j = 0; j < kids.getLength(); j++)
        {
          Node kid = kids.item(j);
          if (kid instanceof Element)
          {
            e = (Element) kid;
            if ("xml-file".equals(e.getTagName()))
            {
              // Each xml-file element must carry a ref attribute, otherwise getNamedItem returns
              // null and this line throws.
              files.add(e.getAttributes().getNamedItem("ref").getNodeValue().trim());
            }
          }
        }
        m_stylesheets.put(s, files);
      }
    }

    public Iterator getStylesheets()
    {
      return m_stylesheets.keySet().iterator();
    }
    
    /**
     * Expects a key taken from getStylesheets; any other object finds no list and the iterator
     * call fails.
     */
    public Iterator getSourceFiles(StylesheetInfo forStylesheet)
    {
      ArrayList l = (ArrayList)m_stylesheets.get(forStylesheet);
      return l.iterator();
    }
    
    private void initialize()
    {
      m_stylesheets = new HashMap();
      m_baseDir = null;
    }
  }

}
