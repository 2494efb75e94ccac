/*
 * Builds a method that has no source of its own and belongs to a ClassSym. The factory stores null
 * parameter and exception lists as empty collections. It also makes each QuickLocalVariable
 * parameter point back to the new method. Constructors are recognised by the name "<init>" and
 * report their class's name. A null return type reads as void.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A method the compiler implies for a class: a default constructor, a
 * class initializer or the values and valueOf methods of an enum.
 */
public class QuickMethod extends AbstractMethod
{
  private final ClassSym owner;
  /**
   * An int here, although the factory takes a char; the char widens on the call.
   */
  private final int modifiers;
  private final JavaType returnType;
  private final String name;
  private final Collection parameters;
  private final Collection exceptions;

  private QuickMethod(ClassSym owner, int modifiers, JavaType returnType, String name,
                      Collection parameters, Collection exceptions)
  {
    this.owner = owner;
    this.modifiers = modifiers;
    this.returnType = returnType;
    this.name = name;
    // Null lists become the shared empty collection, so the getters never return null.
    this.parameters = (parameters != null) ? parameters : JavaConstants.kEmptyCollection;
    this.exceptions = (exceptions != null) ? exceptions : JavaConstants.kEmptyCollection;
  }

  /**
   * @param returnType the return type, null for void
   * @param parameters the parameters (JavaVariables), or null for none
   * @param exceptions the thrown types, or null for none
   */
  public static QuickMethod createMethod(ClassSym owner, char modifiers, JavaType returnType,
                                         String name, List parameters, List exceptions)
  {
    QuickMethod method = new QuickMethod(owner, modifiers, returnType, name, parameters, exceptions);
    // This step runs after construction because the method object must exist before parameters can
    // name it as owner. Parameters of any other kind keep their own owner.
    if(parameters != null)
    {
      for(int i = 0, n = parameters.size(); i < n; i++)
      {
        Object p = parameters.get(i);
        if(p instanceof QuickLocalVariable)
          ((QuickLocalVariable) p).setOwner(method);
      }
    }
    return method;
  }

  public boolean isConstructor()
  {
    // The stored name is tested, not getName, which for a constructor returns the class name.
    return "<init>".equals(name);
  }

  public boolean isVarargs()
  {
    return (modifiers & 0x80) != 0;
  }

  public int getModifiers()
  {
    return modifiers;
  }

  public JavaClass getOwningClass()
  {
    return owner;
  }

  public JavaElement getOwner()
  {
    return owner;
  }

  public String getName()
  {
    // For example, "<init>" in class Foo reports "Foo". With no owner, "<init>" itself is
    // returned.
    if(isConstructor() && owner != null)
      return owner.getName();
    return name;
  }

  public JavaType getResolvedType()
  {
    if(returnType != null)
      return returnType;
    // Entry 9 of PRIMITIVE_objects is void.
    return PrimitiveType.PRIMITIVE_objects[9];
  }

  public UnresolvedType getUnresolvedType()
  {
    // This goes through the resolved type, so a null return type yields void's unresolved form.
    return getResolvedType().getUnresolvedType();
  }

  public Collection getParameters()
  {
    return parameters;
  }

  public Collection getExceptions()
  {
    return exceptions;
  }
}
