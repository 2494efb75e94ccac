package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;

/**
 * The statement "switch (expression) block"; the block holds the switch labels.
 */
public class SwitchStmt extends Stmt implements SourceSwitchStatement
{
  public SwitchStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("switch ");
    print(getExpressionSym(), pw, detail);
    // The body is the first statement child, printed after one space.
    print_clause(getNthStatement(0), pw, detail);
  }
}
