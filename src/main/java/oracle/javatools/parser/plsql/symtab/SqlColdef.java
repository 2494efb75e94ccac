package oracle.javatools.parser.plsql.symtab;

/**
 * Column operand: user, table and column name; colatt holds the names of an object column's
 * attribute path.
 */
public class SqlColdef extends SqlOpndef
{
  public String colunm;
  public String coltnm;
  public String colcnm;
  public String[] colatt;
  public boolean colOuterJoin;

  public String getColumnUserName()
  {
    return colunm;
  }

  public String getColumnTableName()
  {
    return coltnm;
  }

  /**
   * Overrides SqlOpndef, whose version returns null for every other operand kind.
   */
  public String getColumnBaseName()
  {
    return colcnm;
  }

  public String[] getColumnAndAttributes()
  {
    return colatt;
  }
}
