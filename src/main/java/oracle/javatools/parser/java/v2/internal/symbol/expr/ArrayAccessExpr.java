/*
 * Models an array access whose first operand is the array and whose second operand is a list
 * holding the indexes. print puts each index in its own brackets, and resolution goes to the
 * compiler driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceArrayAccessExpression;

/**
 * The access "array[index]": the array, then a list of the indexes.
 */
public class ArrayAccessExpr extends Expr implements SourceArrayAccessExpression
{
  public ArrayAccessExpr()
  {
    super();
  }

  public Expr getLhsOperandSym()
  {
    return getNthOperandSym(0);
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getNthOperandSym(0), pw, detail);
    // The second operand is a list expression; each of its operands is one index.
    Expr indexes = getNthOperandSym(1);
    // With no index list only the array is printed; with indexes i and j the output is "a[i][j]".
    int count = (indexes != null) ? indexes.getOperandCount() : 0;
    for(int i = 0; i < count; i++)
    {
      pw.print('[');
      print(indexes.getNthOperandSym(i), pw, detail);
      pw.print(']');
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
