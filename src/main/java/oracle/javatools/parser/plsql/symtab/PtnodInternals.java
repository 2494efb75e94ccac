package oracle.javatools.parser.plsql.symtab;

/**
 * Marks the parser layers that build Ptnod trees.
 */
public interface PtnodInternals
{
}
