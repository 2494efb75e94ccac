package oracle.javatools.parser.plsql.data;

/**
 * A variable, parameter or attribute.
 */
public interface PlsqlVariable extends PlsqlHasName
{
  /**
   * Null when the declaration has no direct type kid.
   */
  public PlsqlType getVariableType();
}
