/*
 * Represents a parsed method or constructor declaration, told apart by its syntax code. While
 * parsing, parameters gather in a pooled list and the thrown classes are set. doneParsing then
 * copies the parameters into a fixed array and returns the list to the pool, so getParameters,
 * getVariables and findVariable need doneParsing to have run first. When the method has no return
 * type of its own, it uses the type of an enclosing member declaration.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * @hidden
 */
public class MethodSymbol extends MemberSymbol implements Nameable {

  public boolean isConstructor() {
    return code == SYNTAX_CONSTRUCTOR_DECLARATION;
  }

  public VariableSymbol[] getParameters() {
    return parameterArray;
  }
  
  public NameSymbol[] getThrows() {
    return thrownClasses != null ? thrownClasses.listClasses() : NameSymbol.EMPTY_ARRAY;
  }

  public TypeSymbol[] getThrownTypes() {
    return thrownClasses != null ? thrownClasses.listClassTypes() : TypeSymbol.EMPTY_ARRAY;
  }
  
  public TypeSymbol getReturnType() {
    return getType();
  }

  public int getScopeType() {
    return 3;
  }
  
  /**
   * Searches the parameters.
   */
  public VariableSymbol findVariable(String name) {
    VariableSymbol[] paramSyms = getParameters();
    int paramCount = paramSyms.length;
    for( int i = 0; i < paramCount; i++ ) {
      VariableSymbol paramSym = paramSyms[i];
      // Null slots are skipped. The first parameter whose name matches is returned, and null comes
      // back when none matches.
      if( paramSym!= null && matches(paramSym, name) ) return paramSym;      
    }
    return null;
  }

  /**
   * @hidden
   * Returns identical to {@link #getParameters()}.
   */
  public VariableSymbol[] getVariables() {
    return getParameters();
  }
  
  
  private NameSymbol name = null;
  private ArrayList parameters = ArrayListHeap.allocArrayList();

  private VariableSymbol[] parameterArray = null;
  private ClassListSymbol thrownClasses;

  MethodSymbol( int code ) {
    super( code );

    // Only the method and constructor codes are accepted; any other code is reported as an
    // internal error.
    if ((code != SYNTAX_METHOD_DECLARATION) && (code != SYNTAX_CONSTRUCTOR_DECLARATION)) {
      internalError( "Wrong code for a MethodSymbol" );
    }
  }

  TypeSymbol getType() {
    TypeSymbol type = super.getType();

    // Without a type of its own, use the type of the enclosing symbol

    if (type == null) {
      // Only a member-declaration parent supplies the fallback type; with any other parent the
      // result stays null.
      if (parent.code == SYNTAX_MEMBER_DECLARATION) {
        type = ((MemberSymbol)parent).getType();
      }
    }

    return type;
  }

  void addParameter( VariableSymbol param ) {
    parameters.add( param );
  }

  void setThrows( ClassListSymbol thrownClasses ) {
    this.thrownClasses = thrownClasses;
  }

  void addToClass( ClassBodySymbol body ) {
    // Constructors and methods are registered in separate collections of the class body.
    if (isConstructor()) {
      body.addConstructor( this );
    } else {
      body.addMethod( this );
    }
  }

  void doneParsing() {
    super.doneParsing();

    generateParameterArray();
  }

  private void generateParameterArray() {
    int size = parameters.size();

    parameterArray =
      (size > 0)
      ? (VariableSymbol[])parameters.toArray( new VariableSymbol[size] )
      : VariableSymbol.EMPTY_ARRAY;

    // The list goes back to the pool and the field is cleared, so addParameter must not be called
    // after this point.
    ArrayListHeap.freeArrayList( parameters );
    parameters = null;
  }

  /**
   * @hidden
   */
  public NameSymbol getName() {
    return name;
  }
  
  /**
   * @hidden
   */
  public void setName(NameSymbol name) {
    this.name = name;
  }

  static final MethodSymbol[] EMPTY_ARRAY = new MethodSymbol[0];
}
