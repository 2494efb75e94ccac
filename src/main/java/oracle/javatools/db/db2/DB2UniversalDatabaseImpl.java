/*
 * Models a DB2 database over a JDBC connection by fixing its case policy, its double-quote
 * identifier quote, upper-cased type lookup and its identifier validation rules. The DB2 datatypes
 * are built by the nested Registerer, which the static initializer hands to the shared
 * DataTypeRegistry when the class is first loaded. registerDataTypes then creates each type, maps
 * most of them to an ANSI constant and adds synonym names that resolve to existing type objects.
 */
package oracle.javatools.db.db2;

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
 * Implementation of database access to DB2 Universal Database.
 */

public class DB2UniversalDatabaseImpl extends JdbcDatabase
    implements DB2UniversalDatabase
{
    public DB2UniversalDatabaseImpl(String connName, Connection conn)
    {
        super(connName, conn);
    }

    /**
     * Delegates to the static policy so that instance lookups and the static validator below use
     * one value.
     */
    protected int getCasePolicy()
    {
        return getDB2UniversalDatabaseCasePolicy();
    }

    /**
     * Being static, this value can be passed to validateIdentifier from the static validator
     * without an instance.
     */
    public static int getDB2UniversalDatabaseCasePolicy()
    {
        return 0;
    }

    public String getIdentifierQuoteString()
    {
        // This is the same quote character that is passed to validateIdentifier below, which keeps
        // quoting and name validation consistent.
        return String.valueOf('"');
    }

    public DataType getDataType(String typeName)
    {
        // Trims and upper-cases before the inherited lookup, so " decimal " is looked up as
        // DECIMAL; a null name throws NullPointerException here.
        return super.getDataType(typeName.trim().toUpperCase());
    }

    public void validateName(String name) throws InvalidNameException
    {
      validateDB2UniversalDatabaseIdentifier(name);
    }

    /**
     * Being static, this can check a name without a connection-backed instance; validateName
     * simply delegates to it.
     */
    public static void validateDB2UniversalDatabaseIdentifier(String name)
      throws InvalidNameException
    {
      validateIdentifier(
          name,
          '"',
          128,
          "_$#@",
          false,
          RESERVED_WORDS,
          getDB2UniversalDatabaseCasePolicy());
    }

    /**
     * Builds every DB2 datatype and registers each one against DB2UniversalDatabaseImpl.class in
     * the registry passed to registerDataTypes.
     */
    static class Registerer extends DataTypeRegistry.Registerer
    {
        public void registerDataTypes(DataTypeRegistry dtr)
        {
          // These boxed values are passed only to the DEC and DECIMAL constructors; each attribute
          // object is shared by the types that list it, such as KMG for CLOB, DBCLOB and BLOB.
          Long LONG_0 = new Long(0);
          Long LONG_5 = new Long(5);
          DataTypeAttribute KMG = new DataTypeAttribute("KMG",96, new String[] {"K","M","G"}, null, false, false);
          DataTypeAttribute SCHEMA = new DataTypeAttribute("schema", 101, null, false);
          DataTypeAttribute DATA_LINK_SIZE = new DataTypeAttribute("size", 89, new String[] {"200"}, "200", false, false);
            
          // Every type here is created with id 65535; the integer types take only their value
          // range from NumericDataType's constants.
          DataType BIGINT = new NumericDataType(65535,"BIGINT", NumericDataType.MIN_MAX_BIGINT);
          DataType INT = new NumericDataType(65535,"INT", NumericDataType.MIN_MAX_INT);
          DataType INTEGER = new NumericDataType(65535,"INTEGER", NumericDataType.MIN_MAX_INT);
          DataType SMALLINT = new NumericDataType(65535,"SMALLINT", NumericDataType.MIN_MAX_SMALLINT);
 
          // DEC and DECIMAL are separate objects built from identical arguments, so each keeps its
          // own name while both map to ANSI_DECIMAL below.
          DataType DEC = new NumericDataType(65535,"DEC", "DEC[(<precision>[, <scale>])]", 1, 31, LONG_5, false, 0, null, LONG_0, false, null, null);
          DataType DECIMAL = new NumericDataType(65535,"DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 1, 31, LONG_5, false, 0, null, LONG_0, false, null, null);
          DataType DOUBLE = new NumericDataType(65535,"DOUBLE",
                new NumericDataType.MinMaxValue("2.225E-307", "1.79769E+308", NumericDataType.MinMaxValue.FLOAT));
          DataType DOUBLE_PRECISION = new NumericDataType(65535,"DOUBLE PRECISION",
                new NumericDataType.MinMaxValue("2.225E-307", "1.79769E+308", NumericDataType.MinMaxValue.FLOAT));
            
          // Only FLOAT among the floating types has a template with an optional precision; DOUBLE,
          // DOUBLE PRECISION and REAL carry only a min/max range.
          DataType FLOAT = new NumericDataType(65535,"FLOAT", "FLOAT[(<precision>)]", 1, 53, null, false, null, new NumericDataType.MinMaxValue("2.225E-307", "1.79769E+308", NumericDataType.MinMaxValue.FLOAT));
          DataType REAL = new NumericDataType(65535,"REAL",
                new NumericDataType.MinMaxValue("1.175E-37", "3.402E+38", NumericDataType.MinMaxValue.FLOAT));

          DataType DATE = new PredefinedDataType(65535,"DATE");
          DataType TIME = new PredefinedDataType(65535,"TIME");
          DataType TIMESTAMP = new PredefinedDataType(65535,"TIMESTAMP");

          // CHAR, VARCHAR, GRAPHIC and VARGRAPHIC have templates with a size, while the two LONG
          // types use the shorter constructor that takes no template.
          DataType CHAR = new CharacterDataType(65535,"CHAR", "CHAR[(<size>)]", 1, 254, 1, false, null);
          DataType VARCHAR = new CharacterDataType(65535,"VARCHAR", "VARCHAR(<size>)", 1, 32762, 32762, true, null);
          DataType LONG_VARCHAR = new CharacterDataType(65535,"LONG VARCHAR", 1, 32700);
          DataType CLOB = new CharacterDataType(65535,"CLOB", "CLOB[(<size>[ <KMG>])]", 1, 2147483647, 1048576, false, new DataTypeAttribute[] { KMG });
          DataType DBCLOB = new CharacterDataType(65535,"DBCLOB", "DBCLOB[(<size>[ <KMG>])]", 1, 1073741823, 1048576, false, new DataTypeAttribute[] { KMG });
          DataType GRAPHIC = new CharacterDataType(65535,"GRAPHIC", "GRAPHIC[(<size>)]", 1, 127, 1, false, null);
          DataType VARGRAPHIC = new CharacterDataType(65535,"VARGRAPHIC", "VARGRAPHIC(<size>)", 1, 16336, 16336, true, null);
          DataType LONG_VARGRAPHIC = new CharacterDataType(65535,"LONG VARGRAPHIC", 1, 16350);

          DataType BLOB = new BinaryDataType(65535,"BLOB", "BLOB[(<size>[ <KMG>])]", 1, 2147483647, 1048576, false, new DataTypeAttribute[] { KMG });
            
          
          DataType DATALINK = new PredefinedDataType(65535,"DATALINK", "DATALINK[(<size>)]", new DataTypeAttribute[] { DATA_LINK_SIZE });
          DataType REF = new PredefinedDataType(65535,"REF", "REF[(<schema>)]", new DataTypeAttribute[] { SCHEMA });
          
          // Mapping to an ANSI constant ties each DB2 type to a standard counterpart; INT and
          // INTEGER share one, as do DOUBLE and DOUBLE PRECISION.
          dtr.registerDataType(BIGINT,DB2UniversalDatabaseImpl.class,ANSI_BIGINT);
          dtr.registerDataType(INT,DB2UniversalDatabaseImpl.class,ANSI_INT);
          dtr.registerDataType(INTEGER,DB2UniversalDatabaseImpl.class,ANSI_INT);
          dtr.registerDataType(SMALLINT,DB2UniversalDatabaseImpl.class,ANSI_SMALLINT);

          dtr.registerDataType(DEC,DB2UniversalDatabaseImpl.class,ANSI_DECIMAL);
          dtr.registerDataType(DECIMAL,DB2UniversalDatabaseImpl.class,ANSI_DECIMAL);
          dtr.registerDataType(DOUBLE,DB2UniversalDatabaseImpl.class,ANSI_DOUBLE_PRECISION);
          dtr.registerDataType(DOUBLE_PRECISION,DB2UniversalDatabaseImpl.class,ANSI_DOUBLE_PRECISION);
          dtr.registerDataType(FLOAT,DB2UniversalDatabaseImpl.class,ANSI_FLOAT);
          dtr.registerDataType(REAL,DB2UniversalDatabaseImpl.class,ANSI_REAL);

          // DATE, TIME and TIMESTAMP all map to ANSI_TIMESTAMP, so the ANSI counterpart alone
          // cannot tell them apart.
          dtr.registerDataType(DATE,DB2UniversalDatabaseImpl.class,ANSI_TIMESTAMP);
          dtr.registerDataType(TIME,DB2UniversalDatabaseImpl.class,ANSI_TIMESTAMP);
          dtr.registerDataType(TIMESTAMP,DB2UniversalDatabaseImpl.class,ANSI_TIMESTAMP);

          dtr.registerDataType(CHAR,DB2UniversalDatabaseImpl.class,ANSI_CHAR);
          dtr.registerDataType(VARCHAR,DB2UniversalDatabaseImpl.class,ANSI_VARCHAR);

          dtr.registerDataType(GRAPHIC,DB2UniversalDatabaseImpl.class,ANSI_NCHAR);
          dtr.registerDataType(VARGRAPHIC,DB2UniversalDatabaseImpl.class,ANSI_NCHAR_VARYING);

          dtr.registerDataType(CLOB,DB2UniversalDatabaseImpl.class,ANSI_CLOB);
          dtr.registerDataType(DBCLOB,DB2UniversalDatabaseImpl.class,ANSI_NCLOB);
          
          // LONG VARCHAR and LONG VARGRAPHIC reuse the ANSI mappings of VARCHAR and VARGRAPHIC.
          dtr.registerDataType(LONG_VARCHAR,DB2UniversalDatabaseImpl.class,ANSI_VARCHAR);
          dtr.registerDataType(LONG_VARGRAPHIC,DB2UniversalDatabaseImpl.class,ANSI_NCHAR_VARYING);
          
          dtr.registerDataType(BLOB,DB2UniversalDatabaseImpl.class,ANSI_BLOB);
          
          // DATALINK and REF are registered with no ANSI counterpart.
          dtr.registerDataType(DATALINK,DB2UniversalDatabaseImpl.class);
          dtr.registerDataType(REF,DB2UniversalDatabaseImpl.class);
          
          // A synonym resolves an extra name to an existing type object, so CHARACTER yields the
          // CHAR object itself rather than a new type, and NUM and NUMERIC resolve to DEC and
          // DECIMAL.
          dtr.registerSynonym("BINARY LARGE OBJECT",BLOB,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("CHAR LARGE OBJECT",CLOB,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("CHAR VARYING",VARCHAR,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("CHARACTER",CHAR,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("CHARACTER LARGE OBJECT",CLOB,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("CHARACTER VARYING",VARCHAR,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("NUM",DEC,DB2UniversalDatabaseImpl.class);
          dtr.registerSynonym("NUMERIC",DECIMAL,DB2UniversalDatabaseImpl.class);
        }
    }

    static
    {
      // Runs once when the class is initialised and hands the registry a Registerer rather than
      // the types themselves; when registerDataTypes runs is left to DataTypeRegistry.
      DataTypeRegistry dtr = DataTypeRegistry.getInstance();

      Registerer registerer;
      registerer = new Registerer();
      dtr.registerProvider(registerer,DB2UniversalDatabaseImpl.class);
    }
}
