package oracle.javatools.parser.plsql.data;

/**
 * The root of a parse: the units parsed and the errors found.
 */
public interface PlsqlRoot extends PlsqlNode
{
  /**
   * All errors of the parse; parsing goes on after an error inside a statement.
   */
  public PlsqlError[] getErrors();

  public PlsqlNode[] getUnits();
}
