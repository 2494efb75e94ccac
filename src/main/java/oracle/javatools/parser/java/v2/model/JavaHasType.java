package oracle.javatools.parser.java.v2.model;

/**
 * An element that has a type: a type itself, a variable, a method (its return type) or a value.
 */
public interface JavaHasType extends JavaElement
{
  /**
   * Shared zero-length array; one instance serves every empty result.
   */
  JavaHasType[] EMPTY_ARRAY = new JavaHasType[0];

  JavaType getResolvedType();

  UnresolvedType getUnresolvedType();

  String printCompiledInfo();
}
