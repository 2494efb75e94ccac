package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceEnumConstant;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

/**
 * EnumConstantSym  -
 *   [ @MemberVariableSym ]
 *   [ (ListExprSym)?     ]     // Arguments are referenced via this.
 *   [ ClassSym?          ]     // Only if implies an anonymous class body
 */
public class EnumConstantSym extends MemberVariableSym
  implements SourceEnumConstant, SourceFieldDeclaration
{

  /**
   * These implicit modifier bits are assigned, not OR-ed, so they replace any value set by the
   * superclass constructor.
   */
  private void initFields()
  {
    // implicit modifiers of an enum constant
    objectImplicit = '\u4019';
  }

/**
 * Part of the interface SourceEnumConstant.
 * Return the arguments of this enum constant.
 *
 * @return Args for this.
 */
public SourceListExpression getArguments()
{
  return getArgumentsSym();
}
  public void setArguments(SourceListExpression x)
  {
    // The cast throws ClassCastException if the argument list is not a Sym.
    setSym((byte) 52, (Sym) x);
  }

/**
 * Part of the interface SourceEnumConstant.
 * Return the anonymous class body of this enum constant.
 *
 * @return Subclass for this, or null.
 */
public SourceClass getAnonymousClass()
{
  // Returns null when the constant has no body; a ClassSym child only exists when the constant
  // declares a class body.
  return (SourceClass) getChild( (byte) 3 );
}
  public void setAnonymousClass(SourceClass x)
  {
    setSym((byte) 3, (Sym) x);
  }

public ListExpr getArgumentsSym()
{
  return (ListExpr) getChild((byte) 52);
}

/**
 * Return false for JavaField, true for JavaEnumConstant
 *
 * @return True only for JavaEnumConstant
 */
public boolean isEnumConstant()
{
  // Overrides the field answer; code that tells plain fields from enum constants depends on this
  // returning true.
  return true;
}

/**
 * Return the constant value, the constant expression, of this field.
 *
 * @return Value of the expression
 */
public Object getConstantValue()
{
  // expression should be resolved to the object; it itself
  return this;
}


protected boolean isValidChild( Sym ele, byte rel )
{
    // Accepts annotations (1), the class body (3), the name (21), the argument list (52) and the
    // comment (64) before the field rules apply.
    switch(ele.symKind)
    {
      case 1:
      case 3:
      case 21:
      case 52:
      case 64:
        return true;
    }

    return super.isValidChild(ele, rel);
}

protected void printSelf(FormatDriver pf)
{
  pf.print(this);
}

  public EnumConstantSym()
  {
    super();
    initFields();
  }
}
