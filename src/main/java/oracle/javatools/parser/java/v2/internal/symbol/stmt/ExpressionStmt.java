/*
 * Represents an expression used as a statement: it prints its expression child followed by a
 * semicolon, and resolution passes the node itself to the compiler driver so the overload for this
 * statement type runs.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;

/**
 * An expression used as a statement.
 */
public class ExpressionStmt extends Stmt implements SourceExpressionStatement
{
  public ExpressionStmt()
  {
    super();
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getExpressionSym(), pw, detail);
    pw.print(';');
  }
}
