package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;

/**
 * A where expression.
 * 
 */
public class WhereObject extends Operation {
  public static final String TYPE = "WHERE";

  /**
   * The logical operator AND.
   */
  public static final int AND = 372;

  /**
   * The logical operator OR.
   */
  public static final int OR = 373;

  /**
   * Initialize member data.
   */
  private void initialize() {
    // AND is the default so a where built from a single expression still has a valid operator.
    m_logic = AND;
  }

  /**
   * Constructor.
   */
  public WhereObject() {
    initialize();
    // A where expression is written as infix terms, not as a function call, and its argument order
    // is kept significant.
    setFunctionFormat(false);
    setCommutative(false);
    // No fixed separator is set; the joining word comes from the AND or OR operator instead.
    setSeparator(null);
  }

  /**
   * Creates a where expression with the specified expression.
   * 
   * @param exp
   *          the expression
   */
  public WhereObject(SQLFragment exp) {
    this();
    setArguments(new SQLFragment[] { exp });
  }

  /**
   * Creates a where expression with a list of expressions.
   * 
   * @param expressions
   *          the list of expressions
   * @param logic
   *          the logical "and" or "or" operator used to combine the
   *          expressions
   */
  public WhereObject(SQLFragment[] expressions, int logic) {
    this();
    setArguments(expressions);
    // Arguments are set before the operator, so an invalid logic value throws only after the
    // expressions are already attached.
    setOperator(logic);
  }

  /**
   * Gets the type. A where expression returns WhereObject.TYPE
   * 
   * @return "WHERE", which is a string constant in this class.
   */
  public String getType() {
    return TYPE;
  }

  /**
   * Sets the logical operator use to combine member expressions.
   * 
   * @param logic
   *          AND or OR
   */
  public void setOperator(int logic) {
    if (logic == AND || logic == OR) {
      m_logic = logic;
    } else {
      // Only AND and OR are accepted; any other code leaves the current operator unchanged.
      throw new IllegalArgumentException(DBArb.getString(17));
    }
  }

  /**
   * Gets the logical operator, and or or.
   * 
   * @return the logical operator
   */
  public int getOperator() {
    return m_logic;
  }

  /**
   * Gets the text of the logical operator for this expression.
   * 
   * @return the text
   */
  public String getOperatorText() {
    // Since setOperator only accepts AND or OR, this never returns null for a stored operator.
    return getOperatorText(m_logic);
  }

  /**
   * Copies information in this where expression into the target object and
   * returns the target object. If the specified target is not null, then it
   * is used as the target object. Otherwise a new WhereObject instance is
   * created. This method is used as the implementation of the JavaBeans
   * clone pattern.
   * 
   * @param target
   *          the target object into which to copy
   * @return the target object
   */
  public Object copyTo(Object target) {
    WhereObject copy = (target != null) ? (WhereObject) target : new WhereObject();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Copies information in this where expression into the target object.
   * 
   * @param target
   *          the where expression to copy information into.
   */
  protected void copyToImpl(WhereObject target) {
    super.copyToImpl(target);
    target.m_logic = m_logic;
  }

  /**
   * Determines if this SQL expression is functionally equal to another.
   * 
   * @param obj
   *          the other object
   * @return true if the objects are equal and of the same type
   */
  public boolean equals(Object obj) {
    return (obj instanceof WhereObject) && equalsImpl((WhereObject) obj);
  }

  /**
   * Determines if this WhereObject is functionally equal to another.
   * Compares some of the member data from this object and from the other.
   * 
   * @param other
   *          the other WhereObject
   * @return true if the members are functionally equal
   */
  protected boolean equalsImpl(WhereObject other) {
    // Two where expressions with the same arguments but different operators are not equal.
    return super.equalsImpl(other) && other.m_logic == m_logic;
  }

  /**
   * Determines if the specified integer is the logical operator AND or OR which
   * are used in a where expression.
   * 
   * @param i
   *          the integer
   * @return true if the integer is AND or OR
   */
  public static boolean isWhereOperator(int i) {
    boolean retval = false;
    if (i == AND || i == OR) {
      retval = true;
    }
    return retval;
  }

  /**
   * Gets the logical operator text for the specified logical operator
   * used in a where expression. If the operator cannot be identified a null is
   * returned.
   * 
   * @param logic
   *          the integer
   * @return AND or OR, or null
   */
  public static String getOperatorText(int logic) {
    // Codes other than AND and OR give null, so callers must check before appending the text.
    String retval = null;
    if (logic == AND) {
      retval = "AND";
    } else if (logic == OR) {
      retval = "OR";
    }
    return retval;
  }

  /**
   * The logical operator used to combine the member where expressions.
   */
  private int m_logic;

}
