package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.util.HashMap;

/**
 * The HighlightRegistry tracks the available highlight styles by their
 * unique names. Highlight layers and fragment lists look styles up here.
 */
public final class HighlightRegistry
{
  private HashMap registryMap;

  public HighlightRegistry()
  {
    registryMap = new HashMap(30);
  }

  /**
   * Creates a new style, or returns the style already registered under the
   * name unchanged.
   */
  public synchronized HighlightStyle createStyle(String styleName, boolean enabled,
                                                 int priority, Color color)
  {
    // Lookup and put happen under one lock, so callers creating the same name at once get the same
    // style.
    HighlightStyle style = lookupStyle(styleName);
    if (style == null)
    {
      style = new HighlightStyle(styleName, enabled, priority, color);
      registryMap.put(styleName, style);
    }
    return style;
  }

  public synchronized HighlightStyle lookupStyle(String styleName)
  {
    return (HighlightStyle)registryMap.get(styleName);
  }
}
