/*
 * Prints the finally clause node as the keyword, then a space and its first statement child when
 * one exists.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceFinallyClause;

/**
 * The "finally" clause of a try statement.
 */
public class FinallyStmt extends Stmt implements SourceFinallyClause
{
  public FinallyStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("finally");
    print_clause(getNthStatement(0), pw, detail);
  }
}
