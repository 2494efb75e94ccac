/*
 * Represents a cast node that prints its two operands as "(T) value", with the type at index 0 and
 * the value at index 1, and passes itself to the compiler and format drivers for resolution and
 * formatting.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;

/**
 * The cast "(T) expression": a type expression, then the operand.
 */
public class TypecastExpr extends Expr implements SourceTypecastExpression
{
  public TypecastExpr()
  {
    super();
  }

  public Expr getLhsOperandSym()
  {
    // The cast value at index 1 is reported as the left operand; the type at index 0 is skipped.
    return getNthOperandSym(1);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print('(');
    print(getNthOperandSym(0), pw, detail);
    pw.print(") ");
    print(getNthOperandSym(1), pw, detail);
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
