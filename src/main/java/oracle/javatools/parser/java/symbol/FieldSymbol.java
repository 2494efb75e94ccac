package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

public class FieldSymbol extends MemberSymbol {
    /**
     * Gets the list of VariableSymbols declared using this field declaration.
     * For example: "int x, y, z" would return an array containing
     * VariableSymbols for x, y, and z.
     *
     * @return the array of fields declared in this symbol
     */
    public VariableSymbol[] getVariables() {
        // Null until doneParsing builds the array; empty declarations yield
        // VariableSymbol.EMPTY_ARRAY.
        return variableArray;
    }

    public TypeSymbol getType() {
        return super.getType();
    }

    private ArrayList variables = ArrayListHeap.allocArrayList();
    private VariableSymbol[] variableArray = null;

    FieldSymbol() {
        super(SYNTAX_FIELD_DECLARATION);
    }

    void addVariable(VariableSymbol var) {
        variables.add(var);
    }

    /**
     * Fields register through the body's addField so the class body keeps them in its own list.
     */
    void addToClass(ClassBodySymbol body) {
        body.addField(this);
    }

    void doneParsing() {
        super.doneParsing();
        generateVariableArray();
    }

    private void generateVariableArray() {
        // Switch from list to an array
        int size = variables.size();
        variableArray = size > 0 ? (VariableSymbol[]) variables.toArray(new
            VariableSymbol[size]) : VariableSymbol.EMPTY_ARRAY;
        // Get rid of the list, free it up
        ArrayListHeap.freeArrayList(variables);
        // The pooled list is freed here, so addVariable after doneParsing fails on null.
        variables = null;
    }

    static final FieldSymbol[] EMPTY_ARRAY = new FieldSymbol[0];
}
