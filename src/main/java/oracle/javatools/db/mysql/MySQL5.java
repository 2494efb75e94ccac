package oracle.javatools.db.mysql;

import java.sql.Connection;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectValidator;
import oracle.javatools.db.ValidationException;

/**
 * The database for MySQL 5 and later. Objects are checked by the validators
 * registered for their types, columns and indexes by the MySQL ones.
 */
public class MySQL5 
  extends MySQLDatabaseImpl 
{
  public MySQL5(String connectionName, Connection connection) {
    super(connectionName, connection);
  }
  
  /**
   * The MySQL validators are registered after the superclass ones.
   */
  protected void registerValidators() {
    super.registerValidators();
    registerValidator("COLUMN", new MySQLColumnValidator(this));
    registerValidator("INDEX", new MySQLIndexValidator(this));
  }
  
  public void validateObject(DBObject object) throws ValidationException {
    // An object whose type has no validator passes unchecked.
    DBObjectValidator v = getValidatorForType(object.getType());
    if (v != null) {
      v.validateObject(object);
    }
  }
  
  public void validateObject(DBObject original, DBObject update) throws ValidationException {
    // The validator is chosen by the updated object's type, not the original's.
    DBObjectValidator v = getValidatorForType(update.getType());
    if (v != null) {
      v.validateObject(original, update);
    }
  }
}
