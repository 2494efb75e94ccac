/*
 * Validates columns with all of ColumnValidator's rules except the default-value check, which is
 * overridden to do nothing.
 */
package oracle.javatools.db.validators;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;

/**
 * Subclass of {@link ColumnValidator} that skips validation of default values.
 */
public class JdbcColumnValidator extends ColumnValidator
{
  public JdbcColumnValidator(final DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  protected void validateDefaultValue(final Column column, final DataType dataType) throws ValidationException
  {
    // Any default value passes here, whatever its data type.
    ;
  }
}
