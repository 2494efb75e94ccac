/*
 * Validation failure tied to an object, with an optional detail text beside the message. The
 * detail is null unless the three-argument constructor is used.
 */
package oracle.javatools.db;

/**
 * An object fails a validation rule.
 */
public class ValidationException extends DBException
{
  private String _detail;

  public ValidationException( DBObject obj, String message )
  {
    super( obj, message );
  }

  public ValidationException( DBObject obj, String message, String detail )
  {
    super( obj, message );
    _detail = detail;
  }

  public String getDetail()
  {
    return _detail;
  }
}
