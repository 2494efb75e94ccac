package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * A function/procedure in a PackageSymbol, or a sub-procedure/sub-function
 * inside of either of the above. <p>
 *<a name="CODE_MODEL" shape="rect" ></a> <p>
 */
public class FunctionSymbol extends CodeBlockSymbol implements Nameable {
  static final FunctionSymbol[] EMPTY_ARRAY = new FunctionSymbol[0];

  private NameSymbol name;
  private TypeSymbol type;

  /** Determine if this function is a procedure, null return. */
  public boolean isProcedure() {return code == SYNTAX_PROCEDURE;}
  /** Retrieve an array of all the parameter variables of this function.
   *  @return an array of all parameters of this function or procedure.
   *     Will return a zero-length array if none were found.
   */
  public VariableSymbol[] getParameters() {return parameterArray;}
  /** Retrieve the return type of this function.  Procedures
   *  will return null.
   *  @return the return type of the function, or null if it is a procedure.
   */
  public TypeSymbol getReturnType() {return type;}

  /**
   * Parameters are kept apart from the block's variables; a caller wanting both must combine
   * getParameters and getVariables.
   */
  private ArrayList parameters = ArrayListHeap.allocArrayList();
  private VariableSymbol[] parameterArray;

  FunctionSymbol(int code) {
    super(code);
  }

  void addParameter(VariableSymbol stnt) {
    parameters.add(stnt);
  }

  void setReturnType(TypeSymbol type) {
    this.type = type;
  }

  /**
   * The superclass builds the block arrays before this function is handed to its parent. A parent
   * with code 25 is cast to RootSymbol, and any other parent must be a CodeBlockSymbol or the cast
   * throws.
   */
  void doneParsing() {
    super.doneParsing();
    generateParameterArray();
    if (parent.code == SYNTAX_PLSQL_ROOT) {
      ((RootSymbol)parent).addFunction(this);
    } else {
      // Probably a procedure or function nested within a function or procedure.
      ((CodeBlockSymbol)parent).addFunction(this);
    }
  }

  private void generateParameterArray() {
    parameterArray = VariableSymbol.EMPTY_ARRAY;
    parameterArray = (VariableSymbol[]) parameters.toArray(parameterArray);
    ArrayListHeap.freeArrayList(parameters);
    parameters = null;
  }

  /* Nameable interface: getName and setName. */

  /**
   * Retrieve the name of the function or procedure.  Null if a
   * parsing error kept the recognizer from determining the name.
   * @return the name
   */
  public NameSymbol getName() {return name;}

  /** Convenience accessor, to minimize implements Nameable
   *  side-effects in sub-classes. */
  public void setName(NameSymbol newName) {name = newName;}
}
