package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * An expression; getExpressionCode() is its operator code.
 */
public interface SourceExpression extends SourceElement
{
  /**
   * Shared and zero-length, so no caller can change its contents.
   */
  SourceExpression[] EMPTY_ARRAY = new SourceExpression[0];

  int getExpressionCode();

  /**
   * Redeclares SourceElement.getSymbolKind() with the same signature.
   */
  int getSymbolKind();
}
