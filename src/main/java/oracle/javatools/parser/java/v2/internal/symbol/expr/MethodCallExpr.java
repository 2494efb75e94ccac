/*
 * Models a method call node in the syntax tree: it finds its qualifier, name and argument list
 * among its children, prints them back as source, and passes itself to the compiler and format
 * drivers so the overload for this type runs.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;

/**
 * The call "lhs.name(args)" or "name(args)".
 */
public class MethodCallExpr extends Expr implements SourceMethodCallExpression
{
  public MethodCallExpr()
  {
    super();
  }

  /**
   * The expression before the name, or null.
   */
  public Expr getLhsOperandSym()
  {
    Sym first = getNthChild(0);
    // The first child is the qualifier only when it passes is((byte) 83) and some child of kind 21
    // sits after position 0; otherwise there is no qualifier.
    if(first != null && first.is((byte) 83) && indexOf((byte) 21) > 0)
      return (Expr) first;
    return null;
  }

  public ListExpr getArgumentListSym()
  {
    Sym last = getLastChild((byte) 83);
    // The last child matching 83 counts as arguments only if it is a ListExpr other than the
    // qualifier, so a call whose only such child is the qualifier reports none.
    return (last instanceof ListExpr && last != getLhsOperandSym()) ? (ListExpr) last : null;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 21:
      case 26:
        return true;
    }
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    Expr lhs = getLhsOperandSym();
    if(lhs != null)
    {
      print(lhs, pw, detail);
      pw.print('.');
    }
    print(getNameSym(), pw, detail);
    ListExpr args = getArgumentListSym();
    if(args != null)
      args.print_arguments(pw, detail);
    else
      pw.print("()");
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
