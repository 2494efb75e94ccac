package oracle.javatools.parser.plsql.data;

/**
 * A name; toString() gives its text.
 */
public interface PlsqlName extends PlsqlNode
{
}
