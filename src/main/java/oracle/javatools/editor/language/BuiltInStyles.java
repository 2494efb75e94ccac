package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The built-in styles of an editor, taken from a style registry. Where the
 * registry gives no plain text color, the look and feel's editor text
 * colors are used.
 */
public final class BuiltInStyles
{
  /** The style of plain text. */
  public final TextStyle plainStyle;

  /**
   * @param registry the style registry, or null
   */
  public BuiltInStyles(StyleRegistry registry)
  {
    // With no registry, or no plain style in it, every part falls back as below.
    TextStyle plain = (registry != null) ? registry.lookupStyle("BUILTIN_PLAIN_STYLE") : null;
    if (plain == null)
    {
      plain = new TextStyle(null, null, Font.PLAIN);
    }
    // Each color comes from the registry, then the look and feel key, then black for the
    // foreground and white for the background.
    plainStyle = new TextStyle(color(plain.getForegroundColor(), "EditorPane.foreground", Color.black),
                               color(plain.getBackgroundColor(), "EditorPane.background", Color.white),
                               plain.getFontStyle());
  }

  private static Color color(Color color, String key, Color fallback)
  {
    if (color == null)
    {
      color = UIManager.getColor(key);
    }
    return (color != null) ? color : fallback;
  }
}
