package oracle.javatools.parser.java.symbol;

/**
 * An operator of an expression: prefix, postfix, infix (including the dot, the array subscript and
 * the typecast), assignment and the conditional operator. The operands are joined to it when the
 * expression wrapper sorts its operators by precedence.
 */
public class OperatorExpression extends ExpressionSymbol {

  public ExpressionSymbol getSecondOperand() {
    return secondOperand;
  }

  public ExpressionSymbol getThirdOperand() {
    return thirdOperand;
  }

  public TypeSymbol getTypecast() {
    return typecast;
  }

  ExpressionSymbol secondOperand;
  private ExpressionSymbol thirdOperand;
  private TypeSymbol typecast;

  OperatorExpression(int code, int index) {
    super(code, index);
  }

  /**
   * Fills the operand slots in call order, so operands must be added left to right. A fourth
   * operand is reported as an internal error and dropped.
   */
  void addOperand(ExpressionSymbol operand) {
    // Unwrap a wrapper that holds an operand
    if (operand.dataValue == 0 && operand.firstOperand != null)
      operand = operand.firstOperand;
    if (firstOperand == null)
      firstOperand = operand;
    else if (secondOperand == null)
      secondOperand = operand;
    else if (thirdOperand == null)
      thirdOperand = operand;
    else
      internalError("addOperand (OE): Already full!");
  }

  void doneParsing() {
    // The category must be known before the operator is handed to the wrapper's expression stack.
    switch (code) {
    case SYNTAX_PREFIX_OPERATOR:
      category = CATEGORY_PREFIX_OPERATOR;
      break;
    case SYNTAX_QUES_OPERATOR:
      category = CATEGORY_QUES_OPERATOR;
      break;
    case SYNTAX_ASG_OPERATOR:
      category = CATEGORY_ASG_OPERATOR;
      break;
    case SYNTAX_POSTFIX_OPERATOR:
      category = CATEGORY_POSTFIX_OPERATOR;
      break;
    default:
      // Other syntax codes are told apart by their token: a dot, an opening bracket for a
      // subscript, and an opening parenthesis for a typecast. Every other token is an ordinary
      // infix operator.
      switch (dataValue) {
      case DOT:
        category = CATEGORY_DOT_OPERATOR;
        break;
      case LBRACKET:
        category = CATEGORY_BRACKET_DEREFERENCE;
        break;
      case LPAREN:
        category = CATEGORY_TYPECAST;
        break;
      default:
        category = CATEGORY_INFIX_OPERATOR;
        break;
      }
    }
    // Runs after the category is set, as the comment above requires.
    super.doneParsing();
  }

  /**
   * Called by the expression stack with the factory once the operands are in place; a typecast
   * turns its parenthesized first operand into a type.
   */
  public void closeOperator(Object arg) {
    // Only a typecast needs work here. Its first operand holds the parenthesized type as an
    // expression, and arg must be a JavaSymbolFactory or the cast fails.
    if (category == CATEGORY_TYPECAST) {
      JavaSymbolFactory factory = (JavaSymbolFactory) arg;
      typecast = factory.newTypeSymbol();
      typecast.useExpression(firstOperand, factory.getReadTextBuffer(), factory.getNameMap());
    }
  }
}
