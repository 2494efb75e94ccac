package oracle.javatools.db.SQLServer;

import java.sql.Connection;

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

public class SQLServerDatabaseImpl extends JdbcDatabase implements SQLServerDatabase
{
  public SQLServerDatabaseImpl(String connName, Connection conn)
  {
    super(connName, conn);
  }
  
  @Override
  protected int getCasePolicy()
  {
    return getSQLServerCasePolicy();
  }
  
  /**
   * This is static so the case policy can be read without a connection. getCasePolicy delegates
   * here, so both always agree.
   */
  public static int getSQLServerCasePolicy()
  {
    return 0;
  }
  
  @Override
  public String getIdentifierQuoteString()
  {
    // SQL Server identifiers are quoted with a double quote here, matching the '"' delimiter
    // passed to validateIdentifier.
    return String.valueOf('\"');
  }
  
  @Override
  public DataType getDataType(String typeName)
  {
    // The name is trimmed and upper-cased before " IDENTITY" is stripped, so "int identity"
    // resolves to the registered INT type. The pattern is a regex, and the leading space keeps a
    // name that only contains IDENTITY from being altered. A null typeName throws
    // NullPointerException.
    return super.getDataType(typeName.trim().toUpperCase().replaceAll(" IDENTITY", ""));
  }
  
  @Override
  protected String normaliseDataTypeName(String dmdDataTypeName)
  {
    // This removes every literal "()" pair, so a driver-reported "varchar()" normalises to
    // "varchar".
    return dmdDataTypeName.replaceAll("\\(\\)", "");
  }
  
  /**
   * {@inheritDoc}
   */
  public void validateName(String name) throws InvalidNameException
  {
    validateSQLServerIdentifier(name);
  }
  
  /**
   * Validates a name as a SQL Server identifier.
   * @param name the identifier.
   * @throws InvalidNameException if the name is not a valid SQL Server identifier.
   */
  public static void validateSQLServerIdentifier(String name) throws InvalidNameException
  {
    boolean isValid = true;
    String reason = "";
    try
    {
      // This is the generic check with a double-quote delimiter, a 128-character limit, and the
      // extra characters _$#@. A failure here is recorded rather than thrown, so a bracketed name
      // can still be accepted below.
      validateIdentifier(name, '"', 128, "_$#@", false, RESERVED_WORDS, 0);
    }
    catch (InvalidNameException ine)
    {
      isValid = false;
      reason = ine.getMessage();
    }
    // check initial char in current state
    char firstChar = name.length() == 0 ? 0 : name.charAt(0);
    // This check runs only when the generic check passed. The first character must be a letter,
    // '_', '#', '@' or a double quote. An empty name yields firstChar 0, which fails every test
    // here and is rejected.
    if (isValid &&
        firstChar != '\"' && !Character.isLetter(firstChar) && firstChar != '_' && firstChar != '#' && firstChar != '@')
    {
      throw new InvalidNameException(null, DBArb.getString(4));
    }
    // A quoted name must have exactly one further quote, as the last character. For example "a"
    // passes, but "a"b" and "a""b" fail because indexOf finds an earlier quote.
    if (isValid && firstChar == '\"' && (name.indexOf('\"', 1) != (name.length() - 1)))
    {
      throw new InvalidNameException(null, DBArb.getString(4));
    }
    // check for bracketed name match  max 128 characters do not match '[]^], [^], [], or len < 3
    if (!isValid && firstChar == '[' && name.indexOf('[', 1) == -1 && name.indexOf(']', 1) == (name.length() - 1) && name.length() > 2 && name.length() < 131)
    {
      isValid = true;
    }
    // When the name is rejected, the generic validator's message is reported rather than the
    // bracket rule's.
    if (!isValid)
    {
      throw new InvalidNameException(null, reason);
    }
  }
  
