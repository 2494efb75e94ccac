package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.syntax.PlsqlDriver;
import oracle.javatools.parser.plsql.syntax.SqlLexer;

/**
 * Entry points of the PL/SQL and SQL syntax parser.
 */
public class PlsqlParser
{
  /**
   * Options of a parse; inputType 0 is PL/SQL source, 16 SQL.
   */
  public static class ParsingOptions
  {
    /**
     * Per the class note, 0 selects PL/SQL source and 16 selects SQL.
     */
    public int inputType;
  }

  /**
   * Parses PL/SQL units (CREATE PACKAGE, TYPE, PROCEDURE, ...) into a tree of declarations.
   */
  public static PlsqlRoot parsePlsql(ReadTextBuffer textBuffer)
  {
    // A new driver is made for each call, so parses share no driver state.
    PlsqlDriver driver = new PlsqlDriver();
    driver.setTextBuffer(textBuffer);
    return driver.parse();
  }

  /**
   * Returns a scanner with the SQL token ids of {@link SqlTokens} and {@link SqlKeywords}.
   */
  public static Lexer createSqlLexer()
  {
    // Each call returns a new lexer.
    return new SqlLexer();
  }
}
