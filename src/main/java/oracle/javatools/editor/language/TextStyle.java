package oracle.javatools.editor.language;

import java.awt.Color;

/**
 * The colors and font style (Font.PLAIN, BOLD, ITALIC) of a kind of text.
 * A null color is the editor's own.
 */
public final class TextStyle
{
  /**
   * All fields are final, so a style never changes once made.
   */
  private final Color foregroundColor;

  private final Color backgroundColor;

  /**
   * Font style bits, which may be combined, as in Font.BOLD | Font.ITALIC.
   */
  private final int fontStyle;

  /**
   * Package-private: styles are made in this package, as StyleRegistry does.
   */
  TextStyle(Color foregroundColor, Color backgroundColor, int fontStyle)
  {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.fontStyle = fontStyle;
  }

  public Color getForegroundColor()
  {
    return foregroundColor;
  }

  public Color getBackgroundColor()
  {
    return backgroundColor;
  }

  public int getFontStyle()
  {
    return fontStyle;
  }
}
