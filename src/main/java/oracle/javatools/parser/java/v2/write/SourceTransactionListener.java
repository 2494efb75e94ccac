package oracle.javatools.parser.java.v2.write;

/**
 * Told of the changes made in a transaction and of its end.
 */
public interface SourceTransactionListener
{
  SourceTransactionListener[] EMPTY_ARRAY = new SourceTransactionListener[0];

  /**
   * Called once for each change as it is made in the transaction.
   */
  void changeUpdate(SourceTransaction transaction, Object change);

  /**
   * commit is true when the transaction ended by commit, and false when it ended by rollback or
   * abort.
   */
  void closeUpdate(SourceTransaction transaction, boolean commit);
}
