package oracle.javatools.parser.util;

/**
 * An operand or operator handled by ExpressionStack.
 */
public interface ExpressionObject
{
  /**
   * @return 0 for an operand, 1 prefix, 2 infix, 3 suffix, 4 ternary operator.
   */
  public int classify();

  /**
   * @return the precedence; a lower value binds tighter.
   */
  public int getPrecedence();

  /**
   * @return a negative value for right-to-left associativity.
   */
  public int getAssociativity();

  public void addOperand(ExpressionObject operand);

  public void closeOperator(Object closingArgument);
}
