package oracle.javatools.parser.plsql.data;

/**
 * A node that carries a name.
 */
public interface PlsqlHasName extends PlsqlNode
{
  /**
   * Can be null: Ptnod's version returns null when there is no kind 5 kid.
   */
  public PlsqlName getName();
}
