package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Compiled data of a type parameter: its bounds.
 */
public class TypeVariableObj extends TypeDeclObj
{
  /** The class bound, java.lang.Object when there is none. */
  public JavaType typeSuperclass;

  /** The interface bounds. */
  public Collection typeInterfaces;

  /**
   * Both bound fields stay null until assigned; nothing here defaults the class bound.
   */
  public TypeVariableObj()
  {
  }
}
