/*
 * Stand-in for an outside XML library that can't be had here: a compiled stylesheet, holding the
 * JDK's Templates.
 */
package oracle.xml.parser.v2;

import javax.xml.transform.Templates;

public class XSLStylesheet
{
  private final Templates _templates;

  XSLStylesheet(Templates templates)
  {
    _templates = templates;
  }

  Templates getTemplates()
  {
    return _templates;
  }
}
