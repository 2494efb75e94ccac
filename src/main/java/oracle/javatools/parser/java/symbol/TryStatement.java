/*
 * Extends a control statement with the catch clauses of a try. Each clause is collected in a
 * pooled list and frozen into an array either in doneParsing or on the first getCatchClauses call,
 * whichever comes first.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Adds the catch clauses.
 * @hidden
 */
public class TryStatement extends ControlStatement {


  public CatchClause[] getCatchClauses()
  {
    if (catchArray == null) 
      generateCatchArray();
    
    return catchArray;
  } 
  
  public int getScopeType() {
    return 6;
  }

  
  private ArrayList catches = ArrayListHeap.allocArrayList();
  private CatchClause[] catchArray = null;


  TryStatement() {
    super( SYNTAX_TRY_STATEMENT );
  }

  void addCatchClause( ControlStatement clause ) {
    catches.add( clause );
  }

  void doneParsing() {
    super.doneParsing();
    generateCatchArray();
  }
  
  private void generateCatchArray() {
    int size = catches.size();
    catchArray = (size > 0)
      ? (CatchClause[])catches.toArray(new CatchClause[size])
      : CatchClause.EMPTY_ARRAY;
    // Releasing the pooled list means addCatchClause must not be called after this point.
    ArrayListHeap.freeArrayList( catches );
    catches = null;
  }

}
