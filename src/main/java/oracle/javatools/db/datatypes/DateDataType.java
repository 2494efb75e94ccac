package oracle.javatools.db.datatypes;

import java.text.SimpleDateFormat;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;

/**
 * Date data type whose default values are checked against the "DD-MON-RR" pattern via a shared
 * parser for "ddMMMyy".
 */
public class DateDataType extends BaseDateTimeDataType {
  public DateDataType() {
  }

  public DateDataType(int domain, String name) {
    super(domain, name);
  }

  /**
   * Copies this data type into the given target, or into a new instance if the target is null.
   *
   * @return the copy
   */
  public Object copyTo(Object target) {
    final DateDataType copy;
    if (target != null) copy = (DateDataType)target;
    else copy = new DateDataType();
    copyToImpl(copy);
    return copy;
  }

  protected void copyToImpl(DateDataType target) {
    super.copyToImpl(target);
  }

  public boolean equals(Object obj) {
    return obj instanceof DateDataType && equalsImpl((DateDataType) obj);
  }

  protected boolean equalsImpl(DateDataType target) {
    return super.equalsImpl(target);
  }

  private static final String DATE_FORMAT = "ddMMMyy";
  private static final String ORACLE_FORMAT = "DD-MON-RR";
  /**
   * Created lazily on first validation and shared by all instances; SimpleDateFormat holds mutable
   * parse state, so concurrent validations share it.
   */
  private static SimpleDateFormat s_date;

  /**
   * Validates the format of the default value against this DataType.
   * @param defaultValue The default value to validate.
   * @param dataTypeUsage The DataTypeUsage which this default belongs to.
   * @param dbObject The DBObject having this dataType.
   * @throws DefaultValueValidationException if the default value is invalid
   */
  public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject)
          throws DefaultValueValidationException {
    super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
    // Date defaults are only validated for columns; the cast below fails for any other object when
    // assertions are off.
    assert dbObject instanceof Column;
    // quick rough check...
    if (s_date == null) {
      s_date = new SimpleDateFormat(DATE_FORMAT);
    }
    // A non-null result is the error message; null means the default passed the check.
    final String err = validateDateTime((Column)dbObject, s_date, ORACLE_FORMAT);
    if (err != null)
      throw new DefaultValueValidationException(dbObject, getName(), err);
  }

}
