package oracle.javatools.parser.plsql.syntax;

/**
 * Error codes of the parser; the layers use them as plain numbers, and
 * {@link BaseSqlLayer#lookupErrorMessage(int)} maps each to its message.
 */
interface PlsqlErrorCodes
{
}
