package oracle.javatools.parser.plsql.symtab;

/**
 * Link of a condition chain: a predicate, the next AND link and the next OR link.
 */
public class SqlLogdef extends SqlOpndef
{
  /**
   * Each link holds one predicate; the rest of the condition hangs off logandp and logorp.
   */
  public SqlOptdef logpredp;
  public SqlLogdef logandp;
  public SqlLogdef logorp;
}
