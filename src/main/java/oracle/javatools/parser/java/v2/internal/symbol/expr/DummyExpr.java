package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * A synthetic expression standing in for a missing one while parsing.
 */
public class DummyExpr extends Expr
{
  public DummyExpr()
  {
    super();
  }

  protected Sym cloneSelfImpl(FileSym targetFile)
  {
    // A dummy has nothing to copy, so its clone is a fresh dummy.
    return new DummyExpr();
  }

  /**
   * Prints nothing, so a missing expression leaves no text behind.
   */
  public void print(PrintWriter pw, int detail)
  {
  }

  /**
   * A dummy stands for an expression that failed to parse; it resolves to
   * nothing.
   */
  protected JavaElement resolveImplImpl(CompilerDriver compiler)
  {
    return null;
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
