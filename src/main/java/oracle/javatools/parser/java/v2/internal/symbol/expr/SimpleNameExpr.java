/*
 * Represents a bare name used as an expression: it admits children of kind 21 on top of the Expr
 * rules, prints only its name child, and passes itself to the compiler and format drivers for
 * resolution and formatting.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;

/**
 * A simple name used as an expression.
 */
public class SimpleNameExpr extends Expr implements SourceSimpleNameExpression
{
  public SimpleNameExpr()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Kind 21 children are always accepted here; every other kind falls through to Expr.
    if(child.symKind == 21)
      return true;
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getNameSym(), pw, detail);
  }

  protected JavaElement resolveImplImpl(CompilerDriver compiler)
  {
    return compiler.resolve(this);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
