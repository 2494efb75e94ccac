package oracle.javatools.editor.underline;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The UnderlinePainter class provides the painting for the shape of the underlined
 * text or line.
 */
public interface UnderlinePainter
{
  /**
   * Paints an underline, given the parms below.
   *
   * @param graphics  the graphic context to paint into.
   * @param color     the color to underline the text with
   * @param xPos      the position to start the underline at.
   * @param width     the width of the underline.
   * @param yBaseline the y coordinate of the baseline.
   * @param descent   the descent of the text.
   */
  public void paintUnderline(Graphics graphics,
                             Color color, int xPos,
                             int width,
                             int yBaseline, int descent);

}
