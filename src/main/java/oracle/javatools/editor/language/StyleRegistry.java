package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;

/**
 * The registry of an editor's text styles, by the names the editor bundle
 * gives them. Plain text has the look and feel's text colors (see
 * BuiltInStyles).
 */
public class StyleRegistry
{
  /**
   * Capacity 30 rounds up to 32 buckets, which hold 24 entries before the map grows, so the
   * thirteen styles fit without a resize.
   */
  private final HashMap registryMap = new HashMap(30);

  public StyleRegistry()
  {
    addStyle("BUILTIN_PLAIN_STYLE", null, Font.PLAIN);
    addStyle("PLSQL_KEYWORD_STYLE", new Color(0, 0, 192), Font.BOLD);
    addStyle("PLSQL_IDENTIFIER_STYLE", null, Font.PLAIN);
    addStyle("PLSQL_COMMENT_STYLE", new Color(0, 128, 0), Font.ITALIC);
    addStyle("PLSQL_STRING_STYLE", new Color(176, 0, 0), Font.PLAIN);
    addStyle("PLSQL_NUMBER_STYLE", new Color(0, 128, 128), Font.PLAIN);
    addStyle("PLSQL_OPERATOR_STYLE", new Color(128, 0, 128), Font.PLAIN);
    addStyle("PLSQL_BRACE_STYLE", new Color(128, 0, 128), Font.BOLD);
    addStyle("HTML_ELEMENT_NAME_STYLE", new Color(0, 0, 192), Font.BOLD);
    addStyle("HTML_ATTRIBUTE_NAME_STYLE", new Color(128, 0, 128), Font.PLAIN);
    addStyle("HTML_ATTRIBUTE_VALUE_STYLE", new Color(176, 0, 0), Font.PLAIN);
    addStyle("HTML_COMMENT_STYLE", new Color(0, 128, 0), Font.ITALIC);
    addStyle("HTML_SYMBOL_STYLE", new Color(0, 0, 192), Font.PLAIN);
  }

  private void addStyle(String styleName, Color foregroundColor, int fontStyle)
  {
    // A second style of the same name replaces the first. Backgrounds are always null here, so the
    // editor's own background shows.
    registryMap.put(styleName, new TextStyle(foregroundColor, null, fontStyle));
  }

  /**
   * Returns the style of the name, or null if there is none.
   */
  public synchronized TextStyle lookupStyle(String styleName)
  {
    // The map is filled only in the constructor and never changed after.
    return (TextStyle)registryMap.get(styleName);
  }
}
