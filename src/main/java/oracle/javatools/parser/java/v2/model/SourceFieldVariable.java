/*
 * SourceMemberVariable subtype that redeclares getName() and adds an int-valued modifiers setter.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceFieldVariable extends SourceMemberVariable
{
  String getName();

  void setModifiers(int modifiers);
}
