/*
 * Combines SourceMember and SourceHasModifiers without adding any members of its own.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceFieldDeclaration extends SourceMember, SourceHasModifiers
{
}
