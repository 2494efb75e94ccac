/*
 * Models a chain of operands joined by one binary operator, which exprOptcode selects from the
 * operator words. The compiler driver and the FormatDriver handle resolution and formatted
 * printing.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.JavaOperators;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceInfixExpression;

/**
 * A binary operation "a op b op c", all with one operator.
 */
public class InfixExpr extends Expr implements SourceInfixExpression
{
  public InfixExpr()
  {
    super();
  }

  /**
   * Prints the operands separated by the operator.
   */
  public void print(PrintWriter pw, int detail)
  {
    // The operator word is at index exprOptcode - 1 and is padded with spaces, the same way as in
    // AssignExpr.
    String op = " " + JavaOperators.OPT_words[exprOptcode - 1] + " ";
    int count = getOperandCount();
    // Three operands print as "a op b op c"; the operator appears only between operands.
    for(int i = 0; i < count; i++)
    {
      if(i > 0)
        pw.print(op);
      print(getNthOperandSym(i), pw, detail);
    }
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
