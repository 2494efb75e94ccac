/*
 * Builds the top node of a parsed expression. The first operand is kept directly, and a second
 * operand switches to an ExpressionStack that process later resolves into one operand tree. After
 * that, a long left-leaning chain of binary additions is reshaped by repeated rotations along its
 * left spine. Error symbols are held in an array that reads as empty until setErrorArray supplies
 * one.
 */
package oracle.javatools.parser.java.symbol;

import oracle.javatools.parser.util.ExpressionStack;

class ExpressionWrapper extends ExpressionSymbol implements ErrorReporter {
    public boolean hasErrors() {
        // A null array is replaced with the shared empty array, so callers never get null and an
        // unset wrapper reports no errors.
        if ( null == errorArray ) {
            errorArray = ErrorSymbol.EMPTY_ARRAY;
        }
        return errorArray.length > 0;        
    }

    public ErrorSymbol [] getErrors() {
        if ( null == errorArray ) {
            errorArray = ErrorSymbol.EMPTY_ARRAY;
        }
        return errorArray;
    }

    public final void setErrorArray(ErrorSymbol[] errorArray) {
        this.errorArray = errorArray;
    }
    private ErrorSymbol[] errorArray = null;
    
    private ExpressionStack stack;

    ExpressionWrapper(int code, int index) {
        super(code, index);
    }

    void addOperand(ExpressionSymbol operand) {
        if (firstOperand == null)
            firstOperand = operand;
        else { // second operand starts the ExpressionStack
            // The stack is created only when a second operand arrives, and it is seeded with the
            // earlier first operand so both are resolved together; a single-operand wrapper never
            // allocates one.
            if (stack == null) {
                stack = new ExpressionStack();
                stack.add(firstOperand);
            }
            stack.add(operand);
        }
    }

    void process(JavaSymbolFactory f) {
        if (stack != null) {
            stack.setClosingArgument(f);
            firstOperand = (ExpressionSymbol)stack.process();
            stack = null; // all done with it now

            // Check for really long sets of adds, like:
            // "foo = a + b + c + d + e + f;"
            // This needs to be re-balanced into a true tree
            if (isBinaryPlus(firstOperand))
                firstOperand = rebalance(firstOperand);
        }
    }

    private static boolean isBinaryPlus(ExpressionSymbol e) {
        return (e.getExactCode() == PLUS && e.getCategory() ==
            ExpressionSymbol.CATEGORY_INFIX_OPERATOR);
    }

    private static ExpressionSymbol rotate(ExpressionSymbol root) {
        ExpressionSymbol pivot = root.firstOperand;
        OperatorExpression child = (OperatorExpression)pivot.firstOperand;
        ExpressionSymbol grandchild = child.secondOperand;
        // Fix rotation pointers
        root.firstOperand = child;
        child.secondOperand = pivot;
        pivot.firstOperand = grandchild;

        return child;
    }

    private static ExpressionSymbol rebalance(ExpressionSymbol root) {
        ExpressionSymbol current = root;

        // Counts the binary additions down the left spine; "a + b + c + d + e + f" gives 5, which
        // is over the limit of 4.
        int count = 0;
        while (isBinaryPlus(current)) {
            current = current.firstOperand;
            count++;
        }
        // Tree wouldn't benefit from balancing
        if (count <= 4)
            return root;

        while (true) {
            // Rotate along the left spine of additions
            for (current = root; isBinaryPlus(current.firstOperand) && isBinaryPlus(current
                .firstOperand.firstOperand); current = rotate(current)) {
                ;
            }

            // Each pass halves count, so a count of 5 gets one pass and a count of 20 gets three
            // (10, 5, 2).
            count /= 2;
            if (count <= 4)
                break;
        }

        return root;
    }

}
