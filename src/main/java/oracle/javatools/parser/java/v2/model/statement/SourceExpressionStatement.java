/*
 * Marker subtype of SourceStatement with no members of its own.
 */
package oracle.javatools.parser.java.v2.model.statement;

public interface SourceExpressionStatement extends SourceStatement
{
}
