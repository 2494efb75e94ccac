/*
 * Marker subtype of SourceExpression with no members of its own.
 */
package oracle.javatools.parser.java.v2.model.expression;

public interface SourceUnaryExpression extends SourceExpression
{
}
