/*
 * Models one declared variable whose type may be its own or shared with its parent VardeclSym, as
 * in "int a, b". getTypeSym and setTypeSym route to the parent when the variable has no type of
 * its own, and getResolvedType and getUnresolvedType add the dimensions written after the name.
 * print writes the full declaration, and print_declarator the part after the type, which
 * VardeclSym prints for each variable.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickUnresolvedType;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A variable declarator: type, name, extra dimensions ("int x[]") and an
 * optional initializer expression.
 */
public abstract class VariableSym extends MemberSym
  implements SourceVariable, JavaVariable
{
  /** Array dimensions written after the name. */
  public short varXDimension;

  protected VariableSym()
  {
    super();
  }

  /**
   * The type written with the variable, else the one of its declaration.
   */
  public TypeSym getTypeSym()
  {
    TypeSym type = super.getTypeSym();
    // In "int a, b" neither declarator has its own type child, so both report the declaration's
    // type.
    if(type == null && symParent instanceof VardeclSym)
      type = ((VardeclSym) symParent).getTypeSym();
    return type;
  }

  public void setTypeSym(TypeSym n)
  {
    // Setting the type of a variable without its own type replaces the shared type in the parent,
    // which changes every sibling declarator too.
    if(super.getTypeSym() == null && symParent instanceof VardeclSym)
      ((VardeclSym) symParent).setTypeSym(n);
    else
      super.setTypeSym(n);
  }

  /**
   * The declared type, with the extra dimensions applied.
   */
  public JavaType getResolvedType()
  {
    JavaType type = super.getResolvedType();
    // Extra dimensions are layered on the type resolved by the superclass: for "int x[][]"
    // varXDimension is 2 and a two-dimensional array of that type is built.
    if(type != null && varXDimension > 0)
      type = CommonUtilities.createArrayType(symFile.getProvider(), type, varXDimension);
    return type;
  }

  public UnresolvedType getUnresolvedType()
  {
    TypeSym ts = getTypeSym();
    // A missing or nameless type gives the shared empty unresolved type instead of a name with
    // only brackets.
    if(ts == null || ts.getName().length() == 0)
      return QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
    StringBuffer name = new StringBuffer(ts.getName());
    // Both dimension counts are summed: for "int[] x[]" the type has 1 and the declarator 1,
    // giving the name "int[][]".
    int dim = ts.getArrayDimension() + varXDimension;
    for(int i = 0; i < dim; i++)
      name.append("[]");
    return QuickUnresolvedType.createUnresolvedType(name.toString());
  }

  public JavaElement getCompiledObject()
  {
    return this;
  }

  public Object getConstantValue()
  {
    return null;
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    VariableSym clone = (VariableSym) super.cloneSelf(targetFile);
    // The dimensions after the name are copied onto the clone built by the superclass.
    clone.varXDimension = varXDimension;
    return clone;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 21:
      case 28:
        return true;
    }
    // Any child for which is((byte) 83) holds is also accepted, besides kinds 21 and 28.
    if(child.is((byte) 83))
      return true;
    return super.isValidChild(child, filter);
  }

  public String printCompiledInfo()
  {
    JavaType type = getResolvedType();
    return super.printCompiledInfo() + "type " +
      ((type != null) ? type.getQualifiedName() : "<unknown>");
  }

  /**
   * Prints "Type name[] = initializer"; detail 1 leaves out the
   * initializer.
   */
  public void print(PrintWriter pw, int detail)
  {
    print_annotations(pw);
    print_modifiers(pw);
    print(getTypeSym(), pw, detail);
    // The ellipsis is printed only for a varargs variable of kind 13 or 17.
    if(isVarargs() && (symKind == 13 || symKind == 17))
      pw.print("...");
    pw.print(' ');
    print_declarator(pw, detail);
  }

  /**
   * Prints "name[] = initializer".
   */
  public void print_declarator(PrintWriter pw, int detail)
  {
    print(getNameSym(), pw, detail);
    for(int i = 0; i < varXDimension; i++)
      pw.print("[]");
    Sym init = getExpressionSym();
    // Detail level 1 leaves out " = initializer"; any other level prints it when an initializer
    // exists.
    if(init != null && detail != 1)
    {
      pw.print(" = ");
      print(init, pw, detail);
    }
  }
}
