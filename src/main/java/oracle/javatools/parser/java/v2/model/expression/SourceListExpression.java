/*
 * SourceExpression subtype whose only addition is an int getOperandCount().
 */
package oracle.javatools.parser.java.v2.model.expression;

public interface SourceListExpression extends SourceExpression
{
  int getOperandCount();
}
