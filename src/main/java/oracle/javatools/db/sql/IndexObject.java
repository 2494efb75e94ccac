/*
 * Holds one index column expression and its ASC or DESC order string. The expression is a child
 * fragment, and its parent is updated through changeParent on each set.
 */
package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.util.ModelUtil;

/**
 * A column expression of an index, with its sort order (ASC or DESC).
 */
public class IndexObject extends AbstractSQLFragment
{
  public static final String TYPE = "IndexObject";

  private SQLFragment m_exp;
  private String m_order;

  public IndexObject()
  {
  }

  public IndexObject( SQLFragment exp, String order )
  {
    setExpression( exp );
    m_order = order;
  }

  public String getType()
  {
    return TYPE;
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

  public String getOrder()
  {
    return m_order;
  }

  public void setOrder( String order )
  {
    m_order = order;
  }

  public String getSQLText()
  {
    // The text is the expression alone; the order is stored and copied but not written here.
    return getTextOrNull( m_exp );
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    // The child is added for a null type, for "SQLFragment", or for a type equal to its own
    // getType value.
    if ( m_exp != null && ( type == null || type.equals( "SQLFragment" ) || type.equals( m_exp.getType() ) ) )
    {
      c.add( m_exp );
    }
  }

  public Object copyTo( Object target )
  {
    IndexObject copy = target != null ? (IndexObject)target : new IndexObject();
    copyToImpl( copy );
    // The expression is copied through its own copyTo, while the immutable order string is shared.
    copy.setExpression( m_exp == null ? null : (SQLFragment)m_exp.copyTo( null ) );
    copy.m_order = m_order;
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof IndexObject && equalsImpl( (IndexObject)obj ) &&
      ModelUtil.areEqual( m_exp, ( (IndexObject)obj ).m_exp ) &&
      ModelUtil.areEqual( m_order, ( (IndexObject)obj ).m_order );
  }
}
