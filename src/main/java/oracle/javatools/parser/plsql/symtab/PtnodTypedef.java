package oracle.javatools.parser.plsql.symtab;

/**
 * A type or subtype definition (kinds 8 to 15).
 */
public class PtnodTypedef extends Ptnod
{
}
