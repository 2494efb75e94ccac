/*
 * Marker subtype of SourceElement with no members of its own.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceClassBody extends SourceElement
{
}
