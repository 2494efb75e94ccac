/*
 * Runs the NiceTableTest demo's main and finds the showing JFrame among all windows. On the event
 * thread it checks that the content pane is a scroll pane around a NiceTable with five columns,
 * four rows and an ascending sort on column 1. The frame is then disposed.
 */
package oracle.javatools.controls.nicetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class NiceTableTestTest
{
  @Test
  public void demoShowsSortedTable() throws Exception
  {
    NiceTableTest.main(new String[0]);
    JFrame frame = null;
    // If more than one frame is showing, the one kept is the last found in getWindows order.
    for (Window w : Window.getWindows())
      if (w instanceof JFrame && w.isShowing())
        frame = (JFrame) w;
    assertNotNull(frame);
    JFrame shown = frame;
    NiceTable[] table = new NiceTable[1];
    SwingUtilities.invokeAndWait(() ->
      table[0] = (NiceTable) ((JScrollPane) shown.getContentPane()).getViewport().getView());
    assertEquals(5, table[0].getColumnCount());
    assertEquals("Comments", table[0].getColumnName(4));
    assertEquals(4, table[0].getRowCount());
    RowSorter.SortKey key = (RowSorter.SortKey) table[0].getRowSorter().getSortKeys().get(0);
    assertEquals(1, key.getColumn());
    assertEquals(SortOrder.ASCENDING, key.getSortOrder());
    SwingUtilities.invokeAndWait(shown::dispose);
  }
}
