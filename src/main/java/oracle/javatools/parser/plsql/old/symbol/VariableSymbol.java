package oracle.javatools.parser.plsql.old.symbol;

/**
 * Used for parameters, types and variables alike; the syntax code tells which.
 */
public class VariableSymbol extends PlsqlSymbol implements Nameable
{

  static final VariableSymbol[] EMPTY_ARRAY = new VariableSymbol[0];

  private NameSymbol name;
  private TypeSymbol type;


  public TypeSymbol getType() { return( type ); }

  private void initFields()
  {
    name = null;
    type = null;
  } // initFields()


  VariableSymbol(int code)
  {    
    super(code);
    initFields();
  } // constructor()


  // Called by the symbol factory when the declared type has been finished.
  void useType(TypeSymbol srcType)
  {
    // Only stores the reference; the type's name is recorded separately by the factory.
    type = srcType;
  } // useType()


  public NameSymbol getName() { return( name ); }

  /**
   * Set by the factory when a name symbol under this variable is finished.
   */
  public void setName(NameSymbol name) { this.name = name; }

} // class VariableSymbol
