package oracle.javatools.parser.plsql.data;

/**
 * A type mark; getTypeName().toString() gives the type name.
 */
public interface PlsqlType extends PlsqlNode
{
  /**
   * Null when the type node has no name kid of kind 5.
   */
  public PlsqlName getTypeName();
}
