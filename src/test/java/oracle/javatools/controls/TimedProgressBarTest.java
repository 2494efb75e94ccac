/*
 * Checks that TimedProgressBar advances its inner JProgressBar on its own after start, without
 * reaching the maximum, and fills it on stop. All calls and reads go through the event thread.
 */
package oracle.javatools.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class TimedProgressBarTest
{
  @Test
  public void creepsThenFillsOnStop() throws Exception
  {
    TimedProgressBar bar = new TimedProgressBar();
    // The bar's first child is the JProgressBar whose value is checked.
    JProgressBar progress = (JProgressBar) bar.getComponent(0);
    SwingUtilities.invokeAndWait(bar::start);
    // Waiting 1.3 seconds gives the timer time to advance the bar at least once.
    Thread.sleep(1300);

    int[] value = new int[1];
    SwingUtilities.invokeAndWait(() -> value[0] = progress.getValue());
    assertTrue(value[0] >= 1 && value[0] < progress.getMaximum(), "value " + value[0]);

    SwingUtilities.invokeAndWait(bar::stop);
    // Stopping sets both the maximum and the value to 50, so the bar shows full.
    assertEquals(50, progress.getMaximum());
    assertEquals(50, progress.getValue());
  }
}
