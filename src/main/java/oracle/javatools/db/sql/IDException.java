package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

/**
 * An object of a query has no ID, or its ID cannot be resolved.
 */
public class IDException extends SQLQueryException
{
  public IDException( DBObject obj )
  {
    // obj may be null; the message then gets a null name.
    super( DBArb.format( 11, obj == null ? null : obj.getName() ) );
  }

  public IDException( DBObjectID id, DBException cause )
  {
    super( DBArb.format( 12, id ) );
    // The failure to resolve the ID is kept as the cause.
    initCause( cause );
  }
}
