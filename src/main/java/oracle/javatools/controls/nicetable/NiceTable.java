package oracle.javatools.controls.nicetable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * A table over a NiceTableModel: each column is aligned as the model says,
 * invisible columns are left out, and when sorted the rows are sorted on the
 * model's sort column with the model's comparators.
 */
public class NiceTable extends JTable
{
  private final NiceTableModel _model;

  public NiceTable(NiceTableModel model)
  {
    super(model);
    _model = model;
    TableColumnModel columns = getColumnModel();
    // Runs backwards because removeColumn shifts the later columns' indexes.
    for (int i = columns.getColumnCount() - 1; i >= 0; i--)
    {
      TableColumn column = columns.getColumn(i);
      // Model indexes are used because view indexes change as columns are removed.
      int modelIndex = column.getModelIndex();
      if (!model.isColumnVisible(modelIndex))
      {
        columns.removeColumn(column);
        continue;
      }
      // Each column gets its own renderer, aligned as the model says.
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setHorizontalAlignment(model.getColumnAlignment(modelIndex));
      column.setCellRenderer(renderer);
    }
  }

  /**
   * Turns sorting on or off. When turned on, the rows are sorted ascending
   * on the model's sort column; clicking a header sorts on that column.
   */
  public void setSorted(boolean sorted)
  {
    if (!sorted)
    {
      // With no sorter, rows show in model order.
      setRowSorter(null);
      return;
    }
    TableRowSorter sorter = new TableRowSorter(_model);
    for (int i = 0; i < _model.getColumnCount(); i++)
    {
      Comparator comparator = _model.getColumnSortComparator(i);
      // Columns without a comparator keep the sorter's default.
      if (comparator != null)
      {
        sorter.setComparator(i, comparator);
      }
    }
    int sortColumn = _model.getSortColumn();
    // A negative sort column sets no initial keys, so rows stay in model order until a header is
    // clicked.
    if (sortColumn >= 0)
    {
      List keys = new ArrayList();
      keys.add(new RowSorter.SortKey(sortColumn, SortOrder.ASCENDING));
      sorter.setSortKeys(keys);
    }
    setRowSorter(sorter);
  }
}
