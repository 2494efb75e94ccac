/*
 * Declares how a query kept as separate clause parts is edited. SELECT, FROM and ORDER BY items
 * can be replaced as a whole, added at the end or at an index, and removed with a success flag.
 * WHERE and GROUP BY are single parts that are read and set, and FROM items can also be located by
 * position.
 */
package oracle.javatools.db.sql;

/**
 * A query held as its parts: SELECT list, FROM list, WHERE, GROUP BY and
 * ORDER BY.
 */
public interface DeclarativeSQLQuery extends SQLQuery
{
  public void setSelectObjects( SelectObject[] selects );

  public void addSelectObject( SelectObject select );

  public void addSelectObject( int index, SelectObject select );

  public boolean removeSelectObject( SelectObject select );

  public FromObject[] getFromObjects();

  public void setFromObjects( FromObject[] froms );

  public void addFromObject( FromObject from );

  public void addFromObject( int index, FromObject from );

  public boolean removeFromObject( FromObject from );

  public int indexOf( FromObject from );

  public WhereObject getWhereObject();

  public void setWhereObject( WhereObject where );

  public GroupByObject getGroupByObject();

  public void setGroupByObject( GroupByObject groupBy );

  public OrderByObject[] getOrderByObjects();

  public void setOrderByObjects( OrderByObject[] orderBys );

  public void addOrderByObject( OrderByObject orderBy );

  public void addOrderByObject( int index, OrderByObject orderBy );

  public boolean removeOrderByObject( OrderByObject orderBy );
}
