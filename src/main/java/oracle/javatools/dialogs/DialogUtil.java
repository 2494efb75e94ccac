package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers for finding the window that should own a dialog.
 */
public final class DialogUtil
{
  private DialogUtil()
  {
  }

  /**
   * Returns the component itself if it is a dialog, else its nearest
   * enclosing dialog, or null.
   */
  public static Window getAncestorDialog(Component component)
  {
    return getAncestor(component, Dialog.class);
  }

  /**
   * Returns the component itself if it is a frame, else its nearest
   * enclosing frame, or null.
   */
  public static Window getAncestorFrame(Component component)
  {
    return getAncestor(component, Frame.class);
  }

  private static Window getAncestor(Component component, Class windowClass)
  {
    // Checked first because getAncestorOfClass looks only at the parents. A null component gives
    // null.
    if (windowClass.isInstance(component))
    {
      return (Window)component;
    }
    return (Window)SwingUtilities.getAncestorOfClass(windowClass, component);
  }
}
