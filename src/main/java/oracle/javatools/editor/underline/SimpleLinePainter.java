package oracle.javatools.editor.underline;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The SimpleLinePainter class is a painter for drawing some simpler
 * types of underlines: Single and double solid lines.
 */
public class SimpleLinePainter implements UnderlinePainter
{
  /** The maximum number of pixels to paint a line. */
  public static final int MAX_THICKNESS = 4;

  /**
   * Always 1..MAX_THICKNESS after construction; getYPos and fillRect rely on this.
   */
  protected final int thickness;
  protected final boolean fromBaseline;

  /**
   * Construct a new SimpleLinePainter.
   *
   * @param thickness The number of pixels to paint the line. Line thickness
   *                  must be between 1 and 4 pixels.
   * @param fromBaseline If the line should be drawn from the text baseline
   *                     or from the bottom of the text.
   */
  public SimpleLinePainter(int thickness, boolean fromBaseline)
  {
    // Clamps into 1..4, so 0 or a negative value paints a 1-pixel line and 7 paints 4 pixels.
    this.thickness = Math.min(Math.max(thickness, 1), MAX_THICKNESS);
    this.fromBaseline = fromBaseline;
  }

  /*
   * Return the painted line position, given the parms below.
   */
  protected int getYPos(int yBaseline, int descent)
  {
    // The line is placed either just below the baseline or at the
    // bottom of the descent.
    int yPos = fromBaseline ?
               yBaseline + 1 :
               yBaseline + descent - thickness + 1;
    // From the baseline the line starts one pixel below it. Otherwise the line's bottom pixel sits
    // on the last descent row; for example baseline 20, descent 4 and thickness 2 gives 23,
    // filling rows 23 and 24.
    return yPos;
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
                             Color color,
                             int xPos,
                             int width, int yBaseline, int descent)
  {
    int yPos = getYPos(yBaseline, descent);
    graphics.setColor(color);
    graphics.fillRect(xPos, yPos, width, thickness);
  }

}
