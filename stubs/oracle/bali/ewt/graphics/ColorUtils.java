/*
 * Stand-in for the outside oracle.bali.ewt graphics library, which cannot be had here.
 * Only the member the project calls.
 */
package oracle.bali.ewt.graphics;

import java.awt.Color;

public final class ColorUtils
{
  private ColorUtils()
  {
  }

  /**
   * Returns the color as an HTML "#rrggbb" string.
   */
  public static String colorToHTML(Color color)
  {
    return String.format("#%06x", color.getRGB() & 0xffffff);
  }
}
