package oracle.javatools.db.sql;

/**
 * Builds and edits a declarative query for one kind of provider.
 */
public interface SQLQueryBuilder
{
  /**
   * The objects made by one step of building a query.
   */
  public interface SQLQueryObjectSet
  {
    /**
     * The main object the step made.
     */
    public SQLFragment getObject();

    public SelectObject[] getSelectObjects();

    public FromObject[] getFromObjects();
  }

  public SQLFragment parseSelectExpression( String expression ) throws SQLQueryException;

  public SQLFragment parseFromExpression( String expression ) throws SQLQueryException;

  public SQLFragment parseWhereExpression( String expression ) throws SQLQueryException;

  /**
   * Whether queries built for this provider may have a GROUP BY clause.
   */
  public boolean supportsGroupBy();
}
