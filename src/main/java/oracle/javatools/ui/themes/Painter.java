package oracle.javatools.ui.themes;

import java.awt.Graphics;

/**
 * Paints a background into a rectangle.
 */
public interface Painter
{
  /**
   * Paints into the rectangle at x, y of the given width and height, in g's coordinates.
   */
  void paint(Graphics g, int x, int y, int width, int height);
}
