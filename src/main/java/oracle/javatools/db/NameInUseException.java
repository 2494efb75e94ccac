/*
 * Reports a validation failure for a name clash. It keeps the name and type of the object that
 * uses the name, which callers read through getUserName and getUserType.
 */
package oracle.javatools.db;

/**
 * A name is already used by another object.
 */
public class NameInUseException extends ValidationException
{
  private String _userName;
  private String _userType;

  public NameInUseException( DBObject obj )
  {
    super( obj, DBArb.format( 7, obj == null ? null : obj.getName() ) );
    // A null object leaves both fields null, and the message is still built with a null name.
    if ( obj != null )
    {
      _userName = obj.getName();
      _userType = obj.getType();
    }
  }

  public NameInUseException( String name, String userName, String userType )
  {
    super( null, DBArb.format( 8, name, userType, userName ) );
    _userName = userName;
    _userType = userType;
  }

  public String getUserName()
  {
    return _userName;
  }

  public String getUserType()
  {
    return _userType;
  }
}
