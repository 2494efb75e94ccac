package oracle.javatools.db;

/**
 * A name is not a valid identifier for the database.
 */
public class InvalidNameException extends ValidationException
{
  /**
   * Carries the object whose name was rejected, with the message.
   */
  public InvalidNameException( DBObject obj, String message )
  {
    super( obj, message );
  }
}
