/*
 * Validates object types using only the shared AbstractValidator checks; no rule specific to
 * object types is added.
 */
package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;

public class ObjectTypeValidator extends AbstractValidator
{

  public ObjectTypeValidator(final DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * Both arguments go to the base class unchanged, so the results match AbstractValidator's.
   */
  public void validateObject(final DBObject original, final DBObject updated)
      throws ValidationException
  {
    super.validateObject(original, updated);
  }

}
