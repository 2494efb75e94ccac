/*
 * Prints a continue statement node as the keyword, its optional label after a space, and a closing
 * semicolon; without a label the output is "continue;".
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceContinueStatement;

/**
 * The statement "continue label;".
 */
public class ContinueStmt extends Stmt implements SourceContinueStatement
{
  public ContinueStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("continue");
    if(getNameSym() != null)
      print_clause(getNameSym(), pw, detail);
    pw.print(';');
  }
}
