/*
 * A field: an annotatable member variable with a name and resolved type.
 */
package oracle.javatools.parser.java.v2.model;

public interface JavaField extends JavaVariable, JavaMember, JavaHasAnnotations
{
  String getName();

  JavaType getResolvedType();
}
