/*
 * Joins SourceVariable, SourceMember and SourceHasModifiers, redeclaring getName() unchanged.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceMemberVariable extends SourceVariable, SourceMember, SourceHasModifiers
{
  String getName();
}
