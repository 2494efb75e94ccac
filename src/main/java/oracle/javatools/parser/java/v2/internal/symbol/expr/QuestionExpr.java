/*
 * Represents a conditional expression node; print writes its three operands in order separated by
 * " ? " and " : ", and resolution and formatting pass the node to the compiler and format drivers.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceQuestionExpression;

/**
 * The conditional "a ? b : c".
 */
public class QuestionExpr extends Expr implements SourceQuestionExpression
{
  public QuestionExpr()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    // Operand 0 is the condition, operands 1 and 2 the two branches, printed in that order.
    print(getNthOperandSym(0), pw, detail);
    pw.print(" ? ");
    print(getNthOperandSym(1), pw, detail);
    pw.print(" : ");
    print(getNthOperandSym(2), pw, detail);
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
