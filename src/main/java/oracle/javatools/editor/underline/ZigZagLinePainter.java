package oracle.javatools.editor.underline;

import java.awt.Color;
import java.awt.Graphics;

/**
 * <p>A line painter that paints a zig-zag (squiggle) underline,
 * building on the simple line painter.</p>
 */
public class ZigZagLinePainter extends SimpleLinePainter
  {

  /**
   * At this thickness the painter draws single-pixel diagonal ticks; thinner values are raised to
   * it.
   */
  public static final int MIN_THICKNESS = 2;


  /**
   * Create a zig-zag underline painter according to the height of
   * the underline and whether or not the depth is measured from the
   * baseline or from the bottom of the descent.
   *
   * @param  thickness        thickness of the underline
   * @param  fromBaseline     indicates the measure from baseline instead of descent
   */
  public ZigZagLinePainter(final int thickness, boolean fromBaseline)
    {
    // Clamping keeps step and bigThick in the wider branch at least one pixel.
    super(Math.max(MIN_THICKNESS, thickness), fromBaseline);
    }

  /**
   * Paint the line at the indicated position on the graphics context.
   *
   * @param  g                graphics context for drawing
   * @param  color            color of the underline (or squiggle)
   * @param  xPos             starting x position for line paint
   * @param  width            width of line to paint
   * @param  baselinePos      current y position to do the paint
   * @param  descent          descent of the font in the given context
   */
  public void paintUnderline(final Graphics g,
                             final Color color,
                             final int xPos,
                             final int width,
                             final int baselinePos,
                             final int descent)
    {
    int yPos = getYPos(baselinePos, descent);
    g.setColor(color);

    int h = xPos;
    int i = width;
    if (thickness == MIN_THICKNESS)
      while (i > 0)
        {
        // Each tick spans a 2 by 2 cell, so the pattern advances two pixels each time.
        g.drawLine(h, yPos, h + 1, yPos + 1);
        h += 2;
        i -= 2;
        }
    else
      {
      // Example with thickness 4: strokes are 2 pixels long, start 3 apart, and ascending strokes
      // begin 3 below yPos.
      final int step = (thickness - 1);
      final int bigThick = thickness - 2;
      final int smallThick = step;
      boolean downStroke = true;
      while (i > 0)
        {
        // The last stroke is clipped so it does not run past the requested width.
        final int onePixel = Math.min(i, bigThick);
        if (downStroke)
          {
          // descending stroke from yPos
          g.drawLine(h, yPos,              h + onePixel, yPos + onePixel);
          }
        else
          {
          // ascending stroke from yPos + smallThick
          g.drawLine(h, yPos + smallThick, h + onePixel, yPos + smallThick - onePixel);
          }
        // next iteration
        downStroke = !downStroke;
        // h and i advance by the same amount, as smallThick equals step.
        h += smallThick;
        i -= step;
        }
      }
    }

  } // ZigZagLinePainter
