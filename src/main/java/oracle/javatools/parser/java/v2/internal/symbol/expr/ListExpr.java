package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

/**
 * A list of expressions: arguments, array dimensions or an array initializer "{ a, b }".
 */
public class ListExpr extends Expr implements SourceListExpression
{
  public ListExpr()
  {
    super();
  }

  /**
   * Prints "(a, b)".
   */
  public void print_arguments(PrintWriter pw, int detail)
  {
    pw.print('(');
    print_operands(pw, detail);
    pw.print(')');
  }

  private void print_operands(PrintWriter pw, int detail)
  {
    int count = getOperandCount();
    for(int i = 0; i < count; i++)
    {
      // A comma goes only between operands, so an empty list prints "()" or "{  }".
      if(i > 0)
        pw.print(", ");
      print(getNthOperandSym(i), pw, detail);
    }
  }

  /**
   * Prints an array initializer "{ a, b }"; other lists print as
   * arguments.
   */
  public void print(PrintWriter pw, int detail)
  {
    // Code 5 marks an array initializer, printed in braces. Every other list, arguments and
    // dimensions alike, prints in parentheses.
    if(exprOptcode == 5)
    {
      pw.print("{ ");
      print_operands(pw, detail);
      pw.print(" }");
    }
    else
      print_arguments(pw, detail);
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
