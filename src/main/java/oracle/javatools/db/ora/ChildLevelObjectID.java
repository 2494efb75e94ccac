/*
 * Identifies an object that belongs to a top-level object by three values: the parent ID, the
 * object's name and its type. It is found again by resolving through the parent. Two IDs are equal
 * when all three values match. The text form is built on the first toString call and then cached
 * in m_label.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * This serves as an ID class for all DbObjects that are
 * children of "top-level" database objects. 
 * In other words, it stands for objects that can be
 * exclusively resolved from their parents.
 */
public final class ChildLevelObjectID
  extends AbstractDBObjectID
{
  private String m_name;
  private String m_label;
  
  private ChildLevelObjectID(TopLevelObjectID parent, String name, String type)
  {
    assert parent != null;
    assert name != null;
    assert type != null;
    setParent(parent);
    setType(type);
    m_name = name;
  }
  
  /**
   * The strict flag passed to equals has no effect here, and the cached m_label is not compared.
   */
  private boolean equalsImpl(ChildLevelObjectID target) {
    return 
      ModelUtil.areEqual(target.getParent(), getParent())
      && ModelUtil.areEqual(target.m_name,m_name)
      && ModelUtil.areEqual(target.getType(), getType());
  }
  
  public boolean equals(DBObjectID target, boolean strict)
  {
    return target instanceof ChildLevelObjectID && equalsImpl((ChildLevelObjectID) target);
  }

  public String getName()
  {
    return m_name;
  }

  public DBObject resolveID()
  throws DBException
  {
    // A null parent is reported as a DBException before any lookup; otherwise the object is
    // resolved from the parent.
    if (getParent() == null)
      throw new DBException(null, "Parent ID is null");
    return resolveFromParent();
  }

  public static DBObjectID createObjectID(TopLevelObjectID parent, final String name, final String type)
  {
    return new ChildLevelObjectID(parent, name, type);  
  }
  
  /**
   * The label takes the form parent.type(name); for example, a parent printing as "S.T" with type
   * "COLUMN" and name "C" gives "S.T.COLUMN(C)". It is synchronized so the lazy build of m_label
   * happens under the object's lock.
   */
  public synchronized String toString()
  {
    if ( m_label == null)
      m_label= new StringBuffer().append(getParent().toString()).append('.').append(getType()).append(
        '(').append(m_name).append(')').toString();
    return m_label;
  }
}
