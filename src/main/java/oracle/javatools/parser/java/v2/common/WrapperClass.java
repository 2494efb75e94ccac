/*
 * Presents another class while forwarding names, modifiers, owners, package, supertypes and member
 * collections to it. Because getModifiers is forwarded, the inherited isFinal and isAbstract tests
 * also reflect the wrapped class. Signature, type signature, unique identifier and element kind
 * are not forwarded. They come from AbstractClass and are computed with this wrapper passed to
 * CommonUtilities.
 */
package oracle.javatools.parser.java.v2.common;

import java.net.URL;
import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * A view on another class; everything not overridden is the wrapped
 * class's.
 */
public abstract class WrapperClass extends AbstractClass
{
  /** The wrapped class. */
  protected final JavaClass thing;

  protected WrapperClass(JavaClass thing)
  {
    this.thing = thing;
  }

  public String getName()
  {
    return thing.getName();
  }

  public String getQualifiedName()
  {
    return thing.getQualifiedName();
  }

  public String getRawName()
  {
    return thing.getRawName();
  }

  public String getVMName()
  {
    return thing.getVMName();
  }

  public String getDescriptor()
  {
    // Forwarded here, while getTypeSignature and getSignature still go through CommonUtilities
    // with the wrapper.
    return thing.getDescriptor();
  }

  public int getModifiers()
  {
    return thing.getModifiers();
  }

  public JavaClass getTypeErasure()
  {
    // This returns the wrapped class's erasure, never this wrapper, unlike AbstractClass.
    return thing.getTypeErasure();
  }

  public JavaClass getOwningClass()
  {
    return thing.getOwningClass();
  }

  public JavaElement getOwner()
  {
    return thing.getOwner();
  }

  public JavaPackage getPackage()
  {
    return thing.getPackage();
  }

  public String getPackageName()
  {
    return thing.getPackageName();
  }

  public URL getURL()
  {
    return thing.getURL();
  }

  public SourceElement getSourceElement()
  {
    return thing.getSourceElement();
  }

  public boolean isDeprecated()
  {
    return thing.isDeprecated();
  }

  public boolean isHidden()
  {
    return thing.isHidden();
  }

  public boolean isInterface()
  {
    return thing.isInterface();
  }

  public boolean isEnum()
  {
    return thing.isEnum();
  }

  public boolean isAnnotation()
  {
    return thing.isAnnotation();
  }

  public boolean isExported()
  {
    // This replaces AbstractClass's constant true with the wrapped class's answer.
    return thing.isExported();
  }

  public boolean isMemberClass()
  {
    return thing.isMemberClass();
  }

  public boolean isStatic()
  {
    // Forwarded directly rather than read from the modifier bits.
    return thing.isStatic();
  }

  public Collection getTypeParameters()
  {
    return thing.getTypeParameters();
  }

  public Collection getDeclaredAnnotations()
  {
    return thing.getDeclaredAnnotations();
  }

  public JavaType getSuperclass()
  {
    return thing.getSuperclass();
  }

  public Collection getInterfaces()
  {
    return thing.getInterfaces();
  }

  public Collection getDeclaredFields()
  {
    // These are the wrapped class's own member collections, returned without change.
    return thing.getDeclaredFields();
  }

  public Collection getDeclaredMethods()
  {
    return thing.getDeclaredMethods();
  }

  public Collection getDeclaredConstructors()
  {
    return thing.getDeclaredConstructors();
  }

  public Collection getDeclaredClasses()
  {
    return thing.getDeclaredClasses();
  }
}
