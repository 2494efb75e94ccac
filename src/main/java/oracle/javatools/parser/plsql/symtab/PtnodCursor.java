package oracle.javatools.parser.plsql.symtab;

/**
 * A cursor declaration.
 */
public class PtnodCursor extends Ptnod
{
}
