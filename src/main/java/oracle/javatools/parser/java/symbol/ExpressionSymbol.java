package oracle.javatools.parser.java.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.JavaSyntaxRecognizer;
import oracle.javatools.parser.java.JavaTokens;
import oracle.javatools.parser.util.ExpressionObject;

/**
 * ExpressionSymbol objects are created as nodes in the symbol tree
 * representing expression code. This class stores the category and code
 * associated with this symbol, and in the case of operators, creates the
 * appropriate operand connections.
 * <p>
 * Methods for use during parsing include addOperand, closeOperator, classify,
 * getPrecedence, getAssociativity, doneParsing, and setName.
 * <p>
 * Methods for getting information about this ExpressionSymbol include getName,
 * isFilledIn, getIndex, getCategory, getExactCode, getDataValue,
 * getFirstOperand, getSecondOperand, getThirdOperand, and getTypecast.
 */
public class ExpressionSymbol extends JavaSymbol implements Nameable,
    ExpressionObject, JavaTokens {
    static final ExpressionSymbol[] EMPTY_ARRAY = new ExpressionSymbol[0];

    /** Categories for ExpressionSymbols. */
    public static final int
        CATEGORY_UNPARSED = -1, CATEGORY_WRAPPER = 0, CATEGORY_ASG_OPERATOR = 1,
        CATEGORY_QUES_OPERATOR = 2, CATEGORY_INFIX_OPERATOR = 3, CATEGORY_PREFIX_OPERATOR = 4,
        CATEGORY_TYPECAST = 5, CATEGORY_POSTFIX_OPERATOR = 6, CATEGORY_DOT_OPERATOR = 7,
        CATEGORY_ARGUMENTS = 9, CATEGORY_BRACKET_DEREFERENCE = 10;
    public static final int CATEGORY_PRIMARY = 17, CATEGORY_CREATOR = 18, CATEGORY_PRIMARY_BRACKETS = 19;
    /** Set these ones aside for things like "hello" and 8.0": */
    public static final int CATEGORY_CONSTANT = 33, CATEGORY_ARRAY_CONSTANT = 34, CATEGORY_PAREN_WRAPPER = 40;

    /**
     * Gets whether this is a part of a fully closed, parsed expression
     */
    public boolean isFilledIn() {
        // True once the expression has been given a category other than CATEGORY_UNPARSED; the
        // default category is CATEGORY_WRAPPER, so new symbols count as filled in.
        return (getCategory() != CATEGORY_UNPARSED);
    }

    /**
     * Returns the category of this expression, one of the CATEGORY_* values above.
     */
    public int getCategory() {
        return category;
    }

    /**
     * Gets the exact code for this expression.
     */
    public int getExactCode() {
        return dataValue;
    }

    public TypeSymbol getTypecast() {
        return null;
    }

    public ExpressionSymbol getFirstOperand() {
        return firstOperand;
    }

    public ExpressionSymbol getSecondOperand() {
        return null;
    }

    public ExpressionSymbol getThirdOperand() {
        return null;
    }

    public ExpressionSymbol[] getExpressions() {
        return null;
    }

    public int getDataValue() {
        return dataValue;
    }

    public int getIndex() {
        return index;
    }

    protected ExpressionSymbol firstOperand;
    private NameSymbol name;
    private int index;
    int category = CATEGORY_WRAPPER;

    ExpressionSymbol(int code, int index) {
        super(code);
        this.index = index;
    }

    void setCategory(int category) {
        this.category = category;
    }

    void convertToTypecast(ReadTextBuffer b) {
        internalError("convertToTypecast: Not an operator expression.");
    }

    void addOperand(ExpressionSymbol operand) {
        // Unwrap a wrapper that holds an operand
        if (operand.dataValue == 0 && operand.firstOperand != null)
            operand = operand.firstOperand;
        // Unary operator
        if (firstOperand == null)
            firstOperand = operand;
        else
            internalError("addOperand (ES): Already full!");
    }

    // During parsing, it's important to tie all things together.  With
    // expressions, this often involves putting this expression underneath
    // another one if it is the first operand of an operator.
    void doneParsing() {
        // Nested expressions hand themselves to the enclosing expression; only the outermost one
        // is attached to a code element, statement or control statement.
        if (parent instanceof ExpressionSymbol) {
            ((ExpressionSymbol) parent).addOperand(this);
        } else {
            // This expression is hooked up to the rest of the tree
            if (dataValue == 0) {
                category = CATEGORY_WRAPPER;
            }

            if (parent instanceof CodeElement) {
                ((CodeElement) parent).setExpression(this);
            } else if (parent instanceof StatementSymbol) {
                ((StatementSymbol) parent).setExpression(this);
            } else if (parent.code == 570) {
                // Parenthesized expression of a control statement
                ((ControlStatement) parent.parent).setParenExpr(this);
            }
        }

        super.doneParsing();
    }

    // This method gets the expression class of this operator for the
    // expression stack.
    public int classify() {
        // Expression class used by the expression stack: 1 prefix, 2 binary-style, 3 postfix, 4
        // conditional, 0 operand.
        switch (category) {
            case CATEGORY_ASG_OPERATOR:
            case CATEGORY_INFIX_OPERATOR:
            case CATEGORY_TYPECAST:
            case CATEGORY_DOT_OPERATOR:
            case CATEGORY_BRACKET_DEREFERENCE:
                return 2;
            case CATEGORY_QUES_OPERATOR:
                return 4;
            case CATEGORY_PREFIX_OPERATOR:
                return 1;
            case CATEGORY_POSTFIX_OPERATOR:
            case CATEGORY_PRIMARY_BRACKETS:
                return 3;
            default:
                return 0;
        }
    }

    // This method returns the precedence of this operator.
    public int getPrecedence() {
        // Return the precedence of a dereference
        if (category == CATEGORY_PRIMARY_BRACKETS)
            return getPrecedence(LBRACKET, false);

        // Prefix flag lets DEC, INC, MINUS and PLUS take the prefix precedence 5 instead of
        // their infix value.
        return getPrecedence(dataValue, category == CATEGORY_PREFIX_OPERATOR);
    }

    // This method gets the expression associativity of this operator.
    public int getAssociativity() {
        // -1 groups right to left, 1 left to right, 0 for non-operators.
        switch (category) {
            case CATEGORY_ASG_OPERATOR:
            case CATEGORY_QUES_OPERATOR:
            case CATEGORY_TYPECAST:
                return -1;

            case CATEGORY_DOT_OPERATOR:
            case CATEGORY_INFIX_OPERATOR:
            case CATEGORY_BRACKET_DEREFERENCE:
            case CATEGORY_PRIMARY_BRACKETS:
                return 1;

            default:
                return 0;
        }
    }

    public void addOperand(ExpressionObject o) {
        addOperand((ExpressionSymbol) o);
    }

    /**
     * Required by ExpressionObject; closing needs no work here.
     */
    public void closeOperator(Object o) {
    }

    // Implements Nameable
    public NameSymbol getName() {
        return name;
    }

    public void setName(NameSymbol name) {
        this.name = name;
    }

    /** 
     * Gets the precedence of an operator code.
     * @param value the operator code
     * @param prefix whether the operator is used as a prefix operator, which
     *        may give it a different precedence than its infix form
     */
    public static int getPrecedence(int value, boolean prefix) {
        // Smaller values bind tighter
        switch (value) {
            case BAND:
                return 11;
            case LNOT:
            case BNOT:
            case LPAREN:
                return 5;
            case BOR:
                return 13;
            case BXOR:
                return 12;
            case DEC:
            case INC:
                return prefix ? 5 : 4;
            case DIV:
            case MOD:
            case STAR:
                return 6;
            case DOT:
            case LBRACKET:
                return 3;
            case EQUAL:
            case NOT_EQUAL:
                return 10;
            case GE:
            case GT:
            case LE:
            case LT:
            case INSTANCEOF:
                return 9;
            case LAND:
                return 14;
            case LOR:
                return 15;
            case SL:
            case SR:
            case BSR:
                return 8;
            case MINUS:
            case PLUS:
                return prefix ? 5 : 7;
            case QUES:
                return 16;
            default:
                // Any code not listed must be an assignment operator, which binds loosest at 17;
                // anything else throws.
                if (JavaSyntaxRecognizer.isAssignmentOperator(value))
                    return 17;
                throw new RuntimeException("getPrecedence: invalid value " + value);
        }

    }
}
