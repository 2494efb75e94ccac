/*
 * One ORDER BY term: the constructor fixes the term and its two flags for good, while the source
 * strings are public fields assigned afterwards.
 */
package oracle.javatools.parser.plsql.symtab;

/**
 * Order by term, its direction and nulls order, with the source of both.
 */
public class SqlOrddef extends SqlOpndef
{
  private SqlOpndef orderByTerm;
  private boolean orderByAsc;
  private boolean orderByNullsLast;

  /**
   * Source text of the direction and nulls-order words, or null until a caller assigns them.
   */
  public String orderByAscSource;
  public String orderByNullsLastSource;

  public SqlOrddef(SqlOpndef term, boolean asc, boolean nullsLast)
  {
    orderByTerm = term;
    orderByAsc = asc;
    orderByNullsLast = nullsLast;
  }

  public SqlOpndef getOrderByTerm()
  {
    return orderByTerm;
  }

  public String getOrderByAscSource()
  {
    return orderByAscSource;
  }

  public String getOrderByNullsLastSource()
  {
    return orderByNullsLastSource;
  }
}
