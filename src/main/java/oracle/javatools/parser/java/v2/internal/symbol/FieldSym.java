package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;

/**
 * A field variable, a child of a field declaration.
 */
public class FieldSym extends MemberVariableSym implements SourceFieldVariable
{
  public FieldSym()
  {
    super();
  }

  public Expr getInitializer()
  {
    return getExpressionSym();
  }

  /**
   * The value of a constant field: a final field whose initializer is a
   * constant expression.
   */
  public Object getConstantValue()
  {
    // Only a final field can be constant; otherwise, or with no initializer, the value is null.
    if(!isFinal())
      return null;
    Expr init = getInitializer();
    if(init == null)
      return null;
    return init.getConstantValue();
  }

  /**
   * The modifiers are those of the declaration.
   */
  public int getModifiers()
  {
    if(symParent instanceof FieldDeclSym)
      return ((FieldDeclSym) symParent).getModifiers() | (objectImplicit & 0xffff);
    return super.getModifiers();
  }

  public void setModifiers(int modifiers)
  {
    // A change here changes the modifiers of every field of the same declaration.
    if(symParent instanceof FieldDeclSym)
      ((FieldDeclSym) symParent).setModifiers(modifiers);
    else
      super.setModifiers(modifiers);
  }

  protected boolean isValidAccess(char access)
  {
    // The bits the declaration allows (0xdf) are cleared before the base check.
    return super.isValidAccess((char) (access & ~0xdf));
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
