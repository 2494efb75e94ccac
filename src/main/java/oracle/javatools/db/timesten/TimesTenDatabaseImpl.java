/*
 * Describes the TimesTen database to the surrounding JDBC framework. A static block gives the
 * shared DataTypeRegistry a Registerer keyed by this class. The Registerer builds the TimesTen
 * numeric, date/time, character and binary types, maps each to an ANSI type, and adds alternative
 * names. At run time, type names are trimmed and uppercased before lookup. Names are checked with
 * TimesTen identifier rules through a static method, so code without a connection can use the same
 * check.
 */
package oracle.javatools.db.timesten;

import java.sql.Connection;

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
 * A JDBC-based TimesTen database.
 */
public class TimesTenDatabaseImpl extends JdbcDatabase implements TimesTenDatabase
{
	static {
		DataTypeRegistry dtr = DataTypeRegistry.getInstance();
		// The provider and every type and synonym it registers are keyed by
		// TimesTenDatabaseImpl.class. The block runs once, when the class is first initialized,
		// which is before any instance exists.
		dtr.registerProvider(new Registerer(), TimesTenDatabaseImpl.class);
	}

	/**
	 * Constructor
	 * @param connName the name of the connection
	 * @param conn the JDBC connection to the database
	 */
	public TimesTenDatabaseImpl(String connName, Connection conn)
	{
		super(connName, conn);
	}
		
	/**
	 * For datatype lookup; all TimesTen identifiers are basically kept case-insensitive
	 * by folding them to uppercase, so that "varchar"=="VARCHAR"=="VaRchAr"
	 */
	@Override
	protected int getCasePolicy() {
		// Delegates to the static method, so instance lookups and
		// validateTimesTenDatabaseIdentifier always use the same policy value.
		return getTimesTenCasePolicy();
	}


	/**
	 * For datatype lookup outside an instance of the database
	 */
	public static int getTimesTenCasePolicy() {
		return 2;
	}

	@Override
	public String getIdentifierQuoteString() {
		// The same double-quote character is passed as the quote argument in
		// validateTimesTenDatabaseIdentifier.
		return String.valueOf('"');
	}
	
	/**
	 * For example, " varchar " becomes "VARCHAR" before the superclass lookup. A null typeName
	 * throws NullPointerException at trim().
	 */
	@Override
	public DataType getDataType(String typeName) {
		// data types are looked up by their uppercase names
		return super.getDataType(typeName.trim().toUpperCase());
	}
		
	/**
	 * Make sure the name follows the rules for TimesTen identifiers.
	 */
	@Override
  public void validateName(String name) throws InvalidNameException {
	    // Shares one rule set with the static variant, which callers can use without a database
	    // instance.
	    validateTimesTenDatabaseIdentifier(name);
	}	
	
	/**
	 * Make sure the name follows the rules for TimesTen identifiers.
	 */
	public static void validateTimesTenDatabaseIdentifier(String name) throws InvalidNameException {
        // The quote character matches getIdentifierQuoteString. "_$#@", RESERVED_WORDS and the
        // case policy are handed to the shared JdbcDatabase check, which throws
        // InvalidNameException on failure.
        JdbcDatabase.validateIdentifier(name,'"', 30,
                "_$#@", true,RESERVED_WORDS, getTimesTenCasePolicy());
    }
    
    static class Registerer extends DataTypeRegistry.Registerer {

