package oracle.javatools.parser.plsql.data;

/**
 * An operand of a parsed SQL statement or expression.
 */
public interface SqlExpression extends PlsqlNode
{
  /**
   * One of the opntyp codes listed on SqlOpndef.
   */
  public int getOperandType();

  public String getColumnBaseName();
}
