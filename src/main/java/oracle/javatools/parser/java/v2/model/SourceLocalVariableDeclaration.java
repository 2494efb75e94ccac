/*
 * Joins SourceBlockElement and SourceHasModifiers and adds no members of its own.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceLocalVariableDeclaration extends SourceBlockElement, SourceHasModifiers
{
}
