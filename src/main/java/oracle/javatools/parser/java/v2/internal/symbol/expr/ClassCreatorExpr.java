/*
 * Models an instance creation whose children are, in order, an optional qualifying expression, the
 * type (kind 28), the argument list and an optional anonymous class (kind 3). The accessors find
 * the qualifier and the argument list by their position relative to the type child. The compiler
 * stores the chosen constructor in creatorMethod, and clearCompiledInfo resets it. print rebuilds
 * "outer.new T(args) { body }".
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;

/**
 * The creation "outer.new T(args) { body }": an optional qualifying expression, the type, the argument list and an optional anonymous class.
 */
public class ClassCreatorExpr extends Expr implements SourceNewClassExpression
{
  public ClassCreatorExpr()
  {
    super();
  }

  /** The constructor the creation calls, set by the compiler. */
  public JavaMethod creatorMethod;

  /**
   * The qualifying expression before "new", or null.
   */
  public Expr getLhsOperandSym()
  {
    // Only children before the type child are searched; the first expression found there is the
    // qualifier.
    int count = treeChildren.length;
    for(int i = 0; i < count; i++)
    {
      Sym s = getNthChild(i);
      // Reaching the type child first means the creation is unqualified.
      if(s.symKind == 28)
        return null;
      if(s.is((byte) 83))
        return (Expr) s;
    }
    return null;
  }

  public ListExpr getArgumentListSym()
  {
    int count = treeChildren.length;
    boolean afterType = false;
    // The argument list is the first ListExpr after the type child; lists before the type are
    // ignored.
    for(int i = 0; i < count; i++)
    {
      Sym s = getNthChild(i);
      if(s.symKind == 28)
        afterType = true;
      else if(afterType && s instanceof ListExpr)
        return (ListExpr) s;
    }
    return null;
  }

  public int getArgumentCount()
  {
    ListExpr args = getArgumentListSym();
    // A creation without an argument list counts as zero arguments.
    return (args != null) ? args.getOperandCount() : 0;
  }

  /**
   * The anonymous class, or null.
   */
  public ClassSym getClassSym()
  {
    return (ClassSym) getChild((byte) 3);
  }

  public ClassBodySym getBodySym()
  {
    ClassSym c = getClassSym();
    // The body exists only through the anonymous class, so a creation without one has no body.
    return (c != null) ? c.getBodySym() : null;
  }

  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();
    // Dropped with the other compiled data so that the next resolution can choose the constructor
    // again.
    creatorMethod = null;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 3:
      case 28:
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
    pw.print("new ");
    print(getTypeSym(), pw, detail);
    ListExpr args = getArgumentListSym();
    // A missing argument list still prints empty parentheses, as in "new T()".
    if(args != null)
      args.print_arguments(pw, detail);
    else
      pw.print("()");
    ClassBodySym body = getBodySym();
    // The anonymous body, if present, follows after one space.
    if(body != null)
    {
      pw.print(' ');
      print(body, pw, detail);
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
