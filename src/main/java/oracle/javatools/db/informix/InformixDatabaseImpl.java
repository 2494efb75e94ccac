package oracle.javatools.db.informix;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * An abstract base-class representation of an Informix database.
 *
 * @see oracle.javatools.db.JdbcDatabase
 */
public abstract class InformixDatabaseImpl
                                      extends JdbcDatabase
                                   implements InformixDatabase
{
    /*
     * Register the Informix data types
     */
    static
    {
        final DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        final Registerer registerer = new Registerer();
        Class informixDatabaseImplClass = InformixDatabaseImpl.class;
        // Registration runs once, when the class is loaded, so every subclass shares this single
        // provider; the registry calls the Registerer against this class rather than against a
        // concrete subclass.
        dtr.registerProvider( registerer, informixDatabaseImplClass );
    }

    private String _driverName;

    /**
     * Constructor that takes the database name and a connection
     * and initialize the database with the connection.
     *
     * @param name The database name
     * @param connection The connection to be used for talking to the database
     */
    public InformixDatabaseImpl
    (
            String name,
            Connection connection
    )
    {
        super( name, connection );
    }

    /**
     * Returns the case policy used for Informix identifiers.
     */
    protected int getCasePolicy() { return getInformixDatabaseCasePolicy(); }

    /**
     * Returns the case policy used for Informix identifiers.
     * 
     * @return the case policy for the Informix database.
     */
    public static int getInformixDatabaseCasePolicy() { return 1; }

    /**
     * Schemas are not used when connected through the IBM Informix JDBC driver.
     * 
     * @return boolean              TRUE to use the schema credentials,
     *                              FALSE to skip use of the schema credentials.
     */
    public boolean isUseSchema()
    {
        // The null check is needed because _getDriverName returns null when the metadata lookup
        // failed. In that case the decision falls through to the superclass.
        if ((_getDriverName() != null) && _getDriverName().startsWith( IBM_INFORMIX_JDBC_DRIVER ))
            return false;
        
        return super.isUseSchema();
    }

    /**
     * Retrieves the Driver name from the JDBC Connection.
     * 
     * @return String containing the driver name. Could be null.
     */
    private String _getDriverName()
    {
        // The driver name is fetched lazily and cached. If the metadata call throws, the field
        // stays null, the error is swallowed, and the next call tries again.
        if ( _driverName == null )
        {
            try
            {
                _driverName = getConnection().getMetaData().getDriverName();
            }
            catch ( SQLException sqle )
            {
            }
        }

        return _driverName;
    }

    /**
     * The character used for quoting identifiers in SQL.
     * For Informix, this is '"'.
     * 
     * @return the identifier quote String
     */
    public String getIdentifierQuoteString()
    {
        return String.valueOf('"');
    }
    
    public DataType getDataType(String typeName)
    {
        // Lookups are trimmed and upper-cased, so " int " and "int" resolve to the same registered
        // name. A null typeName throws NullPointerException here.
        return super.getDataType(typeName.trim().toUpperCase());
    }

    @Override
    protected String normaliseDataTypeName(String dmdDataTypeName)
    {
        // Each whitespace character, including tabs and newlines, becomes a single space. The
        // count is kept, so "DOUBLE\tPRECISION" becomes "DOUBLE PRECISION" but two spaces stay two
        // spaces.
        String typeName = dmdDataTypeName.trim().replaceAll("\\s", " ");
        // The driver may report INT, while the type is registered as INTEGER (INT is only a
        // synonym). The comparison ignores case, so "int" also maps to INTEGER.
        if (typeName.compareToIgnoreCase("INT") == 0)
            return "INTEGER";
        return typeName;
    }

    @Override
    protected String normaliseDefaultValue(DataType dataType, String defaultValue)
    {
        // Only character types get quoted. Embedded single quotes are doubled first, so the value
        // O'Neil becomes 'O''Neil'. Other types, and a null value that is not a character type,
        // pass through unchanged.
        if (dataType instanceof CharacterDataType) {
            defaultValue = defaultValue.replaceAll("'", "''");
            defaultValue = new StringBuffer().append("'").append(defaultValue).append("'").toString();
        }
        return defaultValue;
    }    

    /**
     * Checks if the given identifier is valid for the Informix database
     * using the given valid characters and reserved words.
     *
     * @param name; It cannot be <code>null</code>.
     * @param specialChars; The valid special characters to check against.
     * @param reserved; It cannot be <code>null</code>.
     */
    protected static void checkInformixDatabaseIdentifier
    (
            String name,
            String specialChars,
            Set reserved
    ) throws InvalidNameException
    {
        // This validates against a maximum length of 128 with '"' as the quote character. The
        // first-character rule below is applied only after it succeeds.
        validateIdentifier(
                name, '"', 128,
                specialChars, false, reserved,
                getInformixDatabaseCasePolicy() );

        /*
         * first character must be a quote, a letter or the underscore
         */

        final char firstChar = name.charAt( 0 );

        // A name starting with a digit or another special character is rejected even when
        // validateIdentifier accepted it.
        if( firstChar != '"' && !Character.isLetter( firstChar ) && (firstChar != '_') )
            throw new InvalidNameException( null, DBArb.getString( 4 ) );
    }

    /**
     * Name prefix reported by the IBM Informix JDBC driver.
     */
    private static final String IBM_INFORMIX_JDBC_DRIVER = "IBM Informix JDBC Driver";

    //
    // Boxed values used as data type attribute arguments.
    //
    static final Long LONG_0 = new Long(0L);        
    static final Long LONG_1 = new Long(1L);        
    static final Long LONG_2 = new Long(2L);        
    static final Long LONG_16 = new Long(16L);        

    
    /**
     * Class responsible for keeping the information about data types defined for
     * Informix database.
     *
     * @see oracle.javatools.db.datatypes.DataTypeRegistry.Registerer
     */
    static class Registerer
    extends DataTypeRegistry.Registerer
    {
        public void registerDataTypes( DataTypeRegistry dtr )
        {
            /*
             * Attributes used by the Informix data types
             */
            final DataTypeAttribute BLOBSPACE = new DataTypeAttribute( "blobspace", 109, new String[]{"TABLE"}, null, true, false );
            // The size limit for TEXT and BYTE is 1 to Integer.MAX_VALUE.
            final DataTypeAttribute BYTE_TEXT_SIZE = new DataTypeAttribute( "size", (long)1, (long)Integer.MAX_VALUE );
            // The start value of SERIAL defaults to 1 and is bounded by the int range. SERIAL8
            // below uses the long range instead.
            final DataTypeAttribute SERIAL_START = new DataTypeAttribute( "start", 111, (long)1, new Long(Integer.MAX_VALUE), LONG_1, false );
            final DataTypeAttribute SERIAL8_START = new DataTypeAttribute( "start", 111, (long)1, new Long(Long.MAX_VALUE), LONG_1, false );

            /*
             * Value ranges of the integer and serial types
             */
            NumericDataType.MinMaxValue MIN_MAX_INT8 = new NumericDataType.MinMaxValue( "-9223372036854775807", "9223372036854775807", NumericDataType.MinMaxValue.SIGNED_INT );
            // These bounds are symmetric, so the most negative two's-complement value of each
            // width (for example -2147483648) falls outside the range.
            NumericDataType.MinMaxValue MIN_MAX_INT = new NumericDataType.MinMaxValue( "-2147483647", "2147483647", NumericDataType.MinMaxValue.SIGNED_INT );
            NumericDataType.MinMaxValue MIN_MAX_SMALLINT = new NumericDataType.MinMaxValue( "-32767", "32767", NumericDataType.MinMaxValue.SIGNED_INT );
            // Serial columns cannot hold values below 1, which matches their start attribute.
            NumericDataType.MinMaxValue MIN_MAX_SERIAL = new NumericDataType.MinMaxValue( "1", "2147483647", NumericDataType.MinMaxValue.UNSIGNED_INT );
            NumericDataType.MinMaxValue MIN_MAX_SERIAL8 = new NumericDataType.MinMaxValue( "1", "9223372036854775807", NumericDataType.MinMaxValue.UNSIGNED_INT );

            /*
             * Natively supported datatypes
             */
            final DataType INT8 = new NumericDataType( InformixDatabase.DOMAIN_ALL, "INT8", MIN_MAX_INT8 );
            final DataType INTEGER = new NumericDataType( InformixDatabase.DOMAIN_ALL, "INTEGER", MIN_MAX_INT );
            final DataType SMALLINT = new NumericDataType( InformixDatabase.DOMAIN_ALL, "SMALLINT", MIN_MAX_SMALLINT );
            final DataType SERIAL = new NumericDataType( InformixDatabase.DOMAIN_ALL,"SERIAL", "SERIAL[(<start>)]", new DataTypeAttribute[] { SERIAL_START }, MIN_MAX_SERIAL );
            final DataType SERIAL8 = new NumericDataType( InformixDatabase.DOMAIN_ALL,"SERIAL8", "SERIAL8[(<start>)]", new DataTypeAttribute[] { SERIAL8_START }, MIN_MAX_SERIAL8 );

            // DECIMAL has its own class because an absent or 255 scale makes it behave as floating
            // point rather than fixed point.
            final DataType DECIMAL = new InformixDecimalDatatype( InformixDatabase.DOMAIN_ALL );
            // MONEY takes precision 1 to 32, defaulting to 16, and scale defaulting to 2, so a
            // bare MONEY means MONEY(16,2).
            final DataType MONEY = new NumericDataType( InformixDatabase.DOMAIN_ALL, "MONEY", "MONEY[(<precision>[, <scale>])]", 
                    1L, 32, LONG_16, false, 0L, null, LONG_2, false, null, null );
            final DataType FLOAT = new NumericDataType( InformixDatabase.DOMAIN_ALL, "FLOAT", "FLOAT[(<precision>)]", 
                    1L, 14, null, false, null, null );
            final DataType DOUBLE_PRECISION = new NumericDataType( InformixDatabase.DOMAIN_ALL, "DOUBLE PRECISION", null );
            final DataType SMALLFLOAT = new NumericDataType( InformixDatabase.DOMAIN_ALL, "SMALLFLOAT", null );

            final DataType DATE = new PredefinedDataType( InformixDatabase.DOMAIN_ALL,"DATE" );
            final DataType DATETIME = new InformixTimeDatatype( InformixDatabase.DOMAIN_ALL, "DATETIME" );
            final DataType INTERVAL = new InformixTimeDatatype( InformixDatabase.DOMAIN_ALL, "INTERVAL" );

            final DataType CHAR = new CharacterDataType( InformixDatabase.DOMAIN_ALL,"CHAR", "CHAR[(<size>)]", 1L, 32767L, 1L, false, null );
            final DataType NCHAR = new CharacterDataType( InformixDatabase.DOMAIN_ALL,"NCHAR", "NCHAR[(<size>)]", 1L, 32767L, 1L, false, null );
            // VARCHAR and NVARCHAR use a smaller value than the DOMAIN_ALL passed to every other type
            // here.
            final DataType VARCHAR = new InformixVarcharDatatype( 65533, "VARCHAR" );
            final DataType NVARCHAR = new InformixVarcharDatatype( 65533, "NVARCHAR" );

            final DataType TEXT = new CharacterDataType( InformixDatabase.DOMAIN_ALL,"TEXT", "TEXT[ IN <blobspace>]", new DataTypeAttribute[] { BLOBSPACE,BYTE_TEXT_SIZE });
            final DataType BYTE = new BinaryDataType( InformixDatabase.DOMAIN_ALL,"BYTE", "BYTE[ IN <blobspace>]", new DataTypeAttribute[] { BLOBSPACE,BYTE_TEXT_SIZE });

            final Class informixDatabaseImplClass = InformixDatabaseImpl.class;

                // Abstract categorisation
            dtr.registerDataType( INT8, informixDatabaseImplClass, JdbcDatabase.ANSI_BIGINT );
            dtr.registerDataType( INTEGER, informixDatabaseImplClass, JdbcDatabase.ANSI_INT );
            dtr.registerDataType( SMALLINT, informixDatabaseImplClass, JdbcDatabase.ANSI_SMALLINT );
            // SERIAL and SERIAL8 share ANSI categories with INTEGER and INT8. Mapping from an ANSI
            // type back may therefore resolve to either one.
            dtr.registerDataType( SERIAL, informixDatabaseImplClass, JdbcDatabase.ANSI_INT );
            dtr.registerDataType( SERIAL8, informixDatabaseImplClass, JdbcDatabase.ANSI_BIGINT );
            
            dtr.registerDataType( DECIMAL, informixDatabaseImplClass, JdbcDatabase.ANSI_DECIMAL );

            dtr.registerDataType( MONEY, informixDatabaseImplClass, JdbcDatabase.ANSI_DECIMAL );
            dtr.registerDataType( FLOAT, informixDatabaseImplClass, JdbcDatabase.ANSI_FLOAT );
            dtr.registerDataType( SMALLFLOAT, informixDatabaseImplClass, JdbcDatabase.ANSI_FLOAT );
            dtr.registerDataType( DOUBLE_PRECISION, informixDatabaseImplClass, JdbcDatabase.ANSI_FLOAT );

            
            // DATE and DATETIME are categorised as ANSI timestamps. Portable
            // type mapping follows these categories, not the type names.
            dtr.registerDataType( DATE, informixDatabaseImplClass, JdbcDatabase.ANSI_TIMESTAMP );
            dtr.registerDataType( DATETIME, informixDatabaseImplClass, JdbcDatabase.ANSI_TIMESTAMP );
            dtr.registerDataType( INTERVAL, informixDatabaseImplClass, JdbcDatabase.ANSI_INTERVAL );

            dtr.registerDataType( CHAR, informixDatabaseImplClass, JdbcDatabase.ANSI_CHAR );
            dtr.registerDataType( NCHAR, informixDatabaseImplClass, JdbcDatabase.ANSI_NCHAR );
            dtr.registerDataType( VARCHAR, informixDatabaseImplClass, JdbcDatabase.ANSI_VARCHAR );
            dtr.registerDataType( NVARCHAR, informixDatabaseImplClass, JdbcDatabase.ANSI_NCHAR_VARYING );

            dtr.registerDataType( TEXT, informixDatabaseImplClass, JdbcDatabase.ANSI_CLOB );
            dtr.registerDataType( BYTE, informixDatabaseImplClass, JdbcDatabase.ANSI_BLOB );

            /*
             * Register synonyms here
             */
            dtr.registerSynonym("CHARACTER", CHAR, informixDatabaseImplClass);
            // Synonyms must refer to the instances registered above, so they are registered after
            // those types.
            dtr.registerSynonym("CHARACTER VARYING", VARCHAR, informixDatabaseImplClass );

            dtr.registerSynonym("DEC", DECIMAL, informixDatabaseImplClass );
            dtr.registerSynonym("INT", INTEGER, informixDatabaseImplClass );
            dtr.registerSynonym("NUMERIC", DECIMAL, informixDatabaseImplClass );
            dtr.registerSynonym("REAL", SMALLFLOAT, informixDatabaseImplClass );
        }        
    }
}
