package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Statement superclass to read and hold compound statements.<p>
 *<a name="CODE_MODEL" shape="rect" ></A>
 */
public class CompoundStatement extends Statement {
  protected NameSymbol variableName;
  protected Statement[] clauseArray;

  /** Retrieve the name of the variable used by this statement.
   *  @return the name of the variable used by the statement.
   */
  public NameSymbol getVariableName() {return variableName;}
  /** Retrieve an array of statements for each clause in this statement.
   *  @return an array of sub statements, all Statement, in the
   *     order in which they appeared.
   */
  public Statement[] getClauses() {return clauseArray;}

  /**
   * Protected so subclasses can append clauses directly. It is freed and set to null in
   * doneParsing, after which only clauseArray holds the clauses.
   */
  protected ArrayList clauses = ArrayListHeap.allocArrayList();

  CompoundStatement(int code) {
    super(code);
  }

  private void generateClauseArray() {
    clauseArray = Statement.EMPTY_ARRAY;
    clauseArray = (Statement[]) clauses.toArray(clauseArray);
    ArrayListHeap.freeArrayList(clauses);
    clauses = null;
  }

  void setVariableName(NameSymbol variableName) {
    this.variableName = variableName;
  }

  /**
   * Appends to the one clause list, so call order is the order getClauses returns.
   */
  void addElseClause(Statement symbol) {
    clauses.add(symbol);
  }

  void doneParsing() {
    super.doneParsing();
    generateClauseArray();
  }
}
