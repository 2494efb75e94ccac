/*
 * A synthetic local variable whose type comes from a JavaHasType on every call, not from a stored
 * result. Its owner is set after construction; QuickMethod.createMethod does this for its
 * parameters. Its modifiers are fixed.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A synthetic local variable or parameter, such as "this", "super" or
 * the outer instance "this$0".
 */
public class QuickLocalVariable extends AbstractVariable implements JavaLocalVariable
{
  private final JavaHasType type;
  private final String name;
  /**
   * Null until setOwner is called.
   */
  private JavaElement owner;

  private QuickLocalVariable(JavaHasType type, String name)
  {
    this.type = type;
    this.name = name;
  }

  /**
   * @param type a type, or something whose type it takes
   */
  public static QuickLocalVariable createLocalVariable(JavaHasType type, String name)
  {
    return new QuickLocalVariable(type, name);
  }

  public void setOwner(JavaElement owner)
  {
    this.owner = owner;
  }

  public JavaElement getOwner()
  {
    return owner;
  }

  public String getName()
  {
    return name;
  }

  public int getModifiers()
  {
    // Includes the final bit 0x10, so isFinal is true.
    return 0x1010;
  }

  public JavaType getResolvedType()
  {
    // Asked anew on each call, so this follows any later resolution of the source. Without a
    // source, the type is null and the unresolved form is the shared empty one.
    return (type != null) ? type.getResolvedType() : null;
  }

  public UnresolvedType getUnresolvedType()
  {
    return (type != null) ? type.getUnresolvedType() : QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
  }
}
