package oracle.javatools.parser.plsql.data;

/**
 * Tree kinds of the parse nodes. The layers use the kinds as plain numbers: 1 root, 2 error,
 * 3 and 4 type, 5 and 6 name, 7 variable or parameter, 8 to 15 type definitions, 16 cursor,
 * 17 subprogram, 18 package, 19 object type, 20 method, 21 attribute, 22 object type body,
 * 23 body method, 24 other unit, 25 formal parameters.
 */
public interface PtnodConstants
{
}
