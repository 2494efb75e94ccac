package oracle.javatools.parser.plsql.data;

/**
 * A syntax error found by the parser.
 */
public interface PlsqlError extends PlsqlNode
{
}
