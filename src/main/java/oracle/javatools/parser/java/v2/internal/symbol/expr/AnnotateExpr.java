/*
 * Wraps an annotation as an expression node: the annotation is its kind-1 child, and printing and
 * resolution go through that child and the compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceAnnotationExpression;

/**
 * An annotation used as an expression, as an annotation element value.
 */
public class AnnotateExpr extends Expr implements SourceAnnotationExpression
{
  public AnnotateExpr()
  {
    super();
  }

  public AnnotateSym getAnnotateSym()
  {
    // The annotation is the single child of kind 1; null if none is present.
    return (AnnotateSym) getChild((byte) 1);
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 1)
      return true;
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    // Prints only the annotation, with nothing around it.
    print(getAnnotateSym(), pw, detail);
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
