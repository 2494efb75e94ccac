/*
 * Keeps a query's SELECT, FROM and ORDER BY items in ordered lists and its WHERE and GROUP BY
 * parts in single fields, then renders them in clause order as SQL text. Each add and set goes
 * through the index-based add or a field setter, which makes this query the item's parent.
 * Removals and replacements hand the outgoing item to the inherited parent helpers. Subclasses
 * build on getSQLText, may override appendFromSQL, and call copyToImpl and equalsImpl from their
 * own copy and equality code.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A declarative query: SELECT list, FROM list, WHERE, GROUP BY and ORDER BY
 * held as objects, rendered to SQL text.
 */
public abstract class AbstractSQLQuery extends AbstractSQLFragment implements DeclarativeSQLQuery
{
  protected List m_selectObjs = new ArrayList();
  protected List m_fromObjs = new ArrayList();
  protected List m_orderByObjs = new ArrayList();
  /**
   * Null means no WHERE clause, and getSQLText also skips a where object with no arguments.
   */
  private WhereObject m_where;
  private GroupByObject m_groupBy;

  public SelectObject[] getSelectObjects()
  {
    return (SelectObject[])m_selectObjs.toArray( new SelectObject[m_selectObjs.size()] );
  }

  /**
   * Current items are passed to setParents with null before the list is cleared. A null array
   * leaves the list empty, and each new item goes through addSelectObject, which sets its parent.
   */
  public void setSelectObjects( SelectObject[] selects )
  {
    setParents( m_selectObjs, null );
    m_selectObjs.clear();
    for ( int i = 0; selects != null && i < selects.length; i++ )
    {
      addSelectObject( selects[i] );
    }
  }

  public void addSelectObject( SelectObject select )
  {
    addSelectObject( m_selectObjs.size(), select );
  }

  /**
   * The index follows List.add, so it must be from 0 to the current size. The select must be
   * non-null, since its parent is set right after insertion.
   */
  public void addSelectObject( int index, SelectObject select )
  {
    m_selectObjs.add( index, select );
    select.setParent( this );
  }

  /**
   * List.remove uses equals, so the first equal item is removed. removeParent runs only when
   * something was actually removed.
   */
  public boolean removeSelectObject( SelectObject select )
  {
    boolean removed = m_selectObjs.remove( select );
    if ( removed )
    {
      removeParent( select );
    }
    return removed;
  }

  public FromObject[] getFromObjects()
  {
    return (FromObject[])m_fromObjs.toArray( new FromObject[m_fromObjs.size()] );
  }

  public void setFromObjects( FromObject[] froms )
  {
    setParents( m_fromObjs, null );
    m_fromObjs.clear();
    for ( int i = 0; froms != null && i < froms.length; i++ )
    {
      addFromObject( froms[i] );
    }
  }

  public void addFromObject( FromObject from )
  {
    addFromObject( m_fromObjs.size(), from );
  }

  public void addFromObject( int index, FromObject from )
  {
    m_fromObjs.add( index, from );
    from.setParent( this );
  }

  public boolean removeFromObject( FromObject from )
  {
    boolean removed = m_fromObjs.remove( from );
    if ( removed )
    {
      removeParent( from );
    }
    return removed;
  }

  public int indexOf( FromObject from )
  {
    return m_fromObjs.indexOf( from );
  }

  public WhereObject getWhereObject()
  {
    return m_where;
  }

  /**
   * The outgoing and incoming objects both go to changeParent before the field changes; passing
   * null drops the clause.
   */
  public void setWhereObject( WhereObject where )
  {
    changeParent( m_where, where );
    m_where = where;
  }

  public GroupByObject getGroupByObject()
  {
    return m_groupBy;
  }

  public void setGroupByObject( GroupByObject groupBy )
  {
    changeParent( m_groupBy, groupBy );
    m_groupBy = groupBy;
  }

  public OrderByObject[] getOrderByObjects()
  {
    return (OrderByObject[])m_orderByObjs.toArray( new OrderByObject[m_orderByObjs.size()] );
  }

  public void setOrderByObjects( OrderByObject[] orderBys )
  {
    setParents( m_orderByObjs, null );
    m_orderByObjs.clear();
    for ( int i = 0; orderBys != null && i < orderBys.length; i++ )
    {
      addOrderByObject( orderBys[i] );
    }
  }

