package oracle.javatools.parser.plsql.symtab;

/**
 * Type operand, as in CAST(x AS type).
 */
public class SqlTypdef extends SqlOpndef
{
  /**
   * The type name given after AS in CAST.
   */
  public String typName;

  public String getTypName()
  {
    return typName;
  }
}
