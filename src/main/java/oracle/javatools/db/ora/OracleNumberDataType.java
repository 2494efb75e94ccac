/*
 * Describes a NUMBER column type with optional precision and scale. validateUsage checks the
 * bounds a user typed. validateDefaultValue first rewrites a "*" or missing precision into a form
 * the numeric superclass can check. getDDL prints the type back as NUMBER, NUMBER(p), NUMBER(p, s)
 * or NUMBER(*, s).
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;
import oracle.javatools.util.ModelUtil;

public class OracleNumberDataType extends NumericDataType {
    // constructors

    public OracleNumberDataType() {
    }
    
    public OracleNumberDataType(int domain) {
        // Offers only precision and scale as attributes, with the value range limited by
        // MIN_MAX_FLOAT.
        super(domain, "NUMBER", "NUMBER[(<precision>[, <scale>])]", new DataTypeAttribute[] {PRECISION, SCALE },
            MIN_MAX_FLOAT);
    }
    
    // methods from Copyable

    public Object copyTo(Object target) {
        // A non-null target must be an OracleNumberDataType or the cast throws ClassCastException.
        OracleNumberDataType copy =
            target != null ? (OracleNumberDataType)target : new OracleNumberDataType();
        copyToImpl(copy);
        return copy;
    }
    
    protected void copyToImpl(OracleNumberDataType target) {
        super.copyToImpl(target);
    }
    
    // methods from Object

    public boolean equals(Object obj) {
        return obj instanceof OracleNumberDataType && equalsImpl((OracleNumberDataType)obj);
    }
    
    protected boolean equalsImpl(OracleNumberDataType other) {
        return super.equalsImpl(other);
    }
    
    // methods from DataType
    
    public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject)
        throws DataTypeValidationException {
        int len;
        // An empty precision, or "*" meaning the maximum, skips the range check entirely.
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        if (ModelUtil.hasLength(precision) && !(precision.trim().equals("*"))) {
            len = 0;
            try
            {
                // The text is not trimmed first, so " 5" fails here and gives the not-a-number
                // error rather than a range error.
                len = Long.valueOf(precision).intValue();
            }
            catch (NumberFormatException x)
            {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.getString(122));
            }
            // Accepted precision is 1 to 38, so "0" fails here and "39" fails on the next check.
            if (len < 1) {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.format(118, DataTypeHelper.getNameFromLabel(90), LONG_1));
            }
            if (len > 38) {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.format(119, DataTypeHelper.getNameFromLabel(90), LONG_38));
            }
        }
        // Scale is checked even when precision is absent, for example NUMBER(*, 2), and must lie
        // in -84 to 127.
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        if (scale != null) {
            if (scale.compareTo(LONG__84) < 0) {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.format(118, DBArb.getString(91), LONG__84));
            }
            if (scale.compareTo(LONG_127) > 0) {
                throw new DataTypeValidationException(dbObject, getName(), DBArb.format(119, DBArb.getString(91), LONG_127));
            }
        }
    }

    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject) 
        throws DefaultValueValidationException {
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        // The caller's usage is copied so that the precision rewrite below never changes it.
        DataTypeUsage usage = new PredefinedDataTypeUsage();
        dataTypeUsage.copyTo(usage);
        if (precision != null) {
            // "*" with scale 2 becomes precision 38, scale 2, while "*" alone drops precision and
            // leaves plain NUMBER.
            if (precision.trim().equals("*")) {
                if (scale != null) {
                    usage.putAttributeValue("precision", LONG_38);
                } else {
                    usage.deleteAttributeValue("precision");
                }
            }
        } else {
            // A scale with no precision is also checked as precision 38.
            if (scale != null) {
                usage.putAttributeValue("precision", LONG_38);
            }
        }
        super.validateDefaultValue(defaultValue, usage, dbObject);
    }

    public String getDDL(DataTypeUsage dataTypeUsage) {
        String ddl = getName();
        String precision = DataTypeHelper.toString(dataTypeUsage.getAttributeValue("precision"));
        Long scale = DataTypeHelper.toLong(dataTypeUsage.getAttributeValue("scale"));
        if (precision != null) {
            // Precision "10" and scale 2 give "NUMBER(10, 2)", and precision "*" with no scale
            // gives "NUMBER(*)".
            ddl = ddl +
                '(' + precision + (scale == null ? "" : (", " + scale)) + ')';
        } else if (scale != null) {
            // No precision but scale 2 gives "NUMBER(*, 2)".
            ddl = ddl + "(*, " + scale + ')';
        }
        return ddl;
    }

    // constants

    private static final Long LONG_1 = new Long(1L);
    private static final Long LONG_38 = new Long(38L);
    private static final Long LONG__84 = new Long(-84L);
    private static final Long LONG_127 = new Long(127L);

    // data

    private static DataTypeAttribute PRECISION =
        new DataTypeAttribute("precision", 90, null, null, true, false);
    /**
     * Scale allows -84 to 127 and defaults to 0.
     */
    private static DataTypeAttribute SCALE =
        new DataTypeAttribute(
            "scale", 91, -84, LONG_127, new Long(0L), false);
    /**
     * Smallest and largest magnitudes of a NUMBER value, as decimal strings.
     */
    private static final MinMaxValue MIN_MAX_FLOAT =
        new MinMaxValue("1.0e-130", "9.9999999999999999999999999999999999999e+125", MinMaxValue.FLOAT);
}
