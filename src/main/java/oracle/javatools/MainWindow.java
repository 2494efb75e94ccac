/*
 * Main application frame: initialize sets the title, icon, window listener and bounds, then calls
 * the menu hook. The frame is stored in and fetched from a naming context under one fixed name.
 */
package oracle.javatools;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;

import javax.naming.Context;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import oracle.javatools.jndi.Names;
import oracle.javatools.util.GraphicsUtils;

public class MainWindow extends JFrame implements Module
{
  public void initialize()
  {
    // Closing is handled by the window listener
    super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle(getMainTitle());
    setIconImage(getMainIcon());
    addWindowListener(getWindowListener());

    // Layout screen
    initGeometry();

    // Populate menu bar
    loadMainMenu();
  }

  public void terminate()
  {
    System.exit(0);
  }

  public static MainWindow getMainWindow(Context context)
  {
    // The cast throws ClassCastException if something other than a MainWindow is bound under the
    // name.
    return (MainWindow) getMainWindow0(context);
  }

  public static void setMainWindow(Context context, MainWindow mainWindow)
  {
    Names.bind(context, MAIN_WINDOW_NAME, mainWindow);
  }

  protected String getMainTitle()
  {
    return "Oracle Development Tool";
  }

  protected Image getMainIcon()
  {
    return null;
  }

  protected WindowListener getWindowListener()
  {
    return new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        terminate();
      }
    };
  }

  protected void initGeometry()
  {
    // The window is sized 600 by 450 at the origin first, so the centering step has a known size
    // to work from.
    Rectangle preferredBounds = new Rectangle(0, 0, 600, 450);

    setBounds(preferredBounds);
    GraphicsUtils.centerWindowOnScreen(this);
  }

  /**
   * Empty hook that subclasses override to fill the menu bar; it runs last in initialize, after
   * geometry.
   */
  protected void loadMainMenu() { }

  protected static Object getMainWindow0(Context context)
  {
    return Names.lookup(context, MAIN_WINDOW_NAME);
  }

  private final HashMap _menus = new HashMap();

  private static final String MAIN_WINDOW_NAME = "main-window";
}
