/*
 * Extends a control statement with the catch clauses of a try. Clauses are appended during
 * parsing, and doneParsing freezes them into the array that getCatchClauses returns, after running
 * the inherited cleanup. If getCatchClauses is called earlier, it builds the array on demand.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/**
 * Used to represent only 'try' statements.
 */
public class TryStatement extends ControlStatement {

  private ArrayList catches;
  private CatchClause[] catchArray;

  /*
   *************************** SIMPLE ACCESSORS ***********************
   */
  public CatchClause[] getCatchClauses() {
    if (catchArray==null) generateCatchArray();
    return catchArray;
  }

  /*
   *************************** SCOPE INTERFACE ***********************
   */
  public int getScopeType() { return 6; }

  /*
   *************************** SUPPORT ***********************
   */
  private void initFields() {
    catches = allocArrayList();
    catchArray = null;
  }

  /** Constructor. */
  TryStatement() {
    super(535);
    initFields();
  }

  void addCatchClause(final ControlStatement clause) {
    catches.add(clause);
  }

  void doneParsing() {
    super.doneParsing();
    generateCatchArray();
  }

  private void generateCatchArray() {
    final int size = catches.size();
    // Clauses are added as ControlStatement but stored as CatchClause. toArray with a typed array
    // throws ArrayStoreException if any element is not a CatchClause.
    catchArray = size>0 ?
      (CatchClause[])catches.toArray(new CatchClause[size]) :
      CatchClause.EMPTY_ARRAY;
    freeArrayList(catches);
    catches = null;
  }
}
