/*
 * Prints a while loop node as the keyword, the condition expression, then a space and its first
 * statement child as the body.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceWhileStatement;

/**
 * The statement "while (condition) statement".
 */
public class WhileStmt extends Stmt implements SourceWhileStatement
{
  public WhileStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("while ");
    print(getExpressionSym(), pw, detail);
    print_clause(getNthStatement(0), pw, detail);
  }
}
