package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Superclass to store a PL/SQL code block.
 *<a name="CODE_MODEL" shape="rect" ></a> <p>
 * Each CodeBlockSymbol contains arrays of types, variables,
 * statements and subfunctions from the PL/SQL code block.  Note that
 * if this is a function or procedure, the parameters are NOT included
 * in the variable list.  So to get all the variables in a function,
 * you can retrieve the parameters and the variables and combine them
 * directly.<p>
 */
public class CodeBlockSymbol extends PlsqlSymbol {
  /** Retrieve an array of all the variables in this code block.
   *  @return an array of all the variables in the area of code.
   *     Will return a zero-length array if none were found.
   */
  public VariableSymbol[] getVariables() {return variableArray;}
  /** Retrieve an array of all the types in this code block.
   *  @return an array of all the types in the area of code
   *     Will return a zero-length array if none were found.
   */
  public VariableSymbol[] getTypes() {return typeArray;}
  /** Retrieve an array of all the statements in this code block.
   *  @return an array of all the statements in the area of code
   *     Will return a zero-length array if none were found.
   */
  public Statement[] getStatements() {return statementArray;}
  /** Retrieve an array of all the sub-functions contained in
   *  this code block.
   *  @return an array of all the subfunctions found in this code area.
   *    Will return a zero-length array if no subfunctions exist.
   */
  public FunctionSymbol[] getFunctions() {return functionArray;}

  /**
   * These lists are borrowed from ArrayListHeap and are handed back and set to null in
   * doneParsing. After that, any add* call fails on the null list.
   */
  private ArrayList variables = ArrayListHeap.allocArrayList();
  private ArrayList types  = ArrayListHeap.allocArrayList();
  private ArrayList statements = ArrayListHeap.allocArrayList();
  private ArrayList functions = ArrayListHeap.allocArrayList();

  /**
   * Each array stays null until doneParsing runs, so the getters return null before then.
   * Afterwards an empty block gets the shared EMPTY_ARRAY, not a fresh array.
   */
  private VariableSymbol[] variableArray;
  private VariableSymbol[] typeArray;
  private Statement[] statementArray;
  private FunctionSymbol[] functionArray;

  CodeBlockSymbol(int code) {
    super(code);
  }

  void addVariable(VariableSymbol symbol) {
    variables.add(symbol);
  }

  void addType(VariableSymbol symbol) {
    types.add(symbol);
  }

  void addStatement(Statement statement) {
    statements.add(statement);
  }

  void addFunction(FunctionSymbol symbol) {
    functions.add(symbol);
  }

  /**
   * Each generate step frees its list and nulls it, so doneParsing may run only once per block.
   */
  void doneParsing() {
    super.doneParsing();
    generateVariableArray();
    generateTypeArray();
    generateStatementArray();
    generateFunctionArray();
  }

  private void generateVariableArray() {
    // Passing the shared zero-length array lets toArray return that same array when the list is
    // empty. A non-empty list gets a new typed array, which the cast relies on.
    variableArray = VariableSymbol.EMPTY_ARRAY;
    variableArray = (VariableSymbol[]) variables.toArray(variableArray);
    ArrayListHeap.freeArrayList(variables);
    variables = null;
  }

  private void generateTypeArray() {
    typeArray = VariableSymbol.EMPTY_ARRAY;
    typeArray = (VariableSymbol[]) types.toArray(typeArray);
    ArrayListHeap.freeArrayList(types);
    types = null;
  }

  private void generateStatementArray() {
    statementArray = Statement.EMPTY_ARRAY;
    statementArray = (Statement[]) statements.toArray(statementArray);
    ArrayListHeap.freeArrayList(statements);
    statements = null;
  }

  private void generateFunctionArray() {
    functionArray = FunctionSymbol.EMPTY_ARRAY;
    functionArray = (FunctionSymbol[]) functions.toArray(functionArray);
    ArrayListHeap.freeArrayList(functions);
    functions = null;
  }
}