        /**
         * Creates one DataType object per TimesTen type and registers each under an ANSI constant.
         * Synonyms then point at those same objects, so a synonym and its target resolve to one
         * instance.
         */
        @Override
        public void registerDataTypes(DataTypeRegistry dtr) {
            
            // These boxed values are used only by the DECIMAL constructor call below.
            Long LONG_0 = new Long(0);
            Long LONG_40 = new Long(40);
                
            // The four integer types differ only in their value bounds. TINYINT is given the
            // unsigned tinyint range.
            DataType BIGINT = new NumericDataType(65535,"BIGINT",NumericDataType.MIN_MAX_BIGINT);
            DataType INTEGER = new NumericDataType(65535,"INTEGER",NumericDataType.MIN_MAX_INT);
            DataType SMALLINT = new NumericDataType(65535,"SMALLINT",NumericDataType.MIN_MAX_SMALLINT);
            DataType TINYINT = new NumericDataType(65535,"TINYINT",NumericDataType.MIN_MAX_UNSIGNED_TINYINT);
            DataType DECIMAL = new NumericDataType(65535,"DECIMAL","DECIMAL[(<precision>[, <scale>])]",
                1,40,LONG_40,false,0,null,LONG_0,false,null,null);
            // Floating-point bounds are given as decimal strings tagged with the FLOAT kind.
            DataType DOUBLE = new NumericDataType(65535,"DOUBLE",
                new NumericDataType.MinMaxValue("2.225E-307","1.70E+308",NumericDataType.MinMaxValue.FLOAT));
            DataType REAL = new NumericDataType(65535,"REAL",
                new NumericDataType.MinMaxValue("1.175E-37","3.40E+38",NumericDataType.MinMaxValue.FLOAT));
            DataType DATE = new PredefinedDataType(65535,"DATE");
            DataType TIME = new PredefinedDataType(65535,"TIME");
            DataType TIMESTAMP = new PredefinedDataType(65535,"TIMESTAMP");

            // the national types allow half the length of their single-byte counterparts (8300/2 = 4150)
            
            DataType CHAR = new CharacterDataType(65535,"CHAR","CHAR[(<size>)]",
                1, 8300, 1,false,null);
            // VARCHAR and VARBINARY allow up to 4194304. NVARCHAR follows the halving rule above:
            // 4194304 / 2 = 2097152.
            DataType VARCHAR = new CharacterDataType(65535,"VARCHAR","VARCHAR(<size>)",
                1, 4194304,4194304,true,null);
            DataType NCHAR = new CharacterDataType(65535,"NCHAR","NCHAR[(<size>)]",
                1, 4150, 1,false,null);
            DataType NVARCHAR = new CharacterDataType(65535,"NVARCHAR","NVARCHAR(<size>)",
                1, 2097152,2097152,true,null);
            
            DataType BINARY = new BinaryDataType(65535,"BINARY","BINARY(<size>)",
                1, 8300, 8300,true,null);
            DataType VARBINARY = new BinaryDataType(65535,"VARBINARY","VARBINARY(<size>)",
                1, 4194304,4194304,true, null);

            dtr.registerDataType(BIGINT, TimesTenDatabaseImpl.class, ANSI_BIGINT);
            dtr.registerDataType(INTEGER, TimesTenDatabaseImpl.class, ANSI_INT);
            dtr.registerDataType(SMALLINT, TimesTenDatabaseImpl.class, ANSI_SMALLINT);
            // The ANSI mapping is many-to-one. TINYINT shares ANSI_SMALLINT, DATE, TIME and
            // TIMESTAMP all share ANSI_TIMESTAMP, and BINARY and VARBINARY share ANSI_BLOB.
            dtr.registerDataType(TINYINT, TimesTenDatabaseImpl.class, ANSI_SMALLINT);
            dtr.registerDataType(DECIMAL, TimesTenDatabaseImpl.class, ANSI_DECIMAL);
            dtr.registerDataType(DOUBLE, TimesTenDatabaseImpl.class, ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(REAL, TimesTenDatabaseImpl.class, ANSI_REAL);
            dtr.registerDataType(DATE, TimesTenDatabaseImpl.class, ANSI_TIMESTAMP);
            dtr.registerDataType(TIME, TimesTenDatabaseImpl.class, ANSI_TIMESTAMP);
            dtr.registerDataType(TIMESTAMP, TimesTenDatabaseImpl.class, ANSI_TIMESTAMP);
            dtr.registerDataType(CHAR, TimesTenDatabaseImpl.class, ANSI_CHARACTER);
            dtr.registerDataType(VARCHAR, TimesTenDatabaseImpl.class, ANSI_VARCHAR);
            dtr.registerDataType(NCHAR, TimesTenDatabaseImpl.class, ANSI_NCHAR);
            dtr.registerDataType(NVARCHAR, TimesTenDatabaseImpl.class, ANSI_NCHAR_VARYING);
            dtr.registerDataType(BINARY, TimesTenDatabaseImpl.class, ANSI_BLOB);
            dtr.registerDataType(VARBINARY, TimesTenDatabaseImpl.class, ANSI_BLOB);

            // synonyms
            
            dtr.registerSynonym("CHARACTER", CHAR, TimesTenDatabaseImpl.class);
            // Synonym names are written in uppercase, matching the key that getDataType builds
            // from its input.
            dtr.registerSynonym("INT", INTEGER, TimesTenDatabaseImpl.class);
            dtr.registerSynonym("DEC", DECIMAL, TimesTenDatabaseImpl.class);
            dtr.registerSynonym("DOUBLE PRECISION", DOUBLE, TimesTenDatabaseImpl.class);
            dtr.registerSynonym("NUMERIC", DECIMAL, TimesTenDatabaseImpl.class);
            
            // FLOAT takes a precision of 24 or 53 and is treated as a synonym of DOUBLE
            DataTypeAttribute FLOAT_PRECISION = new DataTypeAttribute("precision",
                90, new String[]{"24","53"}, null, false, false);
            
            // FLOAT is never passed to registerDataType. It exists only to be registered as a
            // synonym below, carrying its own format string and precision attribute.
            DataType FLOAT = new NumericDataType(65535,"FLOAT","FLOAT[(<precision>)]",
                new DataTypeAttribute[]{FLOAT_PRECISION},
                new NumericDataType.MinMaxValue("2.225E-307","1.7E+308",NumericDataType.MinMaxValue.FLOAT));
            // Unlike the string synonyms above, this overload takes the FLOAT DataType object
            // itself as the alias of DOUBLE.
            dtr.registerSynonym(FLOAT, DOUBLE, TimesTenDatabaseImpl.class);
        }
    }
}
