package oracle.javatools.parser.plsql.data;

/**
 * An object type body: its methods are its components.
 */
public interface PlsqlAdtBody extends PlsqlHasName
{
  /**
   * Its method bodies, which are kind 23 nodes in the parse tree.
   */
  public PlsqlNode[] getComponents();
}
