package oracle.javatools.db.sql;

import oracle.javatools.db.DBException;

/**
 * A query cannot be built or changed as asked.
 */
public class SQLQueryException extends DBException
{
  public SQLQueryException( String message )
  {
    // Only the message is given.
    super( null, message );
  }
}
