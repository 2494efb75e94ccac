/*
 * Maps a vendor key to that vendor's static validator so one parameterized test covers them all.
 * Besides the javadoc's cases, it checks the empty name and a name of exactly the maximum length,
 * comparing each message to the DBArb string at a fixed index.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.javatools.db.SQLServer.SQLServerDatabaseImpl;
import oracle.javatools.db.db2.DB2UniversalDatabaseImpl;
import oracle.javatools.db.informix.InformixDynamicServerImpl;
import oracle.javatools.db.mysql.MySQLDatabaseImpl;
import oracle.javatools.db.ora.BaseOracleDatabase;
import oracle.javatools.db.sybase.AdaptiveServerAnywhereDatabaseImpl;
import oracle.javatools.db.sybase.AdaptiveServerEnterpriseDatabaseImpl;
import oracle.javatools.db.timesten.TimesTenDatabaseImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Each vendor's identifier rules: a valid name passes; a reserved word, a bad
 * character and a too long name fail with their messages.
 */
public class IdentifierValidationTest
{
  /**
   * Lets the static validators, which throw a checked exception, be held as method references.
   */
  interface Validator
  {
    void validate( String name ) throws InvalidNameException;
  }

  /**
   * Any key not listed, "timesten" included, falls to the default and gets the TimesTen validator.
   */
  private static Validator validator( String vendor )
  {
    switch ( vendor )
    {
      case "oracle":   return BaseOracleDatabase::validateOracleIdentifier;
      case "mysql":    return MySQLDatabaseImpl::validateMySQLIdentifier;
      case "db2":      return DB2UniversalDatabaseImpl::validateDB2UniversalDatabaseIdentifier;
      case "informix": return InformixDynamicServerImpl::validateInformixDatabaseIdentifier;
      case "asa":      return AdaptiveServerAnywhereDatabaseImpl::validateAdaptiveServerIdentifier;
      case "ase":      return AdaptiveServerEnterpriseDatabaseImpl::validateAdaptiveServerIdentifier;
      case "sqlserver": return SQLServerDatabaseImpl::validateSQLServerIdentifier;
      default:         return TimesTenDatabaseImpl::validateTimesTenDatabaseIdentifier;
    }
  }

  /**
   * Columns are: vendor key, a name that must pass, a reserved word, a name with an invalid
   * character, and the maximum length. The valid names show the extra characters each vendor
   * accepts, such as $, @ or a currency sign. Oracle, Informix and TimesTen reject a reserved word
   * given in lower case.
   */
  @ParameterizedTest
  @CsvSource( {
    "oracle, emp_1$, select, emp-1, 30",
    "mysql, emp_1$, SELECT, emp-1, 255",
    "db2, emp_1@, SELECT, emp-1, 128",
    "informix, emp_1$, where, emp-1, 128",
    "asa, emp_1@, SELECT, emp-1, 128",
    "ase, price\u00a5, SELECT, emp-1, 30",
    "sqlserver, emp_1@, SELECT, emp-1, 128",
    "timesten, emp_1@, select, emp-1, 30",
  } )
  void checksNames( String vendor, String valid, String reserved, String badChar, int maxLength )
    throws Exception
  {
    Validator v = validator( vendor );
    v.validate( valid );
    // The pairings fix the indexes: 0 is the empty-name message, 5 a reserved word, 4 an invalid
    // character, and 1 a name that is too long.
    assertEquals( DBArb.getString( 0 ),
                  assertThrows( InvalidNameException.class, () -> v.validate( "" ) ).getMessage() );
    // A name of exactly maxLength passes and one of maxLength + 1 fails, which pins the limit.
    v.validate( "e".repeat( maxLength ) );
    assertEquals( DBArb.getString( 5 ),
                  assertThrows( InvalidNameException.class, () -> v.validate( reserved ) ).getMessage() );
    assertEquals( DBArb.getString( 4 ),
                  assertThrows( InvalidNameException.class, () -> v.validate( badChar ) ).getMessage() );
    assertEquals( DBArb.getString( 1 ),
                  assertThrows( InvalidNameException.class, () -> v.validate( "e".repeat( maxLength + 1 ) ) ).getMessage() );
  }

  @Test
  void adaptiveServerAnywhereTakesSingleQuotesInPairs() throws Exception
  {
    // Inside a quoted name, two single quotes together pass, while a lone single quote is
    // rejected.
    AdaptiveServerAnywhereDatabaseImpl.validateAdaptiveServerIdentifier( "\"o''k\"" );
    assertThrows( InvalidNameException.class,
                  () -> AdaptiveServerAnywhereDatabaseImpl.validateAdaptiveServerIdentifier( "\"a'bc\"" ) );
  }
}
