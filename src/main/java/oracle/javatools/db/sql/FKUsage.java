/*
 * Renders a foreign key join by resolving the key and the unique key it references, then pairing
 * their columns by position, qualified by the left and right FROM objects. Column names go through
 * the provider's external form when one is set. Copies share the key ID and both FROM objects.
 */
package oracle.javatools.db.sql;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.util.ModelUtil;

/**
 * The join condition of a foreign key: each foreign key column (on the left
 * FROM object) equals the matching column of the referenced key (on the
 * right): "L.A = R.A AND L.B = R.B".
 */
public class FKUsage extends AbstractSQLFragment
{
  private DBObjectID m_fkID;
  private FromObject m_left;
  private FromObject m_right;
  private DBObjectProvider m_pro;

  public FKUsage()
  {
  }

  public FKUsage( DBObjectID fkID, FromObject left, FromObject right )
  {
    m_fkID = fkID;
    m_left = left;
    m_right = right;
  }

  public DBObjectID getFKID()
  {
    return m_fkID;
  }

  public FromObject getLeftFromObject()
  {
    return m_left;
  }

  public void setLeftFromObject( FromObject left )
  {
    m_left = left;
  }

  public FromObject getRightFromObject()
  {
    return m_right;
  }

  public void setRightFromObject( FromObject right )
  {
    m_right = right;
  }

  public void setProvider( DBObjectProvider provider )
  {
    m_pro = provider;
  }

  /**
   * Pairing stops at the shorter column list. A DBException is logged, and the text built so far,
   * possibly empty, is returned. Example: key columns A, B referencing X, Y, with FROM names L and
   * R, give "L.A = R.X AND L.B = R.Y".
   */
  public String getSQLText()
  {
    StringBuffer b = new StringBuffer();
    try
    {
      FKConstraint fk = (FKConstraint)m_fkID.resolveID();
      Column[] fkCols = fk.getColumns();
      Column[] ukCols = ( (UniqueConstraint)fk.getReferenceID().resolveID() ).getColumns();
      for ( int i = 0; i < fkCols.length && i < ukCols.length; i++ )
      {
        b.append( i > 0 ? " AND " : "" );
        b.append( qualified( m_left, fkCols[i] ) ).append( " = " ).append( qualified( m_right, ukCols[i] ) );
      }
    }
    catch ( DBException dbe )
    {
      DBUtil.logStackTrace( dbe );
    }
    return b.toString();
  }

  /**
   * A null FROM object, or one with an empty name, leaves the column unqualified.
   */
  private String qualified( FromObject from, Column col )
  {
    String name = m_pro == null ? col.getName() : m_pro.getExternalName( col.getName() );
    return from == null || !ModelUtil.hasLength( from.getName() ) ? name : from.getName() + "." + name;
  }

  public Object copyTo( Object target )
  {
    FKUsage copy = target != null ? (FKUsage)target : new FKUsage();
    copyToImpl( copy );
    copy.m_fkID = m_fkID;
    copy.m_left = m_left;
    copy.m_right = m_right;
    copy.m_pro = m_pro;
    return copy;
  }

  /**
   * The provider is left out of equality.
   */
  public boolean equals( Object obj )
  {
    if ( !( obj instanceof FKUsage ) )
    {
      return false;
    }
    FKUsage o = (FKUsage)obj;
    return equalsImpl( o ) && ModelUtil.areEqual( m_fkID, o.m_fkID ) &&
      ModelUtil.areEqual( m_left, o.m_left ) && ModelUtil.areEqual( m_right, o.m_right );
  }
}
