/*
 * Represents a type written where an expression is expected: it admits children of kind 28 on top
 * of the Expr rules, prints only its type child, and passes itself to the compiler and format
 * drivers so the overloads for this type run.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceTypeExpression;

/**
 * A type used as an expression, as in casts and "instanceof".
 */
public class TypeExpr extends Expr implements SourceTypeExpression
{
  public TypeExpr()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Kind 28 children are accepted outright; any other kind is left to Expr.
    if(child.symKind == 28)
      return true;
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getTypeSym(), pw, detail);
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
