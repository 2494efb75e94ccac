/*
 * Tests application startup and the environment's menu registry. The first test launches the
 * application, lets the Swing event queue drain, then fetches the main window through a naming
 * context and checks its visibility, title, size and centred position before disposing it. The
 * second test registers a menu under a key, reads it back, then clears the key by putting null.
 */
package oracle.javatools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import oracle.javatools.jndi.Names;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

public class ApplicationTest
{
  @Test
  public void startShowsRegisteredMainWindow() throws Exception
  {
    // The test is skipped rather than failed on a headless machine, since no window can be shown
    // there.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    Application.main(new String[0]);
    // An empty task run with invokeAndWait returns only after events queued earlier, such as those
    // from main, have been handled.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

    MainWindow window = MainWindow.getMainWindow(Names.newInitialContext());
    assertNotNull(window);
    try
    {
      assertTrue(window.isVisible());
      assertEquals("Oracle Development Tool", window.getTitle());
      assertEquals(600, window.getWidth());
      assertEquals(450, window.getHeight());
      Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
      // The expected position adds half the spare room to the usable area's origin. For example, a
      // 1280-wide area at x 0 gives (1280 - 600) / 2 = 340.
      assertEquals(screen.x + (screen.width - 600) / 2, window.getX());
      assertEquals(screen.y + (screen.height - 450) / 2, window.getY());
    }
    finally
    {
      window.dispose();
    }
  }

  @Test
  public void environmentMenus()
  {
    JMenu menu = new JMenu("File");
    Environment.putJMenu("file", menu);
    assertSame(menu, Environment.getJMenu("file"));

    // Putting null for a key makes getJMenu return null for that key afterwards.
    Environment.putJMenu("file", null);
    assertNull(Environment.getJMenu("file"));
  }
}
