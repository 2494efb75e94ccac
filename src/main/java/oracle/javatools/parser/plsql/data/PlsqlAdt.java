package oracle.javatools.parser.plsql.data;

/**
 * An object type: its attributes and methods are its components.
 */
public interface PlsqlAdt extends PlsqlHasName
{
  /**
   * Holds attribute (kind 21) and method (kind 20) nodes; tell them apart by tree kind.
   */
  public PlsqlNode[] getComponents();
}
