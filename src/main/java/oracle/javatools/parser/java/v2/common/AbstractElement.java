/*
 * Gives compiled model elements the defaults they share. Subclasses supply getModifiers, and the
 * final, static and abstract tests read bits from it. Deprecation, hiding, source element,
 * annotations and type parameters or arguments are all absent by default. toString relies on
 * getName.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * Base of the compiled model objects that do not come from source: the
 * defaults every element shares.
 */
public abstract class AbstractElement implements JavaElement
{
  /**
   * The isFinal, isStatic and isAbstract tests below read the class-file access bits 0x10, 0x8 and
   * 0x400 from this value.
   */
  public abstract int getModifiers();

  public boolean isFinal()
  {
    return (getModifiers() & 0x10) != 0;
  }

  public boolean isStatic()
  {
    return (getModifiers() & 0x8) != 0;
  }

  public boolean isAbstract()
  {
    return (getModifiers() & 0x400) != 0;
  }

  public boolean isDeprecated()
  {
    return false;
  }

  public boolean isHidden()
  {
    return false;
  }

  public SourceElement getSourceElement()
  {
    return null;
  }

  public Collection getDeclaredAnnotations()
  {
    return JavaConstants.kEmptyCollection;
  }

  public Collection getTypeParameters()
  {
    return JavaConstants.kEmptyCollection;
  }

  public boolean hasTypeParameters()
  {
    // This goes through getTypeParameters, so a subclass that overrides only that method also
    // changes this answer.
    return !getTypeParameters().isEmpty();
  }

  public Collection getActualTypeArguments()
  {
    return JavaConstants.kEmptyCollection;
  }

  public boolean hasActualTypeArguments()
  {
    // This does not consult getActualTypeArguments. A subclass that overrides that method keeps
    // false here unless it overrides this as well.
    return false;
  }

  /**
   * Drops what was derived from other elements; nothing by default.
   */
  public void clearCompiledInfo()
  {
  }

  public String toString()
  {
    // An element with an empty name prints as an empty string.
    return getName();
  }
}
