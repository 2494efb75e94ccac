/*
 * Checks AbstractDatabase.validateIdentifier with '"' as the quote, 5 as the maximum length and
 * "_$" as extra allowed characters. A helper returns the message of the InvalidNameException each
 * bad name must raise.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The quoted-name and first-character rules the vendor databases share.
 */
public class AbstractDatabaseTest
{
  private static String reject( String name )
  {
    return assertThrows( InvalidNameException.class,
      () -> AbstractDatabase.validateIdentifier( name, '"', 5, "_$", true, null, 2 ) ).getMessage();
  }

  @Test
  void identifierRules() throws Exception
  {
    // The doubled quote inside the quotes counts as one character, so a"bcd is five long and
    // passes. The six-character abcdef fails as too long.
    AbstractDatabase.validateIdentifier( "\"a\"\"bcd\"", '"', 5, "_$", true, null, 2 );
    assertEquals( "A name must be specified.", reject( "" ) );
    assertEquals( "A name must be specified.", reject( "\"\"" ) );
    assertEquals( "The name is too long.", reject( "\"abcdef\"" ) );
    assertEquals( "A quoted name must end with a closing quote.", reject( "\"abc" ) );
    assertEquals( "The name contains an invalid character.", reject( "\"a\"b\"" ) );
    assertEquals( "A name must begin with a letter.", reject( "1ab" ) );
  }
}
