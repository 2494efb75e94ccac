package oracle.javatools.db.mysql;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.validators.ColumnValidator;

public class MySQLColumnValidator
  extends ColumnValidator
{
  public MySQLColumnValidator(DBObjectProvider prov)
  {
    super(prov);
  }
  
  /**
   * Validates the column's default value against its data type, except for
   * ENUM columns, whose default values are not validated.
   */
  @Override
  protected void validateDefaultValue(Column column, DataType dataType)
    throws ValidationException
  {
    String s = (String) column.getDefault();
    // ENUM defaults are skipped because they are not checked against the data type; a null default
    // is never validated.
    if ( s != null && !"ENUM".equals(dataType.getName()) )
    {
        dataType.validateDefaultValue(s, column.getDataTypeUsage(), column);
    }
  }
}
