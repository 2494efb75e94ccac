/*
 * Interface through which callers query any kind of type in the model: its members and nested
 * classes, its supertypes and hierarchy, its names in several forms, its type arguments, and flags
 * for its kind and visibility.
 */
package oracle.javatools.parser.java.v2.model;

import java.net.URL;
import java.util.Collection;

/**
 * A type: a class, interface, enum or annotation type, an array, a primitive, a type variable or a wildcard.
 */
public interface JavaType extends JavaHasType, JavaIsGeneric
{
  /**
   * Shared zero-length array of types that implementations can return instead of allocating a new
   * one.
   */
  JavaType[] EMPTY_ARRAY = new JavaType[0];

  Collection getActualTypeArguments();

  boolean hasActualTypeArguments();

  Collection getAnnotations();

  Collection getDeclaredAnnotations();

  Collection getClasses();

  Collection<JavaClass> getDeclaredClasses();

  JavaType getDeclaredClass(String name);

  Collection getDeclaredConstructors();

  /**
   * The declared-member accessors return typed collections, while getFields, getMethods and
   * several others return a raw Collection whose elements need casts.
   */
  Collection<JavaField> getDeclaredFields();

  JavaField getDeclaredField(String name);

  Collection<JavaMethod> getDeclaredMethods();

  Collection getFields();

  Collection getMethods();

  JavaMethod getMethod(String name, JavaType[] parameterTypes);

  JavaType getComponentType();

  String getDescriptor();

  String getSignature();

  String getTypeSignature();

  Collection<JavaClass> getHierarchy();

  Collection getInterfaces();

  JavaType getSuperclass();

  JavaPackage getPackage();

  String getPackageName();

  String getQualifiedName();

  String getRawName();

  String getVMName();

  JavaHasType getThisValue();

  JavaClass getTypeErasure();

  URL getURL();

  boolean isAbstract();

  boolean isAnnotation();

  boolean isArray();

  boolean isDeprecated();

  boolean isEnum();

  boolean isExported();

  boolean isHidden();

  boolean isInterface();

  boolean isMemberClass();

  boolean isPrimitive();

  boolean isAssignableFrom(JavaType type);

  boolean isSubtypeOf(JavaType type);
}
