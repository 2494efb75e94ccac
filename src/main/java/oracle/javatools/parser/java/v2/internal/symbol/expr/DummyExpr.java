package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;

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
    return new DummyExpr();
  }

  public void print(PrintWriter pw, int detail)
  {
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
