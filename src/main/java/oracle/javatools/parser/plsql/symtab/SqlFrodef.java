package oracle.javatools.parser.plsql.symtab;

/**
 * From list entry: a table, a subquery or collection, or an ANSI join.
 */
public class SqlFrodef extends Ptnod
{
  /**
   * Which fields are set depends on the entry: the table names, subQuery, or ansiJoin.
   */
  public String tabnam;
  public String schemaName;
  public String networkAccess;
  public String tabalias;
  public String[] tabadt;
  public boolean nestedTable;
  public SqlOpndef subQuery;
  public SqlAjndef ansiJoin;

  public SqlOpndef getSubQuery()
  {
    return subQuery;
  }

  public SqlAjndef getAnsiJoin()
  {
    return ansiJoin;
  }

  public String getTableAlias()
  {
    return tabalias;
  }

  public String getSchemaName()
  {
    return schemaName;
  }

  public String getTableName()
  {
    return tabnam;
  }
}
