package oracle.javatools.parser.plsql.data;

/**
 * A node of a parsed PL/SQL or SQL tree.
 */
public interface PlsqlNode
{
  /**
   * One of the numbers listed in PtnodConstants, read from the AST kind field.
   */
  public int getTreeKind();
}
