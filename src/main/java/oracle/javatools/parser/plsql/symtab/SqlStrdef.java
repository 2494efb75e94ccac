package oracle.javatools.parser.plsql.symtab;

/**
 * Literal operand: its source text and its type (1 string, 2 number, 0 other).
 */
public class SqlStrdef extends SqlOpndef
{
  /**
   * This is a byte code of its own, compared with 1 and 2, not with token ids 33 and 32.
   */
  public byte strtyp;
  public String strtxt;

  public byte getStringType()
  {
    return strtyp;
  }

  public String getStringText()
  {
    return strtxt;
  }
}
