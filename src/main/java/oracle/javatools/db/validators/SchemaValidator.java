package oracle.javatools.db.validators;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;

/**
 * SchemaValidator is responsible for enforcing rules that are specific
 * to the Schema object.
 */
public class SchemaValidator extends AbstractValidator
 {
  /**
   * Create a SchemaValidator for the DBObject Provider provided.
   */
  public SchemaValidator(DBObjectProvider prov)
  {
    super(prov);
  }
    
  protected void validateNameInUse(final DBObject object)
    throws NameInUseException
  {
    // Only schemas are checked, and only by looking up an existing schema of the same name; other
    // objects pass without any name check.
    if (object instanceof Schema)
    {
      DBObjectProvider pro = getProvider();
      if (pro != null)
      {
      Schema existing = null;
      try
        {
          // A lookup failure is logged and treated as no existing schema, so the name is accepted.
          existing = pro.getSchema(object.getName());
        }
      catch (DBException dbe)
        {
        DBUtil.logStackTrace(dbe);
      }
      if (existing != null)
        {
        throw new NameInUseException(object);
        }
      }
    }
  }
}