  public void addOrderByObject( OrderByObject orderBy )
  {
    addOrderByObject( m_orderByObjs.size(), orderBy );
  }

  public void addOrderByObject( int index, OrderByObject orderBy )
  {
    m_orderByObjs.add( index, orderBy );
    orderBy.setParent( this );
  }

  public boolean removeOrderByObject( OrderByObject orderBy )
  {
    boolean removed = m_orderByObjs.remove( orderBy );
    if ( removed )
    {
      removeParent( orderBy );
    }
    return removed;
  }

  /**
   * Example: one select item, one FROM item, a where with arguments and no group by or order by
   * give "SELECT", the indented select items, "FROM", the indented from items, then "WHERE " and
   * its text, each clause ending in a space and NEWLINE.
   */
  public String getSQLText()
  {
    StringBuffer sql = new StringBuffer( "SELECT " ).append( NEWLINE );
    appendToBuffer( sql, m_selectObjs, "  " );
    sql.append( SPACE ).append( NEWLINE );
    appendFromSQL( sql );
    if ( m_where != null && m_where.getArgumentCount() > 0 )
    {
      sql.append( "WHERE " ).append( m_where.getSQLText() ).append( SPACE ).append( NEWLINE );
    }
    // Unlike WHERE and ORDER BY, no keyword is added here, so the GROUP BY keyword comes from the
    // group-by object's own text.
    if ( m_groupBy != null && m_groupBy.getExpressions().length > 0 )
    {
      sql.append( m_groupBy.getSQLText() ).append( SPACE ).append( NEWLINE );
    }
    if ( m_orderByObjs.size() > 0 )
    {
      sql.append( "ORDER BY " );
      appendToBuffer( sql, m_orderByObjs, null );
      sql.append( SPACE ).append( NEWLINE );
    }
    return sql.toString();
  }

  protected void appendFromSQL( StringBuffer sql )
  {
    if ( m_fromObjs.size() > 0 )
    {
      sql.append( "FROM " ).append( NEWLINE );
      appendToBuffer( sql, m_fromObjs, "  " );
      sql.append( SPACE ).append( NEWLINE );
    }
  }

  /**
   * A null type or "SQLFragment" matches every owned part. Any other type matches list items and
   * the where object by getType, while the group-by object is added only for null or
   * "SQLFragment".
   */
  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    addOwned( c, type, m_selectObjs );
    addOwned( c, type, m_fromObjs );
    addOwned( c, type, m_orderByObjs );
    if ( m_where != null && ( type == null || type.equals( "SQLFragment" ) || type.equals( m_where.getType() ) ) )
    {
      c.add( m_where );
    }
    if ( m_groupBy != null && ( type == null || type.equals( "SQLFragment" ) ) )
    {
      c.add( m_groupBy );
    }
  }

  private static void addOwned( Collection c, String type, List frags )
  {
    for ( int i = 0; i < frags.size(); i++ )
    {
      SQLFragment f = (SQLFragment)frags.get( i );
      if ( type == null || type.equals( "SQLFragment" ) || type.equals( f.getType() ) )
      {
        c.add( f );
      }
    }
  }

  /**
   * The target gets fresh lists, so it shares no list instance with this query. Where and group-by
   * are copied with copyTo(null) and attached through the setters, which also pass the target's
   * previous values to changeParent.
   */
  protected void copyToImpl( AbstractSQLQuery target )
  {
    super.copyToImpl( target );
    target.m_selectObjs = new ArrayList();
    copyList( m_selectObjs, target.m_selectObjs, target );
    target.m_fromObjs = new ArrayList();
    copyList( m_fromObjs, target.m_fromObjs, target );
    target.m_orderByObjs = new ArrayList();
    copyList( m_orderByObjs, target.m_orderByObjs, target );
    target.setWhereObject( m_where == null ? null : (WhereObject)m_where.copyTo( null ) );
    target.setGroupByObject( m_groupBy == null ? null : (GroupByObject)m_groupBy.copyTo( null ) );
  }

  protected boolean equalsImpl( AbstractSQLQuery other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( m_selectObjs, other.m_selectObjs ) &&
      ModelUtil.areEqual( m_fromObjs, other.m_fromObjs ) &&
      ModelUtil.areEqual( m_orderByObjs, other.m_orderByObjs ) &&
      ModelUtil.areEqual( m_where, other.m_where ) && ModelUtil.areEqual( m_groupBy, other.m_groupBy );
  }
}
