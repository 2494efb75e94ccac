package oracle.javatools.db;

/**
 * A failure while reading, building or changing database objects. Further
 * failures can be chained with setNextException.
 */
public class DBException extends Exception
{
  private DBObject _obj;
  private DBException _next;

  public DBException( DBObject obj, String message )
  {
    super( message );
    _obj = obj;
  }

  public DBException( DBObject obj, Throwable cause )
  {
    // Takes the cause's message, or a null message when there is no cause.
    super( cause == null ? null : cause.getMessage(), cause );
    _obj = obj;
  }

  public DBException( Throwable cause )
  {
    this( null, cause );
  }

  public DBObject getObject()
  {
    return _obj;
  }

  public DBException getNextException()
  {
    return _next;
  }

  /**
   * Adds an exception to the end of the chain.
   */
  public void setNextException( DBException next )
  {
    // Walks to the end so earlier links are kept: a.setNextException(b), then
    // a.setNextException(c), gives a, b, c.
    DBException last = this;
    while ( last._next != null )
    {
      last = last._next;
    }
    last._next = next;
  }
}
