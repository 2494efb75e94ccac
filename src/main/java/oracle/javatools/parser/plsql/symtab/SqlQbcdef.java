package oracle.javatools.parser.plsql.symtab;

/**
 * Query block, or a set operation (opttyp 7, 8, 9, 122) over two of them. qbcnop tells how a
 * subquery is nested: 1 scalar or from list, 2 EXISTS, 3 IN, ANY or ALL, 4 NOT EXISTS.
 */
public class SqlQbcdef extends SqlOptdef
{
  /**
   * Codes 1 to 4 as listed above; the field is a byte, so new codes must stay below 128.
   */
  public byte qbcnop;
  public SqlFrodef[] qbcfro;
  public SqlSeldef[] qbcsel;
  public SqlOptdef qbcwhr;
  public SqlOptdef qbchav;
  public SqlGbydef qbcgbh;
  public SqlOrddef[] qbcord;
}
