package oracle.javatools.parser.plsql.symtab;

/**
 * ANSI join: type 1 inner, 2 left, 3 right, 4 full, 5 cross; its two sides and its USING
 * columns or ON condition.
 */
public class SqlAjndef extends Ptnod
{
  public int joinType;
  /**
   * Set for NATURAL joins, which give neither USING columns nor an ON condition.
   */
  public boolean naturalJoin;
  public SqlFrodef joinLeftTable;
  public SqlFrodef joinRightTable;
  /**
   * USING columns; with the ON form, joinOnClause holds the condition instead.
   */
  public SqlColdef[] joinColumns;
  public SqlOpndef joinOnClause;

  public int getJoinType()
  {
    return joinType;
  }

  public boolean getNaturalJoin()
  {
    return naturalJoin;
  }

  public SqlFrodef getJoinLeftTable()
  {
    return joinLeftTable;
  }

  public SqlFrodef getJoinRightTable()
  {
    return joinRightTable;
  }

  public SqlColdef[] getJoinColumns()
  {
    return joinColumns;
  }

  public SqlOpndef getJoinOnClause()
  {
    return joinOnClause;
  }
}
