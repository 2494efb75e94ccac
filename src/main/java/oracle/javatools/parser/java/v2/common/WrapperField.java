/*
 * Presents another field while forwarding its name, modifiers, owning class, types, annotations
 * and source element. The descriptor is computed from the wrapped field. Equality, hashing,
 * signature and unique identifier come from AbstractField and are computed on this wrapper.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A view on another field; everything not overridden is the wrapped
 * field's.
 */
public abstract class WrapperField extends AbstractField
{
  /** The wrapped field. */
  protected final JavaField thing;

  protected WrapperField(JavaField thing)
  {
    this.thing = thing;
  }

  public String getName()
  {
    return thing.getName();
  }

  public int getModifiers()
  {
    return thing.getModifiers();
  }

  public JavaClass getOwningClass()
  {
    return thing.getOwningClass();
  }

  public JavaElement getOwner()
  {
    // The owner is derived from getOwningClass, not from the wrapped field's getOwner. A subclass
    // that overrides getOwningClass therefore changes both.
    return getOwningClass();
  }

  public JavaType getResolvedType()
  {
    return thing.getResolvedType();
  }

  public UnresolvedType getUnresolvedType()
  {
    return thing.getUnresolvedType();
  }

  public Collection getDeclaredAnnotations()
  {
    return thing.getDeclaredAnnotations();
  }

  public SourceElement getSourceElement()
  {
    return thing.getSourceElement();
  }

  public String getDescriptor()
  {
    // The wrapped field is passed here, not this wrapper, so the descriptor is the wrapped
    // field's.
    return CommonUtilities.getDescriptor(thing);
  }
}
