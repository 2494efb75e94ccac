package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The base class for elements of a {@link CodeBlockSymbol}. 
 */
public class CodeElement extends HasModifiers {
  /**
   * The code element is not recognized.
   */
  public static final int TYPE_UNKNOWN = 0;
  
  /**
   * The code element is a local class.
   */
  public static final int TYPE_LOCAL_CLASS = 1;
  
  /**
   * The code element is a variable declaration.
   */
  public static final int TYPE_VARDECL = 2;
  
  /**
   * The code element is a statement.
   */
  public static final int TYPE_STATEMENT = 3;
  
  /**
   * The code element is an expression (statement expression list).
   */
  public static final int TYPE_EXPRESSION = 4;
  
  /**
   * Returns the code element type. Can be one of {@link #TYPE_UNKNOWN},
   * {@link #TYPE_LOCAL_CLASS}, {@link #TYPE_VARDECL}, {@link #TYPE_STATEMENT},
   * {@link #TYPE_EXPRESSION}.
   */
  public int getType() {
    // The type follows the last setter called, except that setStatement leaves a variable
    // declaration type in place.
    return type;
  }
  
  /**
   * Returns a {@link ClassSymbol} describing the class. Returns <i>null</i>
   * if this symbol does not represent a class declaration.
   */
  public ClassSymbol getClassDefinition() {
    return clazz;
  }
  
  /**
   * Returns a list of {@link VariableSymbol} defined by this code element.
   * Returns <i>null</i> if this symbol does not represent a variable 
   * declaration.
   */
  public VariableSymbol[] getVariables() {
    return variableArray;
  }
  
  /**
   * Returns a {@link StatementSymbol} describing the statement.
   * Returns <i>null</i> if this symbol does not represent a statement.
   */
  public StatementSymbol getStatement() {
    return statement;
  }
  
  /**
   * Returns an {@link ExpressionSymbol} describing the statement expression
   * list. Returns <i>null</i> if this symbol does not represent an expression.
   */
  public ExpressionSymbol getExpression() {
    return expression;
  }

  private int type = TYPE_UNKNOWN;
  private ClassSymbol clazz = null;
  private VariableSymbol[] variableArray = null;
  private StatementSymbol statement = null;
  private ExpressionSymbol expression = null;
  private ArrayList variables = null;

  CodeElement (int code) {
    super (code);
  }
  
  void setClass (ClassSymbol clazz) {
    this.clazz = clazz;
    this.type = TYPE_LOCAL_CLASS;
  }
  
  /**
   * A variable declaration might result in several symbols, as in
   * "Object o1,o2,o3;". When the parent is a variable declaration, the
   * variables are collected by the enclosing code element.
   */
  void addVariable (VariableSymbol var) {
    // Under the parent code checked here, a variable is passed up to the grandparent code element,
    // so one declaration of several names collects in one element; inside a control statement this
    // is an internal error.
    if (parent.code == SYNTAX_STATEMENT) {
      if (parent.parent instanceof ControlStatement)
        internalError ("CodeElement: vardecl in ctrl stmt.");
      else {
        CodeElement pp = (CodeElement) parent.parent;
            pp.addVariable (var);
      }
    } else {
      if (variables == null)
        variables = ArrayListHeap.allocArrayList();
      variables.add(var);
      // The first variable added turns this element into a variable declaration.
      this.type = TYPE_VARDECL;
    }
  }
  
  void setExpression (ExpressionSymbol expr) {
    this.expression = expr;
    this.type = TYPE_EXPRESSION;
  }
  
  void setStatement (StatementSymbol stmt) {
    this.statement = stmt;
    if (variables == null)
      this.type = TYPE_STATEMENT;
  }
  
  void doneParsing() {
    super.doneParsing();
    // Elements that never received a variable keep a null variable array, not an empty one.
    if (variables != null) {
      generateVariableArray();
    }
  }
  
  private void generateVariableArray() {
    int sz = variables.size();
    variableArray = sz > 0 ?
      (VariableSymbol[]) variables.toArray(new VariableSymbol[sz]) :
      VariableSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(variables);
    variables = null;
  }
  
  static final CodeElement[] EMPTY_ARRAY = new CodeElement[0];
}
