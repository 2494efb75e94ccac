/*
 * Prints an if statement node: the keyword, the condition, its first statement child as the
 * then-branch, and, on a new line, any child of kind 35 as the else clause.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;

/**
 * The statement "if (condition) statement else-clause".
 */
public class IfStmt extends Stmt implements SourceIfStatement
{
  public IfStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("if ");
    print(getExpressionSym(), pw, detail);
    print_clause(getNthStatement(0), pw, detail);
    Sym elseClause = getChild((byte) 35);
    if(elseClause != null)
    {
      pw.println();
      print(elseClause, pw, detail);
    }
  }
}
