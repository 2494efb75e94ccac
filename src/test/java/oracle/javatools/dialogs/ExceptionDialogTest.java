/*
 * Shows the exception dialog for a chained SQLException, drives it through its named components,
 * then closes it. The show call runs on its own thread because it returns only once the dialog
 * closes. The test thread polls for the dialog, works its buttons on the event thread, and records
 * the results for checking afterwards. Clicking OK must then let that thread finish.
 */
package oracle.javatools.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.SQLException;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

public class ExceptionDialogTest
{
  /**
   * Depth-first search of the component tree by name, returning the first match in child order, or
   * null. Nested containers are searched before the siblings that follow them.
   */
  private static Component find(Container c, String name)
  {
    for (Component child : c.getComponents())
    {
      if (name.equals(child.getName()))
        return child;
      if (child instanceof Container)
      {
        Component found = find((Container) child, name);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  private static JDialog waitForDialog() throws InterruptedException
  {
    // Polls up to 100 times at 100 ms, about ten seconds in all, for the first showing JDialog;
    // null if none appears.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
          return (JDialog) w;
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  public void showsChainAndReturnsWhenClosed() throws Exception
  {
    // The label assertions below compare English text, so the default locale is fixed first.
    Locale.setDefault(Locale.ENGLISH);
    SQLException first = new SQLException("first failure");
    first.setNextException(new SQLException("second failure"));

    // The cast picks the Component overload of showExceptionDialog for the null parent.
    Thread shower = new Thread(() -> ExceptionDialog.showExceptionDialog((Component) null, first));
    shower.start();
    JDialog dialog = waitForDialog();
    assertNotNull(dialog);

    // Slots filled on the event thread and asserted after invokeAndWait returns, in the order the
    // steps ran.
    Object[] seen = new Object[6];
    SwingUtilities.invokeAndWait(() -> {
      AbstractButton next = (AbstractButton) find(dialog, "ExceptionNext");
      JTextComponent trace = (JTextComponent) find(dialog, "ExceptionTrace");
      JLabel label = (JLabel) find(dialog, "ExceptionTraceLabel");
      // Next is hidden until the details are opened, so this records false and the next read
      // records true.
      seen[0] = next.isShowing();
      ((AbstractButton) find(dialog, "DetailDialogDetails")).doClick();
      seen[1] = next.isShowing();
      seen[2] = label.getText();
      next.doClick();
      seen[3] = label.getText();
      seen[4] = trace.getText();
      // After moving to the second exception, Previous must be enabled.
      seen[5] = find(dialog, "ExceptionPrevious").isEnabled();
    });
    assertEquals(Boolean.FALSE, seen[0]);
    assertEquals(Boolean.TRUE, seen[1]);
    assertEquals("Stack Trace 1 of 2:", seen[2]);
    assertEquals("Stack Trace 2 of 2:", seen[3]);
    assertTrue(((String) seen[4]).startsWith("java.sql.SQLException: second failure"));
    assertEquals(Boolean.TRUE, seen[5]);

    // OK closes the dialog; the join is bounded at five seconds, so a hung show thread fails the
    // test instead of blocking it.
    SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(dialog, "DetailDialogOK")).doClick());
    shower.join(5000);
    assertFalse(shower.isAlive());
  }
}
