package oracle.javatools.parser.plsql.data;

/**
 * A procedure, function or method.
 */
public interface PlsqlSubprg extends PlsqlHasName
{
  public PlsqlVariable[] getFormalParameters();

  /**
   * Null for a procedure, because a procedure has no direct type kid.
   */
  public PlsqlType getReturnType();
}
