/*
 * Marks a query fragment that can list its SELECT items.
 */
package oracle.javatools.db.sql;

/**
 * A query.
 */
public interface SQLQuery extends SQLFragment
{
  public SelectObject[] getSelectObjects();
}
