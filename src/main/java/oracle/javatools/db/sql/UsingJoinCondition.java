package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;

/**
 * Specifies the USING syntax used to indicate the columns used to perform
 * a join.
 */
public class UsingJoinCondition extends AbstractSQLFragment
  implements JoinCondition {

  /**
   * The keyword USING.
   */
  public static final String USING = "USING";

  /**
   * Initialize member data.
   */
  private void initialize() {
    m_cols = new ArrayList();
  }

  /**
   * Creates a new using join condition expression with no columns.
   */
  public UsingJoinCondition() {
    initialize();
  }

  /**
   * Creates a new using join condition expression with the specified columns.
   *
   * @param cols the columns used to join
   */
  public UsingJoinCondition(FromObjectUsage[] cols) {
    initialize();
    setColumns(cols);
  }

  /**
   * Returns the columns used to join.
   *
   * @return the columns used to join
   */
  public FromObjectUsage[] getColumns() {
    return (FromObjectUsage[])m_cols.toArray(new FromObjectUsage[m_cols.size()]);
  }

  /**
   * Sets the columns used to join.
   *
   * @param cols the columns
   */
  public void setColumns(FromObjectUsage[] cols) {
    // Old columns are detached from this parent before the list is cleared, so they do not keep
    // pointing at this condition.
    setParents(m_cols,null);
    m_cols.clear();
    // A null array simply leaves the list empty; a null element throws NullPointerException after
    // the earlier elements were already added.
    for (int i=0; cols != null && i<cols.length; i++) {
      m_cols.add(cols[i]);
      cols[i].setParent(this);
    }
  }

  /**
   * Adds a column to the list of join columns.
   *
   * @param col the column
   */
  public void addColumn(FromObjectUsage col) {
    // A null column is added to the list but then throws on setParent, leaving the null in the
    // list.
    m_cols.add(col);
    col.setParent(this);
  }

  /**
   * Adds a column to the list of join columns.
   *
   * @param index the index in the list
   * @param col the column
   */
  public void addColumn(int index, FromObjectUsage col) {
    m_cols.add(index,col);
    col.setParent(this);
  }

  /**
   * Removes a column from the list of join columns.
   *
   * @param col the column
   * @return true if the column was present
   */
  public boolean removeColumn(FromObjectUsage col) {
    boolean retval = m_cols.remove(col);
    if (retval) {
      // The parent is only detached when the column was actually in the list, so removing a
      // foreign column leaves its parent alone.
      removeParent(col);
    }
    return retval;
  }

  /**
   * Returns the children of this object. Overrides method in DBArbChild.
   *
   * @param c the container to fill with all child DBArbs
   * @param type the type of child to get, null for all
   */
  protected void getOwnedObjectsImpl(Collection c, String type) {
    super.getOwnedObjectsImpl(c,type);
    boolean all = type==null || type.equals("SQLFragment");
    for (int i=0; m_cols != null && i<m_cols.size(); i++) {
      DBObject col = (DBObject)m_cols.get(i);
      // The && binds tighter than ||, so this reads as (col != null && all) || type.equals(...);
      // with a non-null type and a null column this throws NullPointerException.
      if (col != null && (all) || type.equals(col.getType())) {
        c.add(col);
      }
    }
  }

  /**
   * Returns the sql text for this expression.
   *
   * @return the text
   */
  public String getSQLText() {
    StringBuffer buff = new StringBuffer();
    buff.append(USING);
    buff.append(" ");
    buff.append("(");
    // With no columns this yields "USING ()".
    getConditionTextImpl(buff);
    buff.append(")");
    return buff.toString();
  }

  /**
   * Returns the text for this join condition.
   *
   * @return the text
   */
  public String getConditionText() {
    StringBuffer buff = new StringBuffer();
    getConditionTextImpl(buff);
    return buff.toString();
  }

  /**
   * Gets the condition text.
   *
   * @param buff the string buffer to fill
   */
  private void getConditionTextImpl(StringBuffer buff) {
    if (m_cols != null) {
      for (Iterator iter=m_cols.iterator(); iter.hasNext();) {
        FromObjectUsage u = (FromObjectUsage)iter.next();
        // Columns are joined by a bare comma with no space, for example "A,B".
        buff.append(u.getColumnName());
        if (iter.hasNext()) {
          buff.append(",");
        }
      }
    }
  }

  /**
   * Copies information in this using join condition into the target object and
   * returns the target object.  If the specified target is not null, then it
   * is used as the target object.  Otherwise a new UsingJoinCondition instance
   * is created.  This method is used as the implementation of the JavaBeans
   * clone pattern.
   * @param target the target object into which to copy
   * @return the target object
   */
  public Object copyTo(Object target) {
    UsingJoinCondition copy = null;
    if (target == null) {
      copy = new UsingJoinCondition();
    } else {
      copy = (UsingJoinCondition)target;
    }
    copyToImpl(copy);
    return copy;
  }

  /**
   * Copies information in this using join condition into the target object.
   * @param target the using join condition to copy information into.
   */
  protected void copyToImpl(UsingJoinCondition target) {
    super.copyToImpl(target);
    // The target's existing columns are detached and cleared first so the copied list replaces
    // them rather than being appended.
    target.setColumns(null);
    copyList(m_cols,target.m_cols,target);
  }

  /**
   * Dermines if this join expression is functionally equal to another.
   *
   * @param obj the other object
   * @return true if the objects are equal and of the same type
   */
  public boolean equals(Object obj) {
    boolean retval = false;
    if (obj instanceof UsingJoinCondition) {
      retval = equalsImpl((UsingJoinCondition)obj);
    }
    return retval;
  }

  /**
   * Determines if this UsingJoinCondition is functionally equal to another.
   * Compares some of the member
   * data from this object and from the other.
   *
   * @param other the other UsingJoinCondition
   * @return true if the members are functionally equal
   */
  protected boolean equalsImpl(UsingJoinCondition other) {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(m_cols,other.m_cols);
  }

  /**
   * The list of columns used to perform the join.
   */
  private List m_cols;
}
