package oracle.javatools.db.mysql;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;

public class MySQLFloatDatatype
extends NumericDataType
{
  /**
   * With a scale, the size is a display width between 0 and 255 with a default of 12.
   */
  private static final DataTypeAttribute FLOAT_DISPLAY_WIDTH = new DataTypeAttribute(
    "size", 104, 0, new Long(255), new Long(12), false);

  private static final DataTypeAttribute SCALE = new DataTypeAttribute(
    "scale", 91, 0, null, new Long(0), false);

  /**
   * Without a scale, the size is a precision between 0 and 53 with no default, the range used for
   * the ANSI form.
   */
  private static final DataTypeAttribute FLOAT_PRECISION = new DataTypeAttribute(
    "size",104,
    0,new Long(53),null, false);

  /**
   * The ANSI form is checked against the double range, whereas the scaled form below uses the
   * single-precision range.
   */
  private static final NumericDataType ANSI_FLOAT = new NumericDataType(
  65535, "FLOAT","FLOAT(<size>)[ <unsigned>]",
  new DataTypeAttribute[] { FLOAT_PRECISION,UNSIGNED },
  new MinMaxValue("2.2250738585072014E-308","1.7976931348623157E+308",MinMaxValue.FLOAT));

  /**
   Constructs a float data type.
   */
  public MySQLFloatDatatype()
  {
    super();
  }

  /**
   Constructs a new FLOAT data type.
   
   @param  domain  The data type domain
   */
  public MySQLFloatDatatype(int domain)
  {
    super(
        domain, "FLOAT","FLOAT[(<size>[, <scale>])][ <unsigned>]",
        new DataTypeAttribute[] { FLOAT_DISPLAY_WIDTH,SCALE,UNSIGNED },
        new MinMaxValue("1.175494351E-38","3.402823466E+38",MinMaxValue.FLOAT)
            );
  }

  /**
   Copies this data type. If the parameter is non-null, it must be an instance
   of <code>MySQLFloatDatatype</code> class. If <code>obj</code> is null, 
   a new <code>MySQLFloatDatatype</code> instance will be created.
   
   @param  obj  The object to copy to
   @return      The object copied to
   */
  public Object copyTo(Object obj)
  {
    MySQLFloatDatatype copy = (obj != null) ? (MySQLFloatDatatype) obj : new MySQLFloatDatatype();
    copyToImpl(copy);
    return copy;
  }

  /**
   Implementation method that does the copying. Subclasses overriding the
   copy method should override this as well, to make sure the state specific
   to the subclass is properly copied. Subclass implementations of this method
   must call their superclass's implementation.
   
   @param  other  The object to copy to
   */
  protected void copyToImpl(MySQLFloatDatatype other)
  {
    super.copyToImpl(other);
  }

  /**
   Tests whether the given object is equal to this object. Two 
   <code>MySQLFloatDatatype</code> objects are equal if all their
   non-transient state is equal.
   
   @param  obj  The object to test against
   @return      <code>true</code> if this object and the given object are equal
   */
  public boolean equals(Object obj)
  {
    return obj instanceof MySQLFloatDatatype && equalsImpl((MySQLFloatDatatype) obj);
  }

  /**
   Implementation method to determine whether this equals the provided object.
   This implementation is called whenever the two objects are known to be of 
   the same class. Subclasses overriding the equals method should override 
   this method as well and should provide additional tests to properly 
   determine whether the object's state equals the other object's state.
   
   @param  other  The object being tested against
   @return        <code>true</code> if this object and the given object are equal
   */
  protected boolean equalsImpl(MySQLFloatDatatype other)
  {
    return super.equalsImpl(other);
  }
  
  /**
   * Validates this type usage against the ANSI float precision if no "scale"
   * is given, or according to standard float handling otherwise.
   */
  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject parentObject)
    throws DataTypeValidationException
  {
    if ( dataTypeUsage != null ) {
      Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
      // With no scale, only the size is range-checked against FLOAT_PRECISION; superclass
      // validation is bypassed completely.
      if ( scaleVal == null ) {
        // Make sure the precision of the value is reasonable.
        Long size = (Long) dataTypeUsage.getAttributeValue("size");
        if ( size != null ) {
          if ( size.compareTo(FLOAT_PRECISION.getMinValue()) < 0 ) {
            throw new DataTypeValidationException(parentObject, getName(),
              DBArb.format(118, DataTypeHelper.getNameFromLabel(FLOAT_PRECISION.getLabel()), FLOAT_PRECISION.getMinValue()));
          } else if ( size.compareTo(FLOAT_PRECISION.getMaxValue()) > 0 ) {
            throw new DataTypeValidationException(parentObject, getName(),
              DBArb.format(128, DataTypeHelper.getNameFromLabel(FLOAT_PRECISION.getLabel()), FLOAT_PRECISION.getMaxValue()));
          }
        }
      } else {
        super.validateUsage(dataTypeUsage, parentObject);
      }
    }
  }

  public void validateDefaultValue(Object value, DataTypeUsage dataTypeUsage, DBObject parentObject)
    throws DefaultValueValidationException
  {
    // A null usage or a null value passes without any check.
    if ( dataTypeUsage != null && value != null ) {
      Long scaleVal = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
      // A default value is validated against the double range when there is no scale and against
      // the float range when there is one.
      if ( scaleVal == null ) {
        ANSI_FLOAT.validateDefaultValue(value, dataTypeUsage, parentObject);
      } else {
        super.validateDefaultValue(value, dataTypeUsage, parentObject);
      }
    }
  }
}
