package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * Generic AbstractSQLFragment which just contains an unparsed sql
 * string inside the surrounding dbarb hierarchy.
 */
public class SimpleSQLFragment extends AbstractSQLFragment {

  /**
   * Constructor
   */
  public SimpleSQLFragment() {
  }

  /**
   * Constructor
   * @param sql The sql text
   */
  public SimpleSQLFragment(String sql) {
    setSQLText(sql);
  }

  /**
   * Set or change the text contained in the DBArb hierarchy.
   * @param sql The sql text
   */
  public void setSQLText(String sql) {
    // No parsing or validation happens; null is stored as given and getSQLText then returns null.
    m_sqlText = sql;
  }

  /**
   * Gets the sql text.
   * @return the sql text
   */
  public String getSQLText() {
    return m_sqlText;
  }

  /**
   * Copies information in this simple sql fragment into the target object and
   * returns the target object.  If the specified target is not null, then it
   * is used as the target object.  Otherwise a new SimpleSQLFragment instance
   * is created.  This method is used as the implementation of the JavaBeans
   * clone pattern.
   * @param target the target object into which to copy
   * @return the target object
   */
  public Object copyTo(Object target) {
    // A null target gets a fresh SimpleSQLFragment; a non-null target of another type fails the
    // cast with a ClassCastException before anything is copied.
    SimpleSQLFragment copy = (target != null) ? (SimpleSQLFragment)target : new SimpleSQLFragment();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Copies information in this simple sql fragment into the target object.
   * Copies the simple sql fragment information into the target as well as
   * all children of this object.
   * @param target the simple sql fragment to copy information into.
   */
  protected void copyToImpl(SimpleSQLFragment target) {
    super.copyToImpl(target);
    // The text is a String reference, so copy and original share the same immutable value.
    target.m_sqlText = m_sqlText;
  }

  /**
   * Dermines if this sql fragment is functionally equal to another.
   *
   * @param obj the other object
   * @return true if the objects are equal and of the same type
   */
  public boolean equals(Object obj) {
    boolean retval = false;
    if (obj instanceof SimpleSQLFragment) {
      retval = equalsImpl((SimpleSQLFragment)obj);
    }
    return retval;
  }

  /**
   * Determines if this SimpleSQLFragment is functionally equal to another. Compares some
   * of the member data from this object and from the other.
   *
   * @param other the other SimpleSQLFragment
   * @return true if the members are functionally equal 
   */
  protected boolean equalsImpl(SimpleSQLFragment other) {
    // Two fragments with null text compare equal here, and the text comparison only runs once the
    // inherited state matches.
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(other.m_sqlText,m_sqlText);
  }

  /**
   * Returns an array of SimpleSQLFragments from an array of strings.
   *
   * @param sql the array of strings
   * @return the array of SimpleSQLFragments
   */
  public static SimpleSQLFragment[] newArray(String[] sql) {
    // A null array throws NullPointerException; null elements become fragments with null text
    // rather than being skipped.
    SimpleSQLFragment[] retval = new SimpleSQLFragment[sql.length];
    for (int i=0; i<retval.length; i++) {
      retval[i] = new SimpleSQLFragment(sql[i]);
    }
    return retval;
  }

  /**
   * The sql text.
   */
  private String m_sqlText;
}
