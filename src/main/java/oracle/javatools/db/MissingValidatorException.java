package oracle.javatools.db;

/**
 * No validator is registered for the type of an object.
 */
public class MissingValidatorException extends ValidationException
{
  public MissingValidatorException( DBObject obj )
  {
    // A null object puts a null type in the message instead of failing.
    super( obj, DBArb.format( 9, obj == null ? null : obj.getType() ) );
  }

  public MissingValidatorException( DBObject obj, String childType )
  {
    super( obj, DBArb.format( 9, childType ) );
  }
}
