/*
 * Reports a rejected default value by handing the context object, the detail message and a DBArb
 * text formatted with the data type name to ValidationException.
 */
package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.ValidationException;

public class DefaultValueValidationException extends ValidationException {
  public DefaultValueValidationException(DBObject context, String dataType, String message) {
    super(context, message, DBArb.format(115, dataType));
  }
}
