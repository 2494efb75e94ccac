package oracle.javatools.ui.themes;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

/**
 * Fills a rectangle with a linear gradient from one color to another.
 */
public class LinearGradientPainter implements Painter
{
  private final Color _start;
  private final Color _end;
  private final int _orientation;

  /**
   * @param orientation SwingConstants.VERTICAL runs the gradient from top
   *   to bottom, SwingConstants.HORIZONTAL from left to right
   */
  public LinearGradientPainter(Color start, Color end, int orientation)
  {
    _start = start;
    _end = end;
    _orientation = orientation;
  }

  public void paint(Graphics g, int x, int y, int width, int height)
  {
    // Painting on a copy leaves the caller's paint unchanged; the copy is disposed in finally even
    // if filling throws.
    Graphics2D g2 = (Graphics2D)g.create();
    try
    {
      // Any orientation but VERTICAL runs left to right. Example: y 10 and height 20 put the start
      // color at 10 and the end color at 30.
      GradientPaint paint = (_orientation == SwingConstants.VERTICAL) ?
        new GradientPaint(x, y, _start, x, y + height, _end) :
        new GradientPaint(x, y, _start, x + width, y, _end);
      g2.setPaint(paint);
      g2.fillRect(x, y, width, height);
    }
    finally
    {
      g2.dispose();
    }
  }
}
