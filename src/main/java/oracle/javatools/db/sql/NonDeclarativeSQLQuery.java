/*
 * Keeps a query as raw SQL text, which getSQLText returns unchanged. It also keeps SELECT and FROM
 * object lists, which are filled only by the setters and not by parsing here.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A query held as its SQL text.
 */
public class NonDeclarativeSQLQuery extends AbstractSQLFragment implements SQLQuery
{
  private String m_sql;
  private List m_selects = new ArrayList();
  private List m_froms = new ArrayList();

  public NonDeclarativeSQLQuery()
  {
  }

  public NonDeclarativeSQLQuery( String sql )
  {
    m_sql = sql;
  }

  public String getSQLText()
  {
    return m_sql;
  }

  public void setSQLText( String sql )
  {
    m_sql = sql;
  }

  /**
   * @return the SELECT objects found in the text, if it was parsed
   */
  public SelectObject[] getSelectObjects()
  {
    return (SelectObject[])m_selects.toArray( new SelectObject[m_selects.size()] );
  }

  public void setSelectObjects( SelectObject[] selects )
  {
    // Old entries are cleared first, and a null array leaves the list empty. Entries are stored as
    // given, with no parent change.
    m_selects.clear();
    for ( int i = 0; selects != null && i < selects.length; i++ )
    {
      m_selects.add( selects[i] );
    }
  }

  public FromObject[] getFromObjects()
  {
    return (FromObject[])m_froms.toArray( new FromObject[m_froms.size()] );
  }

  public void setFromObjects( FromObject[] froms )
  {
    m_froms.clear();
    for ( int i = 0; froms != null && i < froms.length; i++ )
    {
      m_froms.add( froms[i] );
    }
  }

  public Object copyTo( Object target )
  {
    NonDeclarativeSQLQuery copy = target != null ? (NonDeclarativeSQLQuery)target : new NonDeclarativeSQLQuery();
    copyToImpl( copy );
    copy.m_sql = m_sql;
    // Fresh lists keep the copy from sharing a list with this object and drop any entries a reused
    // target held.
    copy.m_selects = new ArrayList();
    copyList( m_selects, copy.m_selects, copy );
    copy.m_froms = new ArrayList();
    copyList( m_froms, copy.m_froms, copy );
    return copy;
  }

  public boolean equals( Object obj )
  {
    // Only equalsImpl and the SQL text are compared, so the SELECT and FROM lists do not affect
    // equality.
    return obj instanceof NonDeclarativeSQLQuery && equalsImpl( (NonDeclarativeSQLQuery)obj ) &&
      ModelUtil.areEqual( m_sql, ( (NonDeclarativeSQLQuery)obj ).m_sql );
  }
}
