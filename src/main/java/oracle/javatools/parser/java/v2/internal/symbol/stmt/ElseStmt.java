/*
 * Prints the else clause node as the keyword followed by a space and its first statement child,
 * when that child exists.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;

/**
 * The "else" clause of an if statement.
 */
public class ElseStmt extends Stmt implements SourceElseClause
{
  public ElseStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("else");
    print_clause(getNthStatement(0), pw, detail);
  }
}
