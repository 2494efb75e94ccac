/*
 * Represents a return statement node: it prints "return", the value expression after a space only
 * when one exists, and a semicolon, so a bare return prints "return;"; resolution passes the node
 * to the compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;

/**
 * The statement "return expression;".
 */
public class ReturnStmt extends Stmt implements SourceReturnStatement
{
  public ReturnStmt()
  {
    super();
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("return");
    if(getExpressionSym() != null)
      print_clause(getExpressionSym(), pw, detail);
    pw.print(';');
  }
}
