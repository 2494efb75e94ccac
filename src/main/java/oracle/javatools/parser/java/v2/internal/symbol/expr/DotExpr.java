/*
 * Models a member access whose first operand is the left-hand side and whose name child (kind 21)
 * is the member. isQualifiedName and getQualifiedName recurse down nested DotExpr nodes to rebuild
 * dotted names, and print writes "lhs.name".
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;

/**
 * The member access "lhs.name".
 */
public class DotExpr extends Expr implements SourceDotExpression
{
  public DotExpr()
  {
    super();
  }

  public Expr getLhsOperandSym()
  {
    return getNthOperandSym(0);
  }

  /**
   * True when the expression is a chain of simple names, "a.b.c".
   */
  public boolean isQualifiedName()
  {
    Expr lhs = getLhsOperandSym();
    // The recursion ends at a simple name; the chain is a qualified name only if every link is a
    // DotExpr down to a SimpleNameExpr.
    if(lhs instanceof SimpleNameExpr)
      return true;
    if(lhs instanceof DotExpr)
      return ((DotExpr) lhs).isQualifiedName();
    // Any other left side, such as a call, or a missing one, makes this false.
    return false;
  }

  /**
   * The dotted text of the expression, "a.b.c".
   */
  public String getQualifiedName()
  {
    Expr lhs = getLhsOperandSym();
    // Builds the prefix recursively: for "a.b.c" the left side "a.b" yields "a.b", and then ".c"
    // is appended. A left side that is not a name contributes its source text.
    String prefix = "";
    if(lhs instanceof DotExpr)
      prefix = ((DotExpr) lhs).getQualifiedName();
    else if(lhs instanceof SimpleNameExpr)
      prefix = lhs.getName();
    else if(lhs != null)
      prefix = lhs.getText();
    // An empty prefix, for example with no left side, gives just the member name without a leading
    // dot.
    if(prefix.length() == 0)
      return getName();
    return prefix + '.' + getName();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 21)
      return true;
    return super.isValidChild(child, filter);
  }

  public void print(PrintWriter pw, int detail)
  {
    Expr lhs = getLhsOperandSym();
    // With no left side only the name is printed, with no dot.
    if(lhs != null)
    {
      print(lhs, pw, detail);
      pw.print('.');
    }
    print(getNameSym(), pw, detail);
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
