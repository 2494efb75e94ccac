/*
 * Represents a parenthesized expression node that reports its single inner operand as its left
 * operand and constant value, prints it inside parentheses, and passes itself to the compiler and
 * format drivers.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceWrapperExpression;

/**
 * A parenthesized expression "(a)".
 */
public class WrapperExpr extends Expr implements SourceWrapperExpression
{
  public WrapperExpr()
  {
    super();
  }

  public Expr getLhsOperandSym()
  {
    return getNthOperandSym(0);
  }

  public Object getConstantValue()
  {
    // Parentheses leave the value unchanged, so the constant is taken from the inner operand; with
    // no operand the result is null.
    Expr e = getNthOperandSym(0);
    return (e != null) ? e.getConstantValue() : null;
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print('(');
    print(getNthOperandSym(0), pw, detail);
    pw.print(')');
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
