/*
 * Holds one ORDER BY item: an expression child plus optional direction and NULLS strings. They are
 * written in that order, separated by spaces.
 */
package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * An item of the ORDER BY clause: an expression, then its direction (ASC or
 * DESC) and its NULLS FIRST or NULLS LAST as written, if given.
 */
public class OrderByObject extends AbstractSQLFragment
{
  private SQLFragment m_exp;
  private String m_asc;
  private String m_nulls;

  public OrderByObject()
  {
  }

  public OrderByObject( SQLFragment exp, String asc, String nulls )
  {
    setExpression( exp );
    m_asc = asc;
    m_nulls = nulls;
  }

  public SQLFragment getExpression()
  {
    return m_exp;
  }

  public void setExpression( SQLFragment exp )
  {
    changeParent( m_exp, exp );
    m_exp = exp;
  }

  public String getSQLText()
  {
    // String.valueOf turns a null text into "null", so the buffer is seeded with a non-null
    // string.
    StringBuffer b = new StringBuffer( String.valueOf( getTextOrNull( m_exp ) ) );
    // Each suffix is added only when ModelUtil.hasLength accepts it. Expression sal with DESC and
    // NULLS LAST gives "sal DESC NULLS LAST".
    if ( ModelUtil.hasLength( m_asc ) )
    {
      b.append( SPACE ).append( m_asc );
    }
    if ( ModelUtil.hasLength( m_nulls ) )
    {
      b.append( SPACE ).append( m_nulls );
    }
    return b.toString();
  }

  public Object copyTo( Object target )
  {
    OrderByObject copy = target != null ? (OrderByObject)target : new OrderByObject();
    copyToImpl( copy );
    // The expression is copied through its own copyTo; the two strings are shared.
    copy.setExpression( m_exp == null ? null : (SQLFragment)m_exp.copyTo( null ) );
    copy.m_asc = m_asc;
    copy.m_nulls = m_nulls;
    return copy;
  }

  public boolean equals( Object obj )
  {
    if ( !( obj instanceof OrderByObject ) )
    {
      return false;
    }
    OrderByObject o = (OrderByObject)obj;
    return equalsImpl( o ) && ModelUtil.areEqual( m_exp, o.m_exp ) && ModelUtil.areEqual( m_asc, o.m_asc ) &&
      ModelUtil.areEqual( m_nulls, o.m_nulls );
  }
}
