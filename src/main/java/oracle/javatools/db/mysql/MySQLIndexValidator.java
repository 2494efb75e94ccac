package oracle.javatools.db.mysql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

public class MySQLIndexValidator
  extends IndexValidator
{
  public MySQLIndexValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * Overridden with an empty body so that duplicate index definitions pass validation.
   */
  protected void checkDefinitionIsUnique(Index index)
    throws ValidationException 
  {
    // Index definitions are not checked for uniqueness.
  }
  
  /**
   * MySQL Indexes do not require columns to be unique, so we short-circuit the typical
   * behavior with this.
   */
  @Override
  protected boolean columnMustBeUnique()
  {
    return false;
  }
}
