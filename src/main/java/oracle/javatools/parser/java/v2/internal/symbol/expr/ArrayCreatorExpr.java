/*
 * Models an array creation that is printed either as "new T[] { ... }" when the first operand is
 * an initializer list, or as "new T[n]...[]" from a list of dimension expressions. The type child
 * supplies the element name and the unsized dimensions.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceNewArrayExpression;

/**
 * The creation "new T[n]" or "new T[] { ... }": a list of dimensions or of initial values, and the type.
 */
public class ArrayCreatorExpr extends Expr implements SourceNewArrayExpression
{
  public ArrayCreatorExpr()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 28)
      return true;
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("new ");
    Expr list = getNthOperandSym(0);
    TypeSym type = getTypeSym();
    // Optcode 5 is the value for which ListExpr prints braces, so it marks an initializer rather
    // than a list of sizes.
    boolean initializer = (list != null && list.exprOptcode == 5);
    if(initializer)
    {
      // With an initializer the whole type, brackets included, precedes the braces, as in "new
      // int[] { 1, 2 }".
      print(type, pw, detail);
      pw.print(' ');
      print(list, pw, detail);
    }
    else
    {
      // Without an initializer only the type's name is printed here, because its brackets follow
      // the sizes.
      if(type != null)
        print(type.getNameSym(), pw, detail);
      int count = (list != null) ? list.getOperandCount() : 0;
      for(int i = 0; i < count; i++)
      {
        pw.print('[');
        print(list.getNthOperandSym(i), pw, detail);
        pw.print(']');
      }
      // Unsized dimensions come from the type: a size list [3] and a type reporting one dimension
      // print "new int[3][]".
      int dims = (type != null) ? type.getArrayDimension() : 0;
      for(int i = 0; i < dims; i++)
        pw.print("[]");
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
