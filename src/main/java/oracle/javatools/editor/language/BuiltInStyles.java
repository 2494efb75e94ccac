package oracle.javatools.editor.language;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The built-in styles of an editor, taken from a style registry. The plain
 * style is the look and feel's editor text colors.
 */
public final class BuiltInStyles
{
  /** The style of plain text. */
  public final Style plainStyle;

  /**
   * @param registry the style registry, or null
   */
  public BuiltInStyles(StyleRegistry registry)
  {
    plainStyle = new Style(color("EditorPane.foreground", Color.black),
                           color("EditorPane.background", Color.white));
  }

  private static Color color(String key, Color fallback)
  {
    Color color = UIManager.getColor(key);
    return (color != null) ? color : fallback;
  }

  /**
   * The colors of a text style.
   */
  public static final class Style
  {
    private final Color foregroundColor;

    private final Color backgroundColor;

    Style(Color foregroundColor, Color backgroundColor)
    {
      this.foregroundColor = foregroundColor;
      this.backgroundColor = backgroundColor;
    }

    public Color getForegroundColor()
    {
      return foregroundColor;
    }

    public Color getBackgroundColor()
    {
      return backgroundColor;
    }
  }
}
