package oracle.javatools.parser.plsql.symtab;

/**
 * Group by list: type 0 plain list, 1 rollup, 2 cube, 3 grouping sets, 4 empty ().
 */
public class SqlGbydef extends SqlOpndef
{
  /**
   * One of codes 0 to 4 above; groupBySetTerms holds the terms of the list.
   */
  public int groupByListType;
  public SqlOpndef[] groupBySetTerms;

  public int getGroupByListType()
  {
    return groupByListType;
  }

  public SqlOpndef[] getGroupBySetTerms()
  {
    return groupBySetTerms;
  }
}
