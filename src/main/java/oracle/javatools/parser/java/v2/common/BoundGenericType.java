/*
 * Wraps a generic JavaType together with a collection of bound type arguments. Almost every model
 * query is answered by delegating to the wrapped type. Only getTypeArguments reports the bound
 * arguments. getSuperclass passes the wrapped type's superclass through bind and caches the result
 * in a field. Instances come from the package-private constructor, which stores both references
 * without checking them.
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
 * Nearly every accessor forwards to genericType unchanged, so a caller sees the generic type's
 * names, descriptor, signature, members and hierarchy rather than anything specific to the bound
 * arguments.
 */
final class BoundGenericType
  extends AbstractClass
{
  public int getModifiers()
  {
    return genericType.getModifiers();
  }

  public JavaElement getOwner()
  {
    return genericType.getOwner();
  }

  public JavaClass getOwningClass()
  {
    return genericType.getOwningClass();
  }

  public SourceElement getSourceElement()
  {
    return genericType.getSourceElement();
  }

  public URL getURL()
  {
    return genericType.getURL();
  }

  public boolean isDeprecated()
  {
    return genericType.isDeprecated();
  }

  public boolean isHidden()
  {
    return genericType.isHidden();
  }

  public boolean isExported()
  {
    return genericType.isExported();
  }

  public boolean isInterface()
  {
    return genericType.isInterface();
  }

  public boolean isAnnotation()
  {
    return genericType.isAnnotation();
  }

  public boolean isEnum()
  {
    return genericType.isEnum();
  }

  public boolean isArray()
  {
    return genericType.isArray();
  }

  public JavaType getComponentType()
  {
    return genericType.getComponentType();
  }

  public Collection getTypeParameters()
  {
    return genericType.getTypeParameters();
  }

  /**
   * Returns the collection given to the constructor, while getTypeParameters still reports the
   * generic type's declared parameters.
   */
  public Collection getTypeArguments()
  {
    return boundArguments;
  }

  public String getName()
  {
    return genericType.getName();
  }

  public String getQualifiedName()
  {
    return genericType.getQualifiedName();
  }

  public String getRawName()
  {
    return genericType.getRawName();
  }

  public String getDescriptor()
  {
    return genericType.getDescriptor();
  }

  public String getSignature()
  {
    return genericType.getSignature();
  }

  public JavaPackage getPackage()
  {
    return genericType.getPackage();
  }

  public String getPackageName()
  {
    return genericType.getPackageName();
  }

  /**
   * Computes the superclass on first use and keeps it in boundSuperclass. When the generic type
   * has no superclass nothing is cached, so each later call asks genericType again and returns
   * null.
   */
  public JavaType getSuperclass()
  {
    if (boundSuperclass == null)
    {
      JavaType superclass= genericType.getSuperclass();
      if (superclass == null)
      {
        return null;
      }
      boundSuperclass= bind(superclass);
    }
    return boundSuperclass;
  }

  public Collection getInterfaces()
  {
    return genericType.getInterfaces();
  }

  public Collection getHierarchy()
  {
    return genericType.getHierarchy();
  }

  public Collection getDeclaredFields()
  {
    return genericType.getDeclaredFields();
  }

  public Collection getDeclaredMethods()
  {
    return genericType.getDeclaredMethods();
  }

  public Collection getDeclaredConstructors()
  {
    return genericType.getDeclaredConstructors();
  }

  public Collection getDeclaredClasses()
  {
    return genericType.getDeclaredClasses();
  }

  /**
   * Neither argument is checked; getTypeArguments hands back this same boundArguments reference,
   * so later changes the caller makes to it show through.
   */
  BoundGenericType(JavaType genericType, Collection boundArguments)
  {
    this.genericType= genericType;
    this.boundArguments= boundArguments;
  }

  /**
   * Called by getSuperclass before caching; a type with no actual type arguments is returned as
   * is.
   */
  private JavaType bind(JavaType input)
  {
    if (!input.hasActualTypeArguments())
    {
      return input;
    }
// TODO: Figure out which arguments to bind to instead of just returning the thing.
    return input;
  }

  private final JavaType genericType;
  private final Collection boundArguments;
  /**
   * Cache for getSuperclass; null means either not yet computed or no superclass exists.
   */
  private JavaType boundSuperclass;
  private Collection boundInterfaces;
}
