/*
 * Represents a throw statement node that prints the keyword, a space and the thrown expression
 * when present, then a semicolon, and resolves by passing itself to the compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.statement.SourceThrowStatement;

/**
 * The statement "throw expression;".
 */
public class ThrowStmt extends Stmt implements SourceThrowStatement
{
  public ThrowStmt()
  {
    super();
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("throw");
    print_clause(getExpressionSym(), pw, detail);
    pw.print(';');
  }
}
