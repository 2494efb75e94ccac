package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;

/**
 * An alias is already used in the query.
 */
public class AliasInUseException extends SQLQueryException
{
  public AliasInUseException( String alias )
  {
    // The message comes from DBArb, with the alias as its argument.
    super( DBArb.format( 14, alias ) );
  }
}
