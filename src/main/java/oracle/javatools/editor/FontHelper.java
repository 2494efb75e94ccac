package oracle.javatools.editor;

import java.awt.Font;

/**
 * Holds the base font of an editor: the font of the default style.
 */
public final class FontHelper
{
  private final Font baseFont;

  public FontHelper(String fontFamily, int fontSize)
  {
    // Always the plain style; other styles derive from this font.
    baseFont = new Font(fontFamily, Font.PLAIN, fontSize);
  }

  public Font getBaseFont()
  {
    return baseFont;
  }
}
