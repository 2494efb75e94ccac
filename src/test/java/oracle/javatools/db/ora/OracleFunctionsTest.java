/*
 * Checks the Oracle built-in function list: its size, one function's description, argument limit
 * and grouping flag, and that locale lookup picks the Japanese resource bundle for the
 * descriptions.
 */
package oracle.javatools.db.ora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.db.sql.FunctionDefinition;

import org.junit.jupiter.api.Test;

/**
 * The built-in functions and their localized descriptions.
 */
public class OracleFunctionsTest
{
  @Test
  void listsFunctionsWithDescriptions()
  {
    OracleFunctions functions = new OracleFunctions();
    assertEquals( 249, functions.getAllFunctions().size() );
    FunctionDefinition abs = functions.getFunction( "ABS" );
    assertEquals( "ABS(value) Absolute value.", abs.getDescription() );
    assertEquals( 1, abs.getMaxArguments() );
    assertTrue( functions.getFunction( "SUM" ).isGrouping() );

    // getBundle with Locale.JAPANESE resolves the _ja subclass of OracleFunctionsArb by the
    // standard name-suffix rule.
    ResourceBundle ja = ResourceBundle.getBundle( OracleFunctionsArb.class.getName(), Locale.JAPANESE );
    assertInstanceOf( OracleFunctionsArb_ja.class, ja );
    assertEquals( "ABS(value) \u7d76\u5bfe\u5024\u3002", ( (ArrayResourceBundle)ja ).getStringImpl( OracleFunctionsArb_ja.ABS ) );
  }
}
