package oracle.javatools.parser.plsql.data;

/**
 * A package or package body.
 */
public interface PlsqlPkg extends PlsqlHasName
{
}
