/*
 * Represents one parsed statement, which may wrap a code block, a main expression with an optional
 * second expression, and a nested child statement. Labels collected while parsing are either
 * handed down to a child statement or frozen into an array by doneParsing. As a Scope it answers
 * only label queries: variable and type lookups find nothing, and its enclosing scope is whatever
 * the parser sets.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.java.JavaTokens;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * @hidden
 */
public class StatementSymbol extends JavaSymbol implements Scope, JavaTokens {

  public static final int TYPE_EXPRESSION = 1;
  public static final int TYPE_CONTROL = 2;
  public static final int TYPE_BLOCK = 3;
  public static final int TYPE_SWITCH_CASE = 4;
  public static final int TYPE_SQL = 5;
  public static final int PREFIX_RETURN = 129;
  public static final int PREFIX_THROW = 137;
  public static final int PREFIX_BREAK = 98;
  public static final int PREFIX_CONTINUE = 105;
  public static final int PREFIX_ASSERT = 144;

  /**
   * This implementation returns TYPE_BLOCK when a block is set and TYPE_EXPRESSION otherwise.
   */
  public int getStmtType() {
    return 
      (getBlock() == null)
        ? TYPE_EXPRESSION
        : TYPE_BLOCK;
  }
  
  public CodeBlockSymbol getBlock() {
    return block;
  }
  
  public ExpressionSymbol getExprSymbol() {
    return expression;
  }
  
  public ExpressionSymbol getOptionalExpr() {
    return optional;
  }

  /**
   * Returns the inherited dataValue as the expression prefix.
   */
  public int getExprPrefix() {
    return dataValue;
  }
  
  public NameSymbol[] getLabels() {
    if( labelArray == null ) generateLabelArray();
    return labelArray;
  }
  
  /**
   * Always returns 5.
   */
  public int getScopeType() {
    return 5;
  }
  
  /**
   * Returns the enclosing scope, if one has been set.
   */
  public Scope getEnclosingScope() {
    return scope;
  }

  public void setEnclosingScope(Scope scope) {
    this.scope = scope;
  }

  /**
   * Always zero.
   */
  public int getModifiers() {
    return 0;
  }

  /**
   * Returns true if this statement has the given label.
   */
  public boolean findLabel(String name) {
    // getLabels builds the array on demand, so this also works before doneParsing. It returns true
    // on the first matching label.
    NameSymbol[] labelSyms = getLabels();
    int labelCount = labelSyms.length;
    for( int i = 0; i < labelCount; i++ ) {
      if( matches(labelSyms[i], name) ) return true;
    }
    return false;
  }
  
  /**
   * Always null.
   */
  public VariableSymbol findVariable(String name) {
    return null;
  }
  
  /**
   * Always null.
   */
  public ClassSymbol findType(String name) {
    return null;
  }

  /**
   * Always returns an empty array.
   * @hidden
   */
  public VariableSymbol[] getVariables() {
    return VariableSymbol.EMPTY_ARRAY;
  }
  
  /**
   * Always returns an empty array.
   * @hidden
   */
  public ClassSymbol[] getClasses() {
    return ClassSymbol.EMPTY_ARRAY;
  }
  
  /**
   * Always returns an empty array.
   */
  public CatchClause[] getCatchClauses() {
    return CatchClause.EMPTY_ARRAY;
  }

  private StatementSymbol child = null;
  private CodeBlockSymbol block = null;
  private ExpressionSymbol expression = null;
  private ExpressionSymbol optional = null;
  protected ArrayList labels = null;

  private  NameSymbol[] labelArray = null;

  private Scope scope;

  StatementSymbol( int code ) {
    super( code );
  }

  boolean isEmpty() {
    // The statement counts as empty when it has no child, block or expression; labels and the
    // optional expression do not affect this.
    return (child == null && block == null && expression == null);
  }

  void setChild( StatementSymbol stmt ) {
    // The labels seen so far move to the child and are cleared here, so they belong to the child
    // rather than to this statement. The child also inherits this statement's enclosing scope.
    // stmt must be non-null.
    child = stmt;

    child.labels = labels;
    labels = null;
    stmt.setEnclosingScope(scope);
  }

  StatementSymbol getChild() {
    return child;
  }

  void setBlock( CodeBlockSymbol block ) {
    this.block = block;
  }

  void setExpression( ExpressionSymbol expr ) {
    // The first expression set becomes the main one, and every later call overwrites only the
    // optional one. For example, three calls leave the first expression in expression and the
    // third in optional.
    if (expression != null) {
      optional = expr;
    } else {
      expression = expr;
    }
  }

  void addLabel( NameSymbol label ) {
    if( labels == null ) {
      // The list is taken from the pool only when the first label arrives, so statements without
      // labels never hold one.
      labels = ArrayListHeap.allocArrayList();
    }
    labels.add( label );
  }

  void doneParsing() {
    super.doneParsing();

    generateLabelArray();
  }

  private void generateLabelArray() {

    // Force labels array to be empty array, not null
    // allows users to check for labels without needing first to find the null

    if (labels == null) {
      labelArray = NameSymbol.EMPTY_ARRAY;
    } else {
      int size = labels.size();
      labelArray  = (NameSymbol[])labels.toArray( new NameSymbol[size] );
      ArrayListHeap.freeArrayList( labels );
      labels = null;  // so we don't try to reuse it
    }
  }
}
