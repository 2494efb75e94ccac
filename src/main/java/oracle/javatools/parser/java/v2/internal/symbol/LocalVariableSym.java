package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;

/**
 * A local variable (kind 17) or a formal parameter (kind 13).
 */
public class LocalVariableSym extends VariableSym
  implements SourceLocalVariable, JavaLocalVariable
{
  public LocalVariableSym()
  {
    super();
    // locals are no members
    symFlags &= ~1;
  }

  public int getElementKind()
  {
    return 7;
  }

  /**
   * A parameter (of a method or a catch clause) is owned by the method; a
   * local variable by no declaration.
   */
  public JavaElement getOwner()
  {
    // A local inside a method body gives null, though the method encloses it.
    return (symParent instanceof FormalsSym) ? super.getOwner() : null;
  }

  /**
   * The modifiers are those of the declaration, if any.
   */
  public int getModifiers()
  {
    if(symParent instanceof LocalVardeclSym)
      return ((LocalVardeclSym) symParent).getModifiers() | symAccess;
    return super.getModifiers();
  }

  protected boolean isValidAccess(char access)
  {
    // Final (0x10) and 0x80, the varargs bit read by isVarargs, are cleared before the base check.
    return super.isValidAccess((char) (access & ~0x90));
  }

  public boolean isFinal()
  {
    return (getModifiers() & 0x10) != 0;
  }

  public String getUniqueIdentifier()
  {
    return getName();
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public boolean equals(Object o)
  {
    // Identity equality: getUniqueIdentifier is only the name, so two locals with the same name
    // still differ.
    return o == this;
  }

  public int hashCode()
  {
    return System.identityHashCode(this);
  }
}
