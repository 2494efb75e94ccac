package oracle.javatools.db;

/**
 * Checks an object, or an update of an object, before it goes to the database.
 */
public interface DBObjectValidator
{
  public void validateObject( DBObject object ) throws ValidationException;

  public void validateObject( DBObject object, String childType ) throws ValidationException;

  /**
   * Both forms get the original and the update so a rule can compare the two.
   */
  public void validateObject( DBObject original, DBObject update ) throws ValidationException;

  public void validateObject( DBObject original, DBObject update, String childType )
    throws ValidationException;
}
