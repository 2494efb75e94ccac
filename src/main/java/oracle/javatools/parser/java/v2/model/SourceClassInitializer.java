/*
 * Marker subtype of SourceMember declaring nothing beyond what it inherits.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceClassInitializer extends SourceMember
{
}
