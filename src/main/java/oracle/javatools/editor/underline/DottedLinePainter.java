package oracle.javatools.editor.underline;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The DottedLinePainter class is a painter for drawing a dotted line.
 * The DottedLinePainter draws a dotted line underneath the text. This class
 * inherits most functionality from the SimpleLinePainter class.
 */
public class DottedLinePainter extends SimpleLinePainter
{
  /** The maximum width allowed for an dotted line. */
  public static final int MAX_WIDTH = 6;

  /** The minimum width allowed for an dotted line. */
  public static final int MIN_WIDTH = 1;

  /**
   * Clamped to MIN_WIDTH..MAX_WIDTH, so a dot is 1 to 6 pixels wide; a width of 0 or less becomes
   * 1.
   */
  protected final int dottedWidth;
  /**
   * Clamped the same way, so a gap of 0 still leaves 1 blank pixel between dots.
   */
  protected final int gapWidth;

  /**
   * Construct a new DottedLinePainter.
   *
   * @param thickness The number of pixels to paint the line. Line thickness
   *                  must be between 1 and 4 pixels.
   * @param fromBaseline If the line should be drawn from the text baseline
   *                     or from the bottom of the text.
   * @param dottedWidth The number of pixels to paint the dot. Line thickness
   *                    and the dotted width may not separately exceed
   *                    MAX_WIDTH pixels.
   * @param gapWidth The number of blank pixels to place between the dots.
   *                 Line thickness and the dotted width may not separately
   *                 exceed MAX_WIDTH pixels.
   */
  public DottedLinePainter(int thickness, boolean fromBaseline, int dottedWidth, int gapWidth)
  {
    super(thickness, fromBaseline);
    // Clamps into range even though the thickness rule is enforced separately by the superclass;
    // for example 10 becomes 6 and -3 becomes 1.
    this.dottedWidth = Math.max(Math.min(dottedWidth, MAX_WIDTH), MIN_WIDTH);
    this.gapWidth = Math.max(Math.min(gapWidth, MAX_WIDTH), MIN_WIDTH);
  }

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
                             int width, int yBaseline, int descent)
  {
    int yPos = getYPos(yBaseline, descent);
    graphics.setColor(color);

    boolean paintingLine = true;
    int widthToPaint = width;
    int currentX = xPos;
    // The last dot is cut short to the remaining width, so nothing is painted past xPos + width. A
    // trailing gap can push widthToPaint below zero, which simply ends the loop.
    while (widthToPaint > 0)
    {
      if (paintingLine)
      {
        // With width 10, dot 3 and gap 3, this paints at x+0 (3px) and x+6 (3px), then a last 1px
        // dot at x+12 is skipped because the remaining width is -2 after the gap.
        int lineWidth = Math.min(widthToPaint, dottedWidth);
        graphics.fillRect(currentX, yPos, lineWidth, thickness);
        widthToPaint -= lineWidth;
        currentX += lineWidth;
      }
      else
      {
        widthToPaint -= gapWidth;
        currentX += gapWidth;
      }

      // Toggle the paintingLine flag so we paint a dot
      // every other iteration.
      paintingLine = !paintingLine;
    }
  }

}
