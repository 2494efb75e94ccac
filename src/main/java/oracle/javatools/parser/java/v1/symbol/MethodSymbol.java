/*
 * Models a method or constructor. During parsing, the parser adds parameters one at a time and
 * sets the name, the return type and the throws list. doneParsing first runs the member-level
 * registration inherited from MemberSymbol, then freezes the parameter list into an array. That
 * array backs getParameters, findVariable and the scope's variable list.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/**
 * This class represents both methods and constructors.
 * <p>
 * You may filter this object by looking at it's code: METHOD and CONSTRUCTOR.
 */
public class MethodSymbol extends MemberSymbol implements Nameable {

  private NameSymbol name;
  /**
   * Collects parameters in declaration order while parsing. Once doneParsing has built
   * parameterArray, the list is freed and set to null, so addParameter works only before then.
   */
  private ArrayList parameters;
  private VariableSymbol[] parameterArray;
  private ClassListSymbol thrownClasses;

  public boolean isConstructor() { return code==CONSTRUCTOR; }

  /**
   * Returns null until doneParsing has built the array. After that it returns the shared empty
   * array when there are no parameters.
   */
  public VariableSymbol[] getParameters() { return parameterArray; }
  public NameSymbol[] getThrows() {
    return thrownClasses != null ? thrownClasses.listClasses() : NameSymbol.EMPTY_ARRAY;
  }

  public TypeSymbol[] getThrownTypes() {
    return thrownClasses != null ? thrownClasses.listClassTypes() : TypeSymbol.EMPTY_ARRAY;
  }

  public TypeSymbol getReturnType() {
    return getType( );
  }

  /*
   *************************** SCOPE INTERFACE ***********************
   */
  public int getScopeType() { return 3; }

  /**
   * Scans the parameters in declaration order and returns the first non-null one that matches, so
   * with duplicate names the earlier parameter wins. It relies on doneParsing having run, because
   * getParameters is null before then.
   */
  public VariableSymbol findVariable(final String name) {
    final VariableSymbol[] paramSyms = getParameters();
    final int paramCount = paramSyms.length;
    for (int i=0;i<paramCount;i++)
    {
      final VariableSymbol paramSym = paramSyms[i];
      if ((paramSym!=null)&&matches(paramSym,name))
        return paramSym;
    }
    return null;
  }

  public VariableSymbol[] getVariables() { return getParameters(); }

  /*
   *************************** SUPPORT ***********************.
   */
  private void initFields() {
    name = null;
    parameters = allocArrayList();
    parameterArray = null;
  }

  /** Constructor. */
  MethodSymbol(int code) {
    super(code);
    initFields();
    // Any code other than METHOD or CONSTRUCTOR is reported through internalError once the fields
    // are set up.
    if ((code!=METHOD)&&(code!=CONSTRUCTOR))
      internalError("Wrong code for a MethodSymbol");
  }

  /**
   * If this method has no type of its own and its parent is a member list (code 280), the parent
   * member's type is returned instead.
   */
  TypeSymbol getType() {
    final TypeSymbol t = super.getType();
    if (t==null&&parent.code==280)
      return ((MemberSymbol)parent).getType();
    return t;
  }

  void addParameter(final VariableSymbol param) {
    parameters.add(param);
  }

  void setThrows(final ClassListSymbol thrownClasses) {
    this.thrownClasses = thrownClasses;
  }

  /**
   * MemberSymbol.doneParsing calls this on the outer member's child; constructors and methods go
   * into separate lists of the class body.
   */
  void addToClass(final ClassBodySymbol body) {
    if (isConstructor()) {
      body.addConstructor(this);
    } else {
      body.addMethod(this);
    }
  }

  void doneParsing() {
    // The superclass step runs first, linking this method to its parent or class body before its
    // parameters are frozen.
    super.doneParsing();
    generateParameterArray();
  }

  private void generateParameterArray() {
    final int size = parameters.size();
    parameterArray = size>0 ?
    (VariableSymbol[])parameters.toArray(new VariableSymbol[size]) :
    VariableSymbol.EMPTY_ARRAY;
    // After the list is handed back through freeArrayList it is dropped, so addParameter has no
    // list to add to from here on.
    freeArrayList(parameters);
    parameters = null;
  }

  /*
       *************************** Encapsulation ***********************.
       */
  public NameSymbol getName() { return name; }
  public void setName(NameSymbol name) { this.name = name; }

  /*
       *************************** CONSTANTS ***********************.
       */
  /** An array provided for convenience. */
  static final MethodSymbol[] EMPTY_ARRAY = new MethodSymbol[0];
}
