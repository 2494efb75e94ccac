package oracle.javatools.controls.nicetable;

import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * A table model that also tells a NiceTable how to align, sort and show
 * its columns.
 */
public interface NiceTableModel extends TableModel
{
  /**
   * Returns the horizontal alignment of the column's cells, one of the
   * SwingConstants LEFT, CENTER or RIGHT.
   */
  int getColumnAlignment(int column);

  /**
   * Returns the column the table is first sorted on, or -1 for none.
   */
  int getSortColumn();

  /**
   * Returns the comparator for the column, or null for the default one.
   */
  Comparator getColumnSortComparator(int column);

  /**
   * Whether the NiceTable shows the column at all. Hidden columns stay in the model.
   */
  boolean isColumnVisible(int column);
}
