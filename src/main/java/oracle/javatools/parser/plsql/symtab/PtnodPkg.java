package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlPkg;

/**
 * A package or package body.
 */
public class PtnodPkg extends Ptnod implements PlsqlPkg
{
}
