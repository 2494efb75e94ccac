/*
 * Forwards each JavaMethod query defined here to one wrapped method, which a final field holds. A
 * subclass overrides only the answers it changes and inherits the rest. No state is kept beyond
 * that reference, and each getter reads the wrapped method again on every call, so later changes
 * to the target show through.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A view on another method; everything not overridden is the wrapped
 * method's.
 */
public abstract class WrapperMethod extends AbstractMethod
{
  /** The wrapped method. */
  protected final JavaMethod thing;

  protected WrapperMethod(JavaMethod thing)
  {
    // The reference is stored as given, with no null check, and each forwarding getter
    // dereferences it.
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

  public JavaType getResolvedType()
  {
    return thing.getResolvedType();
  }

  public UnresolvedType getUnresolvedType()
  {
    return thing.getUnresolvedType();
  }

  public Collection getParameters()
  {
    return thing.getParameters();
  }

  public Collection getExceptions()
  {
    return thing.getExceptions();
  }

  public Object getDefaultValue()
  {
    return thing.getDefaultValue();
  }

  public boolean isConstructor()
  {
    return thing.isConstructor();
  }

  public boolean isVarargs()
  {
    return thing.isVarargs();
  }

  public Collection getTypeParameters()
  {
    return thing.getTypeParameters();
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
    return thing.getDescriptor();
  }

  public JavaMethod getMethodErasure()
  {
    // An AbstractMethod target supplies its own erasure. Any other JavaMethod is returned as it
    // stands, and that is the wrapped method, not this wrapper. So the result carries none of the
    // answers a subclass overrides.
    return thing instanceof AbstractMethod ? ((AbstractMethod) thing).getMethodErasure() : thing;
  }
}
