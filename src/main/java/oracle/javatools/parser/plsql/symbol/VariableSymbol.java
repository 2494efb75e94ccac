package oracle.javatools.parser.plsql.symbol;

/**
 * Represents a variable in the PLSQL parse tree
 */
public class VariableSymbol extends PlsqlSymbol implements Nameable{
  /**
   * Shared zero-length array, used as a non-null empty result.
   */
  static final VariableSymbol[] EMPTY_ARRAY= new VariableSymbol[0];
  private NameSymbol name;
  private TypeSymbol type;
  
  /**
   * Get the type of this variable
   */
  public TypeSymbol getType() {
    return type;
  }
  
  
  /**
   * Code 156 is a parameter, 510 a type added to its block, and 550 a variable added to its block.
   */
  VariableSymbol(int code) {
    super(code);
  }
  
  /**
   * Specify the type of this variable
   */
  void useType(TypeSymbol s) {
    // Called when a type symbol finishes directly under this variable; the last one set wins.
    type= s;
  }
  
  /**
   * Get the name of this variable
   */ 
  public NameSymbol getName() {
      return name;
  }
  
  /**
   * Set the name of this variable
   */
  public void setName(NameSymbol name) { this.name = name; }
}
