/*
 * Validates identifier names for Adaptive Server Enterprise and registers its data types with the
 * shared DataTypeRegistry. validateName hands the name to the static
 * validateAdaptiveServerIdentifier, which first runs the generic validateIdentifier check with ASE
 * limits and then adds rules about how a name may begin. A static initializer registers a nested
 * Registerer as the data type provider keyed on this class. Its registerDataTypes method builds
 * the type objects, maps most of them to ANSI type constants and adds synonym names for several.
 */
package oracle.javatools.db.sybase;

import java.sql.Connection;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * The implementation of Adaptive Server Enterprise database specific functions.
 *
 */

public class AdaptiveServerEnterpriseDatabaseImpl extends AdaptiveServerDatabaseImpl
  implements AdaptiveServerEnterpriseDatabase {
  /**
   * Constructs a new instance of the database implementation.
   * @param connName name of the connection
   * @param conn JDBC connection to the database
   */
  public AdaptiveServerEnterpriseDatabaseImpl(String connName, Connection conn) {
    super(connName, conn);
  }

    /**
     * Applies the Adaptive Server rules below to the name, returning normally when it is valid and
     * throwing InvalidNameException when it is not.
     */
    public void validateName(String name) throws InvalidNameException {
      validateAdaptiveServerIdentifier(name);
    }

    /**
     * Being static, it can be called without an instance. The generic check runs first, and the
     * leading-character rules apply only when it passes; a failure from the generic check is
     * reported with its own message.
     */
    public static void validateAdaptiveServerIdentifier(String name)
            throws InvalidNameException
    {
      boolean isValid = true;
      String reason = "";
      try
      {
        // Generic check with '"' as the quote character, a length limit of 30 and underscore,
        // hash, at, pound, dollar and yen as extra allowed characters. A failure here is caught
        // and held rather than thrown, so the extra checks below are skipped.
        validateIdentifier(name, '"', 30, "_#@\u00a3$" + YEN, false,
          AdaptiveServerEnterpriseDatabase.RESERVED_WORDS, 0);
      }
      catch (InvalidNameException ine)
      {
        isValid = false;
        reason = ine.getMessage();
      }
      if (isValid)
      {

        char firstChar = name.charAt(0);
        if (firstChar == '"')
        {
          // The length of a quoted name includes both quotes, so a 28-character body in quotes (30
          // in total) passes while a 29-character body (31) is rejected.
          if (name.length() > 30) // quoted identifiers may also be longer, but
            // then the ending '"' is missing
            throw new InvalidNameException(null, DBArb.getString(1));
          // A hash right after the opening quote is rejected, so quoting cannot produce a name
          // that begins with '#'.
          if (name.charAt(1) == '#')
            throw new InvalidNameException(null, DBArb.getString(4));
        }
        else
        {
          // Unquoted names must start with a letter, underscore, hash or at sign, and any name
          // beginning with two at signs is rejected; for example "@x" passes this check while
          // "@@x" and "1x" fail.
          if (! (Character.isLetter(firstChar) || firstChar == '_'
                 || firstChar == '#' || firstChar == '@') // [A-Za-z_#@]
            || name.startsWith("@@")) // Global names are not allowed
            throw new InvalidNameException(null, DBArb.getString(4));
          if (firstChar == '#')
          {
            // Names starting with '#' need at least one more character and at most 13 in total,
            // tighter than the 30 allowed otherwise: "#t" passes, a lone "#" fails and the
            // 14-character "#abcdefghijklm" fails.
            if (name.length() < 2) // '#' not allowed as bare name
              throw new InvalidNameException(null, DBArb.getString(0));
            if (name.length() > 13) // names beginning with a # are limited to 13 chars
              throw new InvalidNameException(null, DBArb.getString(1));
          }
        }
      }
      // Rethrown with the message captured from validateIdentifier, so callers see that original
      // reason rather than a new one.
      if (!isValid) // retain original error reason
        throw new InvalidNameException(null, reason);
    }

  // code for the yen sign in ISO latin
  private static final String YEN = "\u00a5";


  /**
   * The registerer for the data types.
   */
  static class Registerer extends DataTypeRegistry.Registerer {
    /**
     * Each type object is created once and reused for both its registration and any synonyms, so
     * every synonym is tied to the same DataType object as its primary name.
     */
    public void registerDataTypes(DataTypeRegistry dtr) {
      // register data types
      DataType CHAR = new CharacterDataType(65535, "CHAR", "CHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType VARCHAR = new CharacterDataType(65535, "VARCHAR", "VARCHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType NCHAR = new CharacterDataType(65535, "NCHAR", "NCHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType NVARCHAR = new CharacterDataType(65535, "NVARCHAR", "NVARCHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType UNICHAR = new CharacterDataType(65535, "UNICHAR", "UNICHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType UNIVARCHAR = new CharacterDataType(65535, "UNIVARCHAR", "UNIVARCHAR[(<size>)]", 1L, 255L, 1L, false, null);
      DataType INT = new NumericDataType(65535, "INT", NumericDataType.MIN_MAX_INT);
      DataType SMALLINT = new NumericDataType(65535, "SMALLINT", NumericDataType.MIN_MAX_SMALLINT);
      // TINYINT gets the unsigned tiny int range but is mapped below to ANSI_SMALLINT, the same
      // constant used for SMALLINT.
      DataType TINYINT = new NumericDataType(65535, "TINYINT", NumericDataType.MIN_MAX_UNSIGNED_TINYINT);

      DataType DECIMAL = new NumericDataType(65535, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 1L, 38, new Long(18), false, 0L, null, new Long(0L), false, null, null);
      DataType NUMERIC = new NumericDataType(65535, "NUMERIC", "NUMERIC[(<precision>[, <scale>])]", 1L, 38, new Long(18), false, 0L, null, new Long(0L), false, null, null);
      DataType BINARY = new BinaryDataType(65535, "BINARY", "BINARY[(<size>)]", 1L, 255L, 1L, false, null);
      DataType VARBINARY = new BinaryDataType(65535, "VARBINARY", "VARBINARY[(<size>)]", 1L, 255L, 1L, false, null);
      // SYSNAME is a plain predefined type and TIMESTAMP a BinaryDataType built without size
      // arguments; neither receives an ANSI mapping below.
      DataType SYSNAME = new PredefinedDataType(65535, "SYSNAME");
      DataType TIMESTAMP = new BinaryDataType(65535, "TIMESTAMP");


      dtr.registerDataType(INT, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_INT);
      dtr.registerDataType(SMALLINT, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
      dtr.registerDataType(TINYINT, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);

      dtr.registerDataType(DECIMAL, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
      dtr.registerDataType(NUMERIC, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_NUMERIC);

      dtr.registerDataType(CHAR, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_CHAR);
      dtr.registerDataType(VARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_VARCHAR);

      dtr.registerDataType(NCHAR, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_NCHAR);
      dtr.registerDataType(NVARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_NATIONAL_CHAR_VARYING);

      // The Unicode character types are registered without an ANSI constant, unlike CHAR, VARCHAR,
      // NCHAR and NVARCHAR above.
      dtr.registerDataType(UNICHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerDataType(UNIVARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);

      // The binary types map to the ANSI bit and bit-varying constants.
      dtr.registerDataType(BINARY, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_BIT);
      dtr.registerDataType(VARBINARY, AdaptiveServerEnterpriseDatabaseImpl.class, JdbcDatabase.ANSI_BIT_VARYING);


      dtr.registerDataType(SYSNAME, AdaptiveServerEnterpriseDatabaseImpl.class);

      dtr.registerDataType(TIMESTAMP, AdaptiveServerEnterpriseDatabaseImpl.class);

      // Synonyms let alternative spellings such as DEC, INTEGER and the CHARACTER and NATIONAL
      // forms name the types created above, scoped to this database class.
      dtr.registerSynonym("DEC", DECIMAL, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("INTEGER", INT, AdaptiveServerEnterpriseDatabaseImpl.class);

      dtr.registerSynonym("CHAR VARYING", VARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("CHARACTER", CHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("CHARACTER VARYING", VARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("NATIONAL CHAR", NCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("NATIONAL CHARACTER", NCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("NATIONAL CHAR VARYING", NVARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("NATIONAL CHARACTER VARYING", NVARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
      dtr.registerSynonym("NCHAR VARYING", NVARCHAR, AdaptiveServerEnterpriseDatabaseImpl.class);
    }
  }
  static {
    // Runs once at class initialization, so the provider is registered before any instance is
    // constructed; it is keyed on this class, the same class passed to each registerDataType call.
    DataTypeRegistry dtr= DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), AdaptiveServerEnterpriseDatabaseImpl.class);
  }
}
