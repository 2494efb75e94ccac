package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * ExpressionList is used to store lists of expressions separated by commas.
 */
public class ExpressionList extends ExpressionSymbol {
    /**
     * Gets the array of contained ExpressionSymbols
     */
    public ExpressionSymbol[] getExpressions() {
        return expressionArray;
    }

    /**
     * Returns null since this ExpressionSymbol is not an operator.
     */
    public ExpressionSymbol getFirstOperand() {
        // A list has no single operand; its members come from getExpressions.
        return null;
    }

    private ExpressionSymbol[] expressionArray = null;
    private ArrayList expressions = ArrayListHeap.allocArrayList();

    ExpressionList(int code, int index) {
        super(code, index);
    }

    void addOperand(ExpressionSymbol operand) {
        // This is a list of subsymbols seperated by comma
        // Unwrap a wrapper that holds an operand
        if (operand.dataValue == 0 && operand.firstOperand != null)
            operand = operand.firstOperand;
        expressions.add(operand);
    }

    void doneParsing() {
        // super.doneParsing runs first, which may attach this list to its parent before the array
        // exists.
        super.doneParsing();
        generateExpressionArray();
        // Eliminate the dummy ExpressionWrappers on each entry
        for (int i = 0; i < expressionArray.length; i++) {
            // Get rid of wrapper if it only has one child
            if (expressionArray[i].dataValue == 0)
                expressionArray[i] = expressionArray[i].getFirstOperand();
            // Fix their parents - they used to belong to wrappers
            expressionArray[i].parent = this;
        }
    }

    private void generateExpressionArray() {
        // Switch from list to an array
        int size = expressions.size();
        // An empty list shares EMPTY_ARRAY, so callers never get null after doneParsing.
        expressionArray = size > 0 ?
            (ExpressionSymbol[])expressions.toArray(new ExpressionSymbol[size]) :
            EMPTY_ARRAY;
        // Get rid of the list, free it up
        ArrayListHeap.freeArrayList(expressions);
        // The pooled list goes back to ArrayListHeap and is cleared here; addOperand after
        // doneParsing would fail on null.
        expressions = null;
    }
}
