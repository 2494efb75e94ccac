/*
 * Shows a NiceTable over a fixed sample model so the table can be viewed by hand. main sets the
 * platform look and feel before any component is built, so the table and frame use it. Sorting is
 * turned on, and the frame is packed and shown with the table inside a scroll pane.
 */
package oracle.javatools.controls.nicetable;

import java.util.Comparator;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

public class NiceTableTest
{
  public static void main( String[] args )
    throws Exception
  {
    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );

    MyModel mod = new MyModel();

    NiceTable tab = new NiceTable( mod );
    tab.setSorted( true );
    JFrame f = new JFrame();
    JScrollPane sp = new JScrollPane( tab );
    f.setContentPane( sp );
    f.pack();
    f.setVisible( true );
  }

  /**
   * Returns constant sample data for five columns and four rows; the returned values depend only
   * on row parity and on a few fixed row numbers.
   */
  private static class MyModel
    extends AbstractTableModel implements NiceTableModel
  {
    MyModel()
    {
    }

    public int getColumnAlignment( int column )
    {
      return SwingConstants.LEFT;
    }

    /**
     * Column 1 (Author) is reported as the sort column. No comparator is supplied for any column.
     */
    public int getSortColumn()
    {
      return 1;
    }

    public Comparator getColumnSortComparator( int column )
    {
      return null;
    }

    public boolean isColumnVisible( int column )
    {
      return true;
    }

    /**
     * Only rows 0 to 3 exist, so column 0 always yields its first value, and column 4 gives its
     * special text only for row 2.
     */
    public Object getValueAt( int row, int column )
    {
      switch ( column )
      {
        case 0:
          return row < 10 ? "08-Nov-02" : "12-Jan-02";
        case 1:
          return "jdoe";
        case 2:
          return row % 2 == 0 ? "object" : "branch";
        case 3:
          return row % 2 == 0 ? "checkin" : "mkbranch";
        case 4:
          return row == 2 ? "Fixed bug 2324323 by changing order"
                 : ( row == 5 ? "Update copyright header" : "[no comments]" );
      }
      return "";
    }

    public int getColumnCount()
    {
      return 5;
    }

    public int getRowCount()
    {
      return 4;
    }

    public boolean isCellEditable( int row, int column )
    {
      // Only the Date column reports itself as editable.
      return column == 0;
    }

    public String getColumnName( int column )
    {
      switch ( column )
      {
        case 0:
          return "Date";
        case 1:
          return "Author";
        case 2:
          return "Object";
        case 3:
          return "Action";
        case 4:
          return "Comments";
      }
      return "";
    }
  }
}
