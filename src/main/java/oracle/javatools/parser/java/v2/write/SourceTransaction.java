package oracle.javatools.parser.java.v2.write;

import java.util.Collection;

import javax.swing.undo.UndoableEdit;

/**
 * A set of changes to a source file. Changes are made to the model and
 * reach the text buffer on commit; rollback and abort undo them.
 */
public interface SourceTransaction
{
  boolean hasOutstandingChanges();

  SourceSavepoint savepoint();

  /**
   * Undoes only the changes made after the given savepoint. Earlier changes stay in the
   * transaction.
   */
  void rollback(SourceSavepoint savepoint);

  void rollback();

  /**
   * This sends the changes to the text buffer. The returned edit is a Swing UndoableEdit for those
   * changes.
   */
  UndoableEdit commit();

  void abort();

  Collection getChanges();

  /**
   * This returns the changes made between two savepoints of this transaction.
   */
  Collection getChanges(SourceSavepoint from, SourceSavepoint to);

  void addListener(SourceTransactionListener listener);

  void removeListener(SourceTransactionListener listener);
}
