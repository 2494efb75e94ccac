/*
 * Adds date checking for the time stamp with time zone type on top of the inherited default-value
 * checks. validateDefaultValue first rejects defaults that refer to columns. It then tries a list
 * of date patterns in turn through the inherited validateDateTime. It accepts on the first pattern
 * that reports no error and otherwise throws with the error from the last pattern.
 */
package oracle.javatools.db.datatypes;

import java.text.SimpleDateFormat;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;

/**
 * Represents an predefined TimeStampTZ data type.
 */
public class TimeStampTZDataType extends BaseDateTimeDataType {
	private static final String TIMESTAMPTZ_FORMAT0 = "ddMMMyy";
	private static final String TIMESTAMPTZ_FORMAT1 = "ddMMMyyhhmm";
	private static final String TIMESTAMPTZ_FORMAT2 = "ddMMMyyhhmmaa";
	private static final String TIMESTAMPTZ_FORMAT3 = "ddMMMyyhhmmaazzz";
	private static final String TIMESTAMPTZ_FORMAT4 = "ddMMMyyhhmmss";
	private static final String TIMESTAMPTZ_FORMAT5 = "ddMMMyyhhmmssaa";
	private static final String TIMESTAMPTZ_FORMAT6 = "ddMMMyyhhmmssaazzz";
	private static final String TIMESTAMPTZ_FORMAT7 = "ddMMMyyhhmmssSSSaa";
	private static final String TIMESTAMPTZ_FORMAT8 = "ddMMMyyhhmmssSSSaa";
	private static final String TIMESTAMPTZ_FORMAT9 = "ddMMMyyhhmmssSSSaazzz";
	private static final String ORACLE_FORMAT = "DD-MON-RR HH.MI.SSXFF AM TZR";
	
	/**
	 * Built on the first validation and then shared by all instances of the class.
	 */
	private static SimpleDateFormat[] s_timestamptz;
	
	public TimeStampTZDataType() {
		super();
	}

	public TimeStampTZDataType(int domain, String name) {
		super(domain, name);
	}

	public TimeStampTZDataType(int domain, String name, String definition, DataTypeAttribute[] attributes) {
		super(domain, name, definition, attributes);
	}
	
   /**
    * Creates a TimeStampTZDataType when target is null, so the copy keeps this subclass.
    */
   public Object copyTo(Object target) {
		TimeStampTZDataType copy = target != null ? (TimeStampTZDataType) target : new TimeStampTZDataType();
		copyToImpl(copy);
		return copy;
  }

   protected void copyToImpl(TimeStampTZDataType target) {
		super.copyToImpl(target);
	}
   
  public boolean equals(Object obj) {
   return obj instanceof TimeStampTZDataType
			&& equalsImpl((TimeStampTZDataType) obj);
  }

  protected boolean equalsImpl(TimeStampTZDataType other) {
		return super.equalsImpl(other);
  }
  
  /**
   * dbObject must be a Column, because it is cast to one for the date check.
   */
  public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject) throws DefaultValueValidationException {
  	//Check to see if default value is a column name
  	super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);
  	
  	// check if Default Value is a date value
	assert dbObject instanceof Column;
	// SimpleDateFormat letters: each pattern starts with day, month and two-digit year, and later
	// ones add hours, minutes, seconds, milliseconds, the AM/PM marker and the zone.
	if (s_timestamptz == null){
	SimpleDateFormat[] timestamptz = {
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT0),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT1),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT2),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT3),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT4),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT5),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT6),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT7),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT8),
		new SimpleDateFormat(TIMESTAMPTZ_FORMAT9)
	 };
	 s_timestamptz = timestamptz;
	 
	 }
	String err = null;
	for (int i = 0; i < s_timestamptz.length; i++) {
	// validateDateTime returns null on success and the loop stops there; otherwise err keeps the
	// message from the last pattern tried, with ORACLE_FORMAT passed along each time.
	err = validateDateTime((Column)dbObject, s_timestamptz[i], ORACLE_FORMAT);
	if (err == null) break;
	}
	if (err != null)
		throw new DefaultValueValidationException(dbObject, getName(), err);
	}
}