  /**
   * An internal class to perform data type registration. This is already done
   * by the initializer. There should not be a need to perform registration
   * calls elsewhere.
   */
  static class Registerer extends DataTypeRegistry.Registerer
  {
    public void registerDataTypes(DataTypeRegistry dtr)
    {
      // This is the shared IDENTITY attribute. It is attached to the integer and exact decimal
      // types, whose templates end in "[ <identity>]".
      DataTypeAttribute IDENTITY = new DataTypeAttribute("identity", 103, new String[]{"IDENTITY"}, null, false, false);
      
      // integer types
      DataType SQLSERVER_BIGINT = new NumericDataType(65535, "BIGINT", "BIGINT[ <identity>]", new DataTypeAttribute[]{IDENTITY}, NumericDataType.MIN_MAX_BIGINT);
      DataType SQLSERVER_INT = new NumericDataType(65535, "INT", "INT[ <identity>]", new DataTypeAttribute[]{IDENTITY}, NumericDataType.MIN_MAX_INT);
      DataType SQLSERVER_SMALLINT = new NumericDataType(65535, "SMALLINT", "SMALLINT[ <identity>]", new DataTypeAttribute[]{IDENTITY}, NumericDataType.MIN_MAX_SMALLINT);
      // The range is unsigned, yet TINYINT is registered below against ANSI_SMALLINT like BIT.
      DataType SQLSERVER_TINYINT = new NumericDataType(65535, "TINYINT", "TINYINT[ <identity>]", new DataTypeAttribute[]{IDENTITY}, NumericDataType.MIN_MAX_UNSIGNED_TINYINT);
      DataType SQLSERVER_BIT = new NumericDataType(65535, "BIT", NumericDataType.MIN_MAX_BIT);
      
      // decimal types
      DataType SQLSERVER_DECIMAL = new NumericDataType(65535, "DECIMAL", "DECIMAL[(<precision>[, <scale>])][ <identity>]"
              , 1L, 38, DEFAULT_PRECISION, false, 0L, null
              , DEFAULT_SCALE, false, new DataTypeAttribute[]{IDENTITY}, null);
      
      // Precision is 1..38, with the default precision and scale taken from the static fields at
      // the end of the class.
      DataType SQLSERVER_NUMERIC = new NumericDataType(65535, "NUMERIC", "NUMERIC[(<precision>[, <scale>])][ <identity>]"
              , 1L, 38, DEFAULT_PRECISION, false, 0L, null
              , DEFAULT_SCALE, false, new DataTypeAttribute[]{IDENTITY}, null);
      
      //approximate numerics
      DataType SQLSERVER_FLOAT = new NumericDataType(65535, "FLOAT", "FLOAT[(<precision>)]"
              , 1L, 53, null, false
              , null, new NumericDataType.MinMaxValue("2.23E-308", "1.79E+308", NumericDataType.MinMaxValue.FLOAT));
      
      // REAL and FLOAT take their explicit ranges with 2 as the last argument. FLOAT additionally
      // accepts precision 1..53.
      DataType SQLSERVER_REAL = new NumericDataType(65535, "REAL"
              , new NumericDataType.MinMaxValue("1.18E-38", "3.40E+38", NumericDataType.MinMaxValue.FLOAT));
      
      // money data types
      DataType SQLSERVER_MONEY = new NumericDataType(65535, "MONEY", NumericDataType.MIN_MAX_MONEY);
      
      // MONEY and SMALLMONEY both map to ANSI_DECIMAL on registration.
      DataType SQLSERVER_SMALLMONEY = new NumericDataType(65535, "SMALLMONEY", NumericDataType.MIN_MAX_SMALLMONEY);
      
      // datetime data types
      // limited range dates
      DataType SQLSERVER_DATETIME = new PredefinedDataType(65535, "DATETIME");
      
      DataType SQLSERVER_SMALLDATETIME = new PredefinedDataType(65535, "SMALLDATETIME");
      
      // character strings
      DataType SQLSERVER_CHAR = new CharacterDataType(65535, "CHAR", "CHAR[(<size>)]", 1L, 8000L, 1L, false, null);
      
      // CHAR and VARCHAR allow sizes 1..8000, while the N-variants below allow 1..4000.
      DataType SQLSERVER_VARCHAR = new CharacterDataType(65535, "VARCHAR", "VARCHAR[(<size>)]", 1L, 8000L, 1L, false, null);
      
      // unicode character strings
      DataType SQLSERVER_NCHAR = new CharacterDataType(65535, "NCHAR", "NCHAR[(<size>)]", 1L, 4000L, 1L, false, null);
      
      // NVARCHAR maps to ANSI_NATIONAL_CHAR_VARYING, and NCHAR to ANSI_NCHAR.
      DataType SQLSERVER_NVARCHAR = new CharacterDataType(65535, "NVARCHAR", "NVARCHAR[(<size>)]", 1L, 4000L, 1L, false, null);
      
      // There is a max size but it is system dependent
      DataType SQLSERVER_TEXT = new CharacterDataType(65535, "TEXT", 1L, Integer.MAX_VALUE);
      
      // There is a max size but it is system dependent
      DataType SQLSERVER_NTEXT = new CharacterDataType(65535, "NTEXT", 1L, Integer.MAX_VALUE / 2);
      
      // binary strings
      DataType SQLSERVER_BINARY = new BinaryDataType(65535, "BINARY", "BINARY[(<size>)]", 1L, 8000L, 1L, false, null);
      // BINARY and VARBINARY map to ANSI_BIT and ANSI_BIT_VARYING respectively.
      DataType SQLSERVER_VARBINARY = new BinaryDataType(65535, "VARBINARY", "VARBINARY[(<size>)]", 1L, 8000L, 1L, false, null);
      
      // The Maximum storage size is 2^31-1 bytes
      DataType SQLSERVER_IMAGE = new BinaryDataType(65535, "IMAGE", 1L, Integer.MAX_VALUE);
      
      // other data types
      
      // the cursor can only be used as a parameter or local var
      DataType SQLSERVER_CURSOR = new PredefinedDataType(65534, "CURSOR");
      
      // The sql_variant can contain any valid type except text
      // ntext, timestamp, and sql_variant.
      // 8016-byte maximum length
      DataType SQLSERVER_SQLVARIANT = new PredefinedDataType(65535, "SQL_VARIANT");
      
      // The system-supplied user-defined data type that is defined as nvarchar(128)
      // and is used to reference database object names.
      DataType SQLSERVER_SYSNAME = new PredefinedDataType(65535, "SYSNAME");
      
      // The table data type is a special data type that can be used only to define local variable of type table.
      DataType SQLSERVER_TABLE = new PredefinedDataType(65534, "TABLE");
      
      // These types are registered with no ANSI equivalent.
      DataType SQLSERVER_UNIQUEIDENTIFIER = new PredefinedDataType(65535, "UNIQUEIDENTIFIER");
      
      DataType SQLSERVER_TIMESTAMP = new PredefinedDataType(65535, "TIMESTAMP");
      
      // Register
      // CURSOR and TABLE are not registered: a user can create a variable of type table
      // but cannot create a user table of type table.
      dtr.registerDataType(SQLSERVER_BIGINT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_BIGINT);
      dtr.registerDataType(SQLSERVER_INT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_INT);
      dtr.registerDataType(SQLSERVER_SMALLINT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
      dtr.registerDataType(SQLSERVER_TINYINT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
      dtr.registerDataType(SQLSERVER_BIT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
      dtr.registerDataType(SQLSERVER_DECIMAL, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
      dtr.registerDataType(SQLSERVER_NUMERIC, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_NUMERIC);
      dtr.registerDataType(SQLSERVER_FLOAT, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_FLOAT);
      dtr.registerDataType(SQLSERVER_REAL, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_REAL);
      dtr.registerDataType(SQLSERVER_MONEY, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
      dtr.registerDataType(SQLSERVER_SMALLMONEY, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
      dtr.registerDataType(SQLSERVER_DATETIME, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);
      dtr.registerDataType(SQLSERVER_SMALLDATETIME, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);
      dtr.registerDataType(SQLSERVER_CHAR, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_CHAR);
      dtr.registerDataType(SQLSERVER_VARCHAR, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(SQLSERVER_NCHAR, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_NCHAR);
      dtr.registerDataType(SQLSERVER_NVARCHAR, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_NATIONAL_CHAR_VARYING);
      dtr.registerDataType(SQLSERVER_BINARY, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_BIT);
      dtr.registerDataType(SQLSERVER_VARBINARY, SQLServerDatabaseImpl.class, JdbcDatabase.ANSI_BIT_VARYING);
      // TEXT, NTEXT, IMAGE and the following types are registered without an ANSI counterpart.
      // Their upper bounds are Integer.MAX_VALUE (2147483647), or half that for NTEXT
      // (1073741823).
      dtr.registerDataType(SQLSERVER_TEXT, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_NTEXT, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_IMAGE, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_SQLVARIANT, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_SYSNAME, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_TIMESTAMP, SQLServerDatabaseImpl.class);
      dtr.registerDataType(SQLSERVER_UNIQUEIDENTIFIER, SQLServerDatabaseImpl.class);
      
      // register synonyms (prefered types first )
      
      //  ANSI_BIT_VARYING <-> { VARBINARY, }
      dtr.registerSynonym("BINARY VARYING", SQLSERVER_VARBINARY, SQLServerDatabaseImpl.class);
      // ANSI_VARCHAR <-> { VARCHAR }
      dtr.registerSynonym("CHAR VARYING", SQLSERVER_VARCHAR, SQLServerDatabaseImpl.class);
      // ANSI_CHAR <-> { CHAR }
      dtr.registerSynonym("CHARACTER", SQLSERVER_CHAR, SQLServerDatabaseImpl.class);
      // ANSI_VARCHAR <-> { VARCHAR }
      dtr.registerSynonym("CHARACTER VARYING", SQLSERVER_VARCHAR, SQLServerDatabaseImpl.class);
      // ANSI_DECIMAL <-> { DECIMAL }
      dtr.registerSynonym("DEC", SQLSERVER_DECIMAL, SQLServerDatabaseImpl.class);
      // ANSI_INT <-> { INT }
      dtr.registerSynonym("INTEGER", SQLSERVER_INT, SQLServerDatabaseImpl.class);
      // ANSI_NCHAR <-> { NCHAR }
      dtr.registerSynonym("NATIONAL CHAR", SQLSERVER_NCHAR, SQLServerDatabaseImpl.class);
      // ANSI_NCHAR <-> { NCHAR }
      dtr.registerSynonym("NATIONAL CHARACTER", SQLSERVER_NCHAR, SQLServerDatabaseImpl.class);
      // ANSI_NATIONAL_CHAR_VARYING <-> { NVARCHAR }
      dtr.registerSynonym("NATIONAL CHAR VARYING", SQLSERVER_NVARCHAR, SQLServerDatabaseImpl.class);
      // ANSI_NATIONAL_CHAR_VARYING <-> { NVARCHAR }
      dtr.registerSynonym("NATIONAL CHARACTER VARYING", SQLSERVER_NVARCHAR, SQLServerDatabaseImpl.class);
      // SQLSERVER_NTEXT <-> { NTEXT }
      dtr.registerSynonym("NATIONAL TEXT", SQLSERVER_NTEXT, SQLServerDatabaseImpl.class);
      // transact-sql compatibility
      // SQLSERVER_TIMESTAMP <-> { ROWVERSION }
      dtr.registerSynonym("ROWVERSION", SQLSERVER_TIMESTAMP, SQLServerDatabaseImpl.class);
    }
  }
  
  static
  {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    Registerer registerer = new Registerer();
    
    // Java runs static initialisers in textual order, so DEFAULT_PRECISION and DEFAULT_SCALE below
    // are still null while this block runs. Registration that reads them must happen after class
    // initialisation completes, or the fields must be moved above this block.
    dtr.registerProvider(registerer, SQLServerDatabaseImpl.class);
    
  }
  
  private static Long DEFAULT_PRECISION = new Long(18);
  private static Long DEFAULT_SCALE = new Long(0);
}
