/*
 * Prints a do loop node: the keyword, its first statement child as the body after a space, then "
 * while ", the condition expression and a semicolon.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceDoStatement;

/**
 * The statement "do body while (condition);".
 */
public class DoStmt extends Stmt implements SourceDoStatement
{
  public DoStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("do");
    print_clause(getNthStatement(0), pw, detail);
    pw.print(" while ");
    print(getExpressionSym(), pw, detail);
    pw.print(';');
  }
}
