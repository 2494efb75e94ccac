package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;
import oracle.javatools.parser.plsql.data.PlsqlError;

/**
 * SQL text cannot be parsed.
 */
public class SQLParseException extends SQLQueryException
{
  private PlsqlError[] m_errors;

  public SQLParseException( String message )
  {
    // No parser errors: getErrors gives null.
    super( message );
  }

  /**
   * @param errors the syntax errors the parser found in sql
   */
  public SQLParseException( PlsqlError[] errors, String sql )
  {
    // errors must hold at least one error; only the first goes in the message.
    super( DBArb.format( 21, errors[0] + ": " + sql ) );
    m_errors = errors;
  }

  public PlsqlError[] getErrors()
  {
    return m_errors;
  }
}
