package oracle.javatools.db.sybase;

import java.math.BigDecimal;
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

/**
 * Implementation of {@link AdaptiveServerAnywhereDatabase}.
 */
public class AdaptiveServerAnywhereDatabaseImpl extends AdaptiveServerDatabaseImpl
  implements  AdaptiveServerAnywhereDatabase
{

  static
  {
    DataTypeRegistry.getInstance().registerProvider(new AdaptiveServerAnywhereDatabaseImpl.Registerer(), AdaptiveServerAnywhereDatabaseImpl.class);
  } 

  /**
   * Construct a DatabaseImpl for the given connection.
   * @param name Name that uniquely identifies the database
   * @param conn Connection to the Adaptive Server Anywhere database
   */
  public AdaptiveServerAnywhereDatabaseImpl(String name, Connection conn)
  {
    super(name, conn);
  }

  /* (non-Javadoc)
   * @see JdbcDatabaseImpl#validateName(java.lang.String)
   */
  @Override
  public void validateName(String name) throws InvalidNameException
  {
    AdaptiveServerAnywhereDatabaseImpl.validateAdaptiveServerIdentifier(name);
  }

  /**
   * Checks, if the given identifier is valid in a Adaptive Server Anywhere database.
   * @param name The name to check.
   * @throws InvalidNameException if the name is not valid as Adaptive Server identifier.
   */
  static public void validateAdaptiveServerIdentifier(String name) throws InvalidNameException
  {
    boolean isValid = true;
    String reason = "";
    // The name is validated using the standard SQL rules.
    try
    {
      validateIdentifier(name, '\"', 128, "_$#@", false, RESERVED_WORDS, 0);
    }
    catch (InvalidNameException ine)
    {
      isValid = false;
      reason = ine.getMessage();
    }

    // If the name is otherwise valid, the name can start with letters, '_', '$', '#' or '@'.
    char firstChar = name.length() == 0 ? 0 : name.charAt(0);
    if (isValid && firstChar != '\"' && !Character.isLetter(firstChar) && firstChar != '_'
        && firstChar != '$' && firstChar != '#' && firstChar != '@')
    {
      throw new InvalidNameException(null, DBArb.getString(4));
    }

    // If standard validation fails, check for names enclosed in square brackets
    if (!isValid
      && firstChar == '['
      && name.indexOf('[', 1) == -1
      && name.indexOf(']', 1) == name.length() - 1
      && name.length() > 2 && name.length() < 131)
    {
      isValid = true;
    }
    if (!isValid)
    {
      throw new InvalidNameException(null, reason);
    }

    // Now check the contents of the identifier (without enclosing double quotes). Not allowed are:
    // - ISO control characters
    // - quotes inside quotes
    // - backslash then backslash
    // - single quote not appearing in pairs

    String unquotedName = (firstChar == '\"') ? name.substring(1, name.length() - 1) : name;
    char lastChar = '\u0000';
    for (int idx = 0; idx < unquotedName.length(); idx++)
    {
      char thisChar = unquotedName.charAt(idx);
      if (Character.isISOControl(thisChar)
          || thisChar == '\"'
          || (lastChar == '\\' && thisChar == '\\'))
      {
        throw new InvalidNameException(null, DBArb.getString(4));
      }
      lastChar = unquotedName.charAt(idx);
    }

    // check for correct matching of quotes.
    for (int idx = 0; idx < unquotedName.length(); idx++)
    {
      if (unquotedName.charAt(idx) == '\'')
      {
        idx++;
        if (idx == unquotedName.length() || unquotedName.charAt(idx) != '\'')
        {
          throw new InvalidNameException(null, DBArb.getString(4));
        }
      }
    }
  }

  /**
   * Registrer for Adaptive Server Anywhere database.
   */
  static class Registerer extends DataTypeRegistry.Registerer
  {
    /**
     * Registers the data types.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void registerDataTypes(DataTypeRegistry registry)
    {
      new BigDecimal("0");
      
      DataType BIGINT     = new NumericDataType(1, "BIGINT", "[<unsigned> ]BIGINT", new DataTypeAttribute[]{NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_BIGINT);
      DataType INTEGER    = new NumericDataType(1, "INTEGER", "[<unsigned> ]INTEGER", new DataTypeAttribute[]{NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_INT);
      DataType INT        = new NumericDataType(1, "INT", "[<unsigned> ]INT", new DataTypeAttribute[]{NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_INT);
      DataType SMALLINT   = new NumericDataType(1, "SMALLINT", "[<unsigned> ]SMALLINT", new DataTypeAttribute[]{NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_SMALLINT);
      DataType TINYINT    = new NumericDataType(1, "TINYINT", "[<unsigned> ]TINYINT", new DataTypeAttribute[]{NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_UNSIGNED_TINYINT);
      DataType DOUBLE     = new NumericDataType(1, "DOUBLE", null);
      DataType DECIMAL    = new NumericDataType(1, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 1L, 38, new Long(30), false, // precision
                                               0L, null, new Long(6), false, // scale
                                               null, null);
      DataType NUMERIC    = new NumericDataType(1, "NUMERIC", "NUMERIC[(<precision>[, <scale>])]", 1L, 38, new Long(30), false, // precision
                                               0L, null, new Long(6), false, // scale
                                               null, null);

      DataType CHAR                 = new CharacterDataType(65535, "CHAR", "CHAR[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType CHARACTER            = new CharacterDataType(65535, "CHARACTER", "CHARACTER[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType CHARACTER_VARYING    = new CharacterDataType(65535, "CHARACTER VARYING", "CHARACTER VARYING[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType VARCHAR              = new CharacterDataType(65535, "VARCHAR", "VARCHAR[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType LONG_VARCHAR         = new CharacterDataType(65535, "LONG VARCHAR", 1L, 2147483647L);
      DataType XML                  = new CharacterDataType(65535, "XML", 1L, 2147483647L);
      DataType UNIQUEIDENTIFIERSTR  = new CharacterDataType(65535, "UNIQUEIDENTIFIERSTR", 1L, 36);
      DataType TIMESTAMP            = new PredefinedDataType(65535, "TIMESTAMP");
      DataType BINARY               = new BinaryDataType(65535, "BINARY", "BINARY[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType VARBINARY            = new BinaryDataType(65535, "VARBINARY", "VARBINARY[(<size>)]", 1L, 32767L, 1L, false, null);
      DataType LONG_BINARY          = new BinaryDataType(65535, "LONG BINARY", 1L, 2147483647L);
      DataType UNIQUEIDENTIFIER     = new BinaryDataType(65535, "UNIQUEIDENTIFIER");


      // Self registration
      registry.registerDataType(BIGINT, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_BIGINT);
      registry.registerDataType(INTEGER, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_INTEGER);
      registry.registerDataType(INT, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_INT);
      registry.registerDataType(SMALLINT, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
      registry.registerDataType(TINYINT, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);

      registry.registerDataType(DOUBLE, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DOUBLE_PRECISION);
      registry.registerDataType(DECIMAL, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
      registry.registerDataType(NUMERIC, AdaptiveServerDatabaseImpl.class, JdbcDatabase.ANSI_NUMERIC);

      registry.registerDataType(CHAR, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_CHAR);
      registry.registerDataType(CHARACTER, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER);
      registry.registerDataType(CHARACTER_VARYING, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER_VARYING);
      registry.registerDataType(VARCHAR, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_VARCHAR);
      registry.registerDataType(LONG_VARCHAR, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_VARCHAR);
      registry.registerDataType(XML, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_VARCHAR);
      registry.registerDataType(BINARY, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_BIT);
      registry.registerDataType(LONG_BINARY, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_BIT);
      registry.registerDataType(VARBINARY, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_BIT_VARYING);

      registry.registerDataType(TIMESTAMP, AdaptiveServerAnywhereDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);

      registry.registerDataType(UNIQUEIDENTIFIER, AdaptiveServerAnywhereDatabaseImpl.class);
      registry.registerDataType(UNIQUEIDENTIFIERSTR, AdaptiveServerDatabaseImpl.class);
    }
  }

}
