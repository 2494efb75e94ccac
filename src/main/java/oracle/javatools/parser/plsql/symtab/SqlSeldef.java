/*
 * One select-list item: selopn is its expression and selnam its alias, both public and read back
 * unchanged by the getters.
 */
package oracle.javatools.parser.plsql.symtab;

/**
 * Select list item: its expression and alias.
 */
public class SqlSeldef extends SqlOpndef
{
  public SqlOpndef selopn;
  public String selnam;
  public boolean asPresent;

  public SqlOpndef getSelopn()
  {
    return selopn;
  }

  public String getSelnam()
  {
    return selnam;
  }

  /**
   * Reports the asPresent flag as set.
   */
  public boolean hasAs()
  {
    return asPresent;
  }
}
