/*
 * Holds a formal parameter's name and type, each set by the parser through its setter and null
 * until then.
 */
package oracle.javatools.parser.java.symbol;

/**
 * @hidden
 */
class ParameterSymbol extends HasModifiers implements Nameable
{
  ParameterSymbol() 
  {
    super( SYNTAX_FORMAL_PAREMETER );
  } 

  TypeSymbol getType() {
    return type;
  }

  void setType( TypeSymbol type ) {
    this.type = type;
  } 

  private NameSymbol name = null;
  private TypeSymbol type = null;

  public NameSymbol getName() {
    return name;
  }
  
  public void setName(NameSymbol name) {
    this.name = name;
  }

  static final ParameterSymbol[] EMPTY_ARRAY = new ParameterSymbol[0];
}
