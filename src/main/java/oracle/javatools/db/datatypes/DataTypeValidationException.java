package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.ValidationException;

/**
 * A data type usage breaks a rule of its data type.
 */
public class DataTypeValidationException extends ValidationException
{
  public DataTypeValidationException( DBObject context, String dataType, String message )
  {
    // DBArb formats the data type name into the second text passed to the superclass.
    super( context, message, DBArb.format( 115, dataType ) );
  }
}
