/*
 * Models a statement node that may carry a nested child statement, a code block, a main expression
 * and an optional second expression, plus any labels on it. Labels collect in a list during
 * parsing. setChild hands both the labels and the enclosing scope down to the child. doneParsing
 * then freezes whatever labels remain into the array used by getLabels and findLabel.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.java.v1.JavaTokens;

/**
 * Represents all statements.
 * This includes control statements.
 */
public class StatementSymbol extends JavaSymbol
implements JavaTokens, Scope {

  public static final int TYPE_EXPRESSION  = 1; //: A semicolon terminated statement
  public static final int TYPE_CONTROL     = 2; //: Control statement
  public static final int TYPE_BLOCK       = 3; //: Block
  public static final int TYPE_SWITCH_CASE = 4; //: Handles case and default for switch
  public static final int TYPE_SQL         = 5; //: SQL Statement

  // Expression prefixes
  public static final int PREFIX_RETURN   = 129;
  public static final int PREFIX_THROW    = 137;

  public static final int PREFIX_BREAK    = 98;
  public static final int PREFIX_CONTINUE = 105;
  public static final int PREFIX_ASSERT   = 144;

  private StatementSymbol child;
  private CodeBlockSymbol block;
  private ExpressionSymbol expression;
  private ExpressionSymbol optional;
  /**
   * Null until the first label is added. setChild moves this list to the child.
   */
  protected ArrayList labels;
  private NameSymbol[] labelArray;

  private Scope scope;

  /*
   *************************** SIMPLE ACCESSORS ***********************
   */
  public int getStmtType() {
    final CodeBlockSymbol blk = getBlock();
    // A block decides the result: a statement with a block is TYPE_BLOCK, and any other is
    // TYPE_EXPRESSION, whatever its expressions or child.
    return blk == null ? TYPE_EXPRESSION : TYPE_BLOCK;
  }

  public CodeBlockSymbol getBlock() { return block; }
  public ExpressionSymbol getExprSymbol() { return expression; }
  public ExpressionSymbol getOptionalExpr() { return optional; }

  public int getExprPrefix() { return dataValue; }

  /**
   * Builds the array on the first call if doneParsing has not done so yet; after that the existing
   * array is returned.
   */
  public NameSymbol[] getLabels() {
    if (labelArray==null) generateLabelArray();
    return labelArray;
  }

  /*
   *************************** SCOPE INTERFACE ***********************
   */
  public int getScopeType() { return 5; }
  public Scope getEnclosingScope() { return scope; }
  public void setEnclosingScope(Scope scope) {this.scope = scope; }

  public int getModifiers() { return 0; }

  /**
   * Searches only this statement's own labels with a linear scan; enclosing statements are not
   * consulted here.
   */
  public boolean findLabel(final String name) {
    final NameSymbol[] labelSyms = getLabels();
    final int labelCount = labelSyms.length;
    for (int i=0;i<labelCount;i++)
      if (matches(labelSyms[i], name)) return true;
    return false;
  }

  public VariableSymbol findVariable(String name) { return null; }
  public ClassSymbol findType(String name) { return null; }

  public VariableSymbol[] getVariables() { return VariableSymbol.EMPTY_ARRAY; }
  public ClassSymbol[] getClasses() { return ClassSymbol.EMPTY_ARRAY; }
  public CatchClause[] getCatchClauses() { return CatchClause.EMPTY_ARRAY; }

  /*
   *************************** SUPPORT ***********************
   */
  private void initFields() {
    child = null;
    block = null;
    expression = null;
    optional = null;
    labels = null;
    labelArray = null;
  }

  /**
   * Constructor.
   */
  StatementSymbol(final int code) {
    super(code);
    initFields();
  }

  /**
   * Labels are ignored here. optional can only be set after expression, so a non-null expression
   * already covers that case.
   */
  boolean isEmpty() {
    return (child==null && block==null && expression==null);
  }

  void setChild(final StatementSymbol stmt) {
    child = stmt;

    // Give any labels ours
    child.labels = labels;
    labels = null;

    // The child receives whatever scope is set at this moment, so the enclosing scope must be set
    // before setChild is called.
    stmt.setEnclosingScope(scope);
  }

  StatementSymbol getChild() { return child; }
  void setBlock(final CodeBlockSymbol block) { this.block = block; }

  void setExpression(final ExpressionSymbol e) {
    // The first call fills expression and every later call overwrites optional. After three calls,
    // only the first and third expressions are kept.
    if (expression!= null) {
      // A second expression is kept as the optional one.
      optional = e;
    } else {
      expression = e;
    }
  }

  void addLabel(final NameSymbol label) {
    if (labels==null) labels = allocArrayList();
    labels.add(label);
  }

  void doneParsing() {
    super.doneParsing();
    generateLabelArray();
  }

  private void generateLabelArray() {
    if (labels==null) {
      // With no labels the shared empty array is used, so getLabels never returns null once this
      // has run.
      labelArray = NameSymbol.EMPTY_ARRAY;
    } else {
      final int size = labels.size();
      labelArray = (NameSymbol[])labels.toArray(new NameSymbol[size]);
      freeArrayList(labels);
      labels = null;
    }
  }
}
