package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.DefaultValueValidationException;
import oracle.javatools.db.datatypes.NumericDataType;

/**
 * Extension of DataType for decimal IBM Informix database data types.
 *
 * @see oracle.javatools.db.datatypes.NumericDataType
 */
public class InformixDecimalDatatype extends NumericDataType
{
    /**
     * Creates an empty instance, used as the target when copying.
     */
    public InformixDecimalDatatype()
    {
    }

    /**
     * Creates the DECIMAL data type for the given domain.
     */
    public InformixDecimalDatatype( int domain )
    {
        super( domain, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 1L, 32, LONG_16, false, 0L, null, LONG_0, false, null, MIN_MAX_FLOAT );
    }
    
    public Object copyTo( Object copy )
    {
        // A non-null copy that is not an InformixDecimalDatatype throws ClassCastException.
        final InformixDecimalDatatype dataTypeCopy = ( copy != null) ? (InformixDecimalDatatype)copy : new InformixDecimalDatatype();       
        copyToImpl( dataTypeCopy );
        return dataTypeCopy;
    }

    protected void copyToImpl( InformixDecimalDatatype dataTypeCopy )
    {
        super.copyToImpl( dataTypeCopy );
    }

    public boolean equals( Object obj )
    {
        return (obj instanceof InformixDecimalDatatype) && equalsImpl((InformixDecimalDatatype)obj);
    }

    protected boolean equalsImpl( InformixDecimalDatatype that )
    {
        return super.equalsImpl( that );
    }

    public DataTypeUsage createUsage( Map attributeValues )
    {
        assert attributeValues != null;
        // The map must contain "scale", or this dereference throws NullPointerException. Since the
        // value is cast to Long, an Integer value throws ClassCastException.
        Long scale = (Long) attributeValues.get("scale");
        // a scale of 255 means no scale at all
        if (scale.equals(LONG_255)) {
            // This changes the caller's map. Dropping scale 255 makes the usage look like one with
            // no scale at all, which validateUsage then treats as floating point.
            attributeValues.remove("scale");
        }
        return super.createUsage( attributeValues );
    }

    /**
     * A DECIMAL with scale < 255 (e.g. DECIMAL(10,5)) can be used to define a fixed point decimal.
     * A DECIMAL with scale = 255 or none at all (e.g. DECIMAL(10), DECIMAL(10,255), DECIMAL) will behave just like
     * FLOAT(10).
     *
     * @throws DataTypeValidationException If the usage is not valid
     */
    public void validateUsage( DataTypeUsage dataTypeUsage, DBObject src ) throws DataTypeValidationException
    {
        if( dataTypeUsage != null )
        {
            Long scaleVal = DataTypeHelper.getLongAttributeValue( dataTypeUsage, "scale" );
            if ( scaleVal == null )
            {
                // The check runs on a private copy that has no scale attribute, so this shared
                // registered instance keeps its scale. Validation therefore uses the
                // floating-point MIN_MAX_FLOAT range with precision only.
                InformixDecimalDatatype tempDatatype = (InformixDecimalDatatype)copyTo( null );
                DataTypeAttribute scale = tempDatatype.getDataTypeAttribute( "scale" );
                tempDatatype.removeAttribute( scale );
                tempDatatype.validateUsageAsFloatingPoint( dataTypeUsage, src );
            }
            else
                super.validateUsage( dataTypeUsage, src );
        }
    }

    public void validateDefaultValue( Object defaultValue, DataTypeUsage dataTypeUsage, DBObject src ) throws DefaultValueValidationException
    {
        // A null usage or a null default value skips validation entirely.
        if( dataTypeUsage != null && defaultValue != null )
        {
            Long scaleVal = DataTypeHelper.getLongAttributeValue( dataTypeUsage, "scale" );
            if ( scaleVal == null )
            {
                // This mirrors validateUsage: with no scale, the default value is checked against
                // the scale-less copy.
                InformixDecimalDatatype tempDatatype = (InformixDecimalDatatype)copyTo( null );
                DataTypeAttribute scale = tempDatatype.getDataTypeAttribute( "scale" );
                tempDatatype.removeAttribute( scale );
                tempDatatype.validateDefaultValueAsFloatingPoint( defaultValue, dataTypeUsage, src );
            }
            else
                super.validateDefaultValue( defaultValue, dataTypeUsage, src );
        }
    }

    /**
     * This exists so that the copy can reach NumericDataType's validation, bypassing the
     * scale-based dispatch in this class's override.
     */
    private void validateUsageAsFloatingPoint( DataTypeUsage dataTypeUsage, DBObject src ) throws DataTypeValidationException
    {
        super.validateUsage( dataTypeUsage, src );
    }

    private void validateDefaultValueAsFloatingPoint( Object defaultValue, DataTypeUsage dataTypeUsage, DBObject src ) throws DefaultValueValidationException
    {
        super.validateDefaultValue( defaultValue, dataTypeUsage, src );
    }

    /**
     * This is the range used when DECIMAL acts as floating point, with values from 1.0e-130 to
     * 1.0e+124.
     */
    private static final NumericDataType.MinMaxValue MIN_MAX_FLOAT = new NumericDataType.MinMaxValue( "1.0e-130", "1.0e+124", NumericDataType.MinMaxValue.FLOAT );
    //
    // Boxed values used as data type attribute arguments.
    //
    static final Long LONG_0 = new Long(0L);        
    static final Long LONG_16 = new Long(16L);        
    static final Long LONG_255 = new Long(255L);        
}
