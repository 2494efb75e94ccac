/*
 * Represents a one-operand operator node: print looks up the operator text and precedence in
 * JavaOperators by exprOptcode and writes the text before or after the single operand, while
 * resolution and formatting go through the compiler and format drivers.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.JavaOperators;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;

/**
 * A prefix or postfix operation "op a" or "a op".
 */
public class UnaryExpr extends Expr implements SourceUnaryExpression
{
  public UnaryExpr()
  {
    super();
  }

  public Expr getLhsOperandSym()
  {
    return getNthOperandSym(0);
  }

  public void print(PrintWriter pw, int detail)
  {
    // exprOptcode indexes the JavaOperators tables from 1, so it must be at least 1 here.
    String text = JavaOperators.OPT_words[exprOptcode - 1];
    // postfix operators have precedence 2
    boolean postfix = JavaOperators.OPT_precedence[exprOptcode - 1] == 2;
    if(!postfix)
      pw.print(text);
    print(getNthOperandSym(0), pw, detail);
    if(postfix)
      pw.print(text);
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
