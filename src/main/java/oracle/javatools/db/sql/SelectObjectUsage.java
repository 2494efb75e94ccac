/*
 * Refers to one SELECT list item of a subquery used in a FROM list, and derives a column name from
 * that item's usable alias.
 */
package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * A use of an item of the SELECT list of a subquery in the FROM list.
 */
public class SelectObjectUsage extends AbstractFromObjectUsage
{
  private SelectObject m_select;

  public SelectObjectUsage()
  {
  }

  public SelectObjectUsage( SelectObject select, FromObject from )
  {
    super( from );
    m_select = select;
  }

  public SelectObject getSelectObject()
  {
    return m_select;
  }

  public String getColumnName()
  {
    String name = m_select == null ? null : m_select.getUsableAlias();
    // The name is the text after the last dot: E.ENAME gives ENAME. A name with no dot is kept
    // whole, because lastIndexOf returns -1 and the substring starts at 0.
    return name == null ? null : name.substring( name.lastIndexOf( '.' ) + 1 );
  }

  public String getSQLText()
  {
    return getSQLTextImpl().toString();
  }

  public Object copyTo( Object target )
  {
    SelectObjectUsage copy = target != null ? (SelectObjectUsage)target : new SelectObjectUsage();
    copyToImpl( copy );
    // The copy refers to the same SelectObject; the item itself is not copied.
    copy.m_select = m_select;
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof SelectObjectUsage && equalsImpl( (SelectObjectUsage)obj ) &&
      ModelUtil.areEqual( m_select, ( (SelectObjectUsage)obj ).m_select );
  }
}
