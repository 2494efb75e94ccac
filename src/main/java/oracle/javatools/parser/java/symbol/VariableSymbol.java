/*
 * Represents one declared variable with its initializer, index and type. useType gives it its own
 * copy of a declared type, adding the variable's own array dimension.
 */
package oracle.javatools.parser.java.symbol;

/**
 * @hidden
 */
public class VariableSymbol extends HasModifiers implements Nameable 
{

  public TypeSymbol getType() {
    return type;
  }

  public ExpressionSymbol getInitializer() {
    return initializer;
  } 
  
  public int getIndex() {
    return index;
  }
  
  private NameSymbol name = null;
  private TypeSymbol type = null;
  
  private ExpressionSymbol initializer;
  private int arrayDimension;

  /**
   * @hidden 
   * @see #getIndex()
   */
  private int index;

  VariableSymbol(int index) 
  {
    super( SYNTAX_VARIABLE_DECLARATOR );
    this.index = index;
  }
  
  void setInitializer( ExpressionSymbol init ) {
    this.initializer = init;
  }

  /**
   * Dimensions are always counted on the variable, and on its type only once a type exists, so
   * dimensions added before useType are folded in there.
   */
  void incrementArrayDimension(int amount) {
    arrayDimension += amount;
    if( type != null ) {
      type.incrementArrayDimension( amount );
    }
  }
  
  void useType(TypeSymbol srcType, JavaSymbolFactory factory) 
  {
    // Copy the source type, adding this variable's own array dimension.
    TypeSymbol newType = factory.newTypeSymbol();
    
    newType.parent = this;
    newType.startOffset = srcType.startOffset;
    newType.endOffset = srcType.endOffset;
    newType.setName( srcType.getName() );
    // For example, a source type of dimension 1 and a variable dimension of 1 give a type
    // dimension of 2. The name object is shared with the source type.
    newType.incrementArrayDimension( srcType.getArrayDimension() + arrayDimension );

    this.type = newType;

    // The variable's start offset moves back to cover the type when the type begins earlier.
    if( srcType.startOffset < startOffset ) {
      startOffset = srcType.startOffset;
    }

  } // useType 

  public NameSymbol getName() {
    return name;
  }

  public void setName(NameSymbol name) {
    this.name = name;
  }

  static final VariableSymbol[] EMPTY_ARRAY = new VariableSymbol[0];
}
