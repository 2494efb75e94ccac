package oracle.javatools.util;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public final class GraphicsUtils
{
  private GraphicsUtils()
  {
  }

  /**
   * Moves the window to the centre of the screen's usable area, keeping its size.
   */
  public static void centerWindowOnScreen(Window window)
  {
    // Uses the usable area, which leaves out task bars, rather than the full screen bounds.
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

    // Example: a 1920x1040 area and a 600x450 window give 660, 295. A window larger than the area
    // gets a negative offset.
    window.setLocation(screen.x + (screen.width - window.getWidth()) / 2,
                       screen.y + (screen.height - window.getHeight()) / 2);
  }
}
