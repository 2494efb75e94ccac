/*
 * Names a pseudo column of a FROM object by a plain string rather than an ID. Its text comes from
 * the inherited builder, and copies and equality carry the name.
 */
package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * A pseudo column of a FROM object, such as ROWID, known by its name only.
 */
public class ColumnKeywordUsage extends AbstractFromObjectUsage
{
  private String m_name;

  public ColumnKeywordUsage()
  {
  }

  public ColumnKeywordUsage( String name, FromObject from )
  {
    super( from );
    m_name = name;
  }

  public String getColumnName()
  {
    return m_name;
  }

  public void setColumnName( String name )
  {
    m_name = name;
  }

  /**
   * Nothing is appended to the inherited text, unlike ColumnUsage, which adds attributes and an
   * outer join marker.
   */
  public String getSQLText()
  {
    return getSQLTextImpl().toString();
  }

  public Object copyTo( Object target )
  {
    ColumnKeywordUsage copy = target != null ? (ColumnKeywordUsage)target : new ColumnKeywordUsage();
    copyToImpl( copy );
    copy.m_name = m_name;
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof ColumnKeywordUsage && equalsImpl( (ColumnKeywordUsage)obj ) &&
      ModelUtil.areEqual( m_name, ( (ColumnKeywordUsage)obj ).m_name );
  }
}
