/*
 * Prints a break statement node: the keyword, then its label name after a space when one is
 * present, then a semicolon.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceBreakStatement;

/**
 * The statement "break label;".
 */
public class BreakStmt extends Stmt implements SourceBreakStatement
{
  public BreakStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("break");
    if(getNameSym() != null)
      print_clause(getNameSym(), pw, detail);
    pw.print(';');
  }
}
