package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

public class ForStatement extends ControlStatement {
    /**
     * Gets the list of variables and/or expressions in the FOR's initalizer
     * (the first clause in the for statement).
     *
     * @return the list of initializers in this FOR statement
     */
    public CodeElement[] getInits() {
        // Null before doneParsing; afterwards an empty array when the initializer clause is blank.
        return initArray;
    }

    /**
     * Gets the conditional expression defined in the FOR. If one was not
     * specified, this will return null.
     *
     * @return the FOR's conditional or null if none specified
     */
    public ExpressionSymbol getConditional() {
        return conditional;
    }

    /**
     * Gets the list of updates found in the for loop. The return value will
     * be an array containing those items separated by commas in the final
     * clause of the FOR. Unlike the initializers array, this is simply an
     * array of ExpressionSymbols.
     *
     * @return the list of ExpressionSymbols in the FOR's update clause
     */
    public ExpressionSymbol[] getUpdates() {
        // Null before doneParsing; afterwards an empty array when the update clause is blank.
        return updateArray;
    }

    /**
     * Finds a variable, namely the variable declared in the initalizer for this
     * For loop (i.e. "i" in "for (int i = 0; i < 10; i++)" ). This will return
     * null if the variable wasn't found.
     */
    public VariableSymbol findVariable(String name) {
        CodeElement[] initSyms = getInits();
        int initCount = initSyms.length;
        for (int c = 0; c < initCount; c++) {
            CodeElement initSym = initSyms[c];
            if (initSym != null) {
                VariableSymbol[] varSyms = initSym.getVariables();
                // A non-null initializer with no variable list ends the search with null, so later
                // initializers are never examined.
                if (varSyms == null)
                    return null;
                int varCount = varSyms.length;
                for (int v = 0; v < varCount; v++) {
                    VariableSymbol varSym = varSyms[v];
                    // Match is by exact name text; unnamed variables never match.
                    if (varSym != null && matches(varSym, name))
                        return varSym;
                }
            }
        }

        return null;
    }

    private CodeElement[] initArray = null;
    private ExpressionSymbol conditional = null;
    private ExpressionSymbol[] updateArray = null;
    private ArrayList inits = ArrayListHeap.allocArrayList();
    private ArrayList updates = ArrayListHeap.allocArrayList();

    ForStatement() {
        super(FOR);
    }

    void addInit(CodeElement init) {
        inits.add(init);
    }

    void setConditional(ExpressionSymbol conditional) {
        this.conditional = conditional;
    }

    void addUpdate(ExpressionSymbol update) {
        updates.add(update);
    }

    void doneParsing() {
        // Superclass finishing runs first; the arrays are built after, and the pooled lists are
        // released.
        super.doneParsing();
        generateInitArray();
        generateUpdateArray();
    }

    private void generateInitArray() {
        // Switch from list to an array
        int size = inits.size();
        initArray = size > 0 ? (CodeElement[])inits.toArray(new CodeElement[size]) :
            CodeElement.EMPTY_ARRAY;
        // Get rid of the list, free it up
        ArrayListHeap.freeArrayList(inits);
        inits = null;
    }

    private void generateUpdateArray() {
        // Switch from list to an array
        int size = updates.size();
        updateArray = size > 0 ? (ExpressionSymbol[])updates.toArray(new
            ExpressionSymbol[size]) : ExpressionSymbol.EMPTY_ARRAY;
        // Get rid of the list, free it up
        ArrayListHeap.freeArrayList(updates);
        updates = null;
    }
}
