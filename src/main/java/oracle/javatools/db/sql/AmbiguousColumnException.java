package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;

/**
 * A column name matches columns of more than one FROM object.
 */
public class AmbiguousColumnException extends SQLQueryException
{
  public AmbiguousColumnException( String colName )
  {
    // The message comes from DBArb, with the column name as its argument.
    super( DBArb.format( 10, colName ) );
  }
}
