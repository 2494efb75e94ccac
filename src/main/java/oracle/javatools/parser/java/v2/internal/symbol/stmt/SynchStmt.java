/*
 * Represents a synchronized statement node: it prints the keyword, the lock expression and, after
 * a space, its first statement child, and resolution hands the node itself to the compiler driver
 * so the overload for this type is chosen.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.statement.SourceSynchStatement;

/**
 * The statement "synchronized (expression) block".
 */
public class SynchStmt extends Stmt implements SourceSynchStatement
{
  public SynchStmt()
  {
    super();
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("synchronized ");
    print(getExpressionSym(), pw, detail);
    print_clause(getNthStatement(0), pw, detail);
  }
}
