/*
 * Tests the data type registry and the generic ANSI types. It covers parsing a type string into a
 * usage, rendering it as DDL, validating a usage and a column default, and finding provider types
 * registered for a class. A lookup keyed by a subclass finds types registered on its superclass. A
 * lookup keyed by a class whose static initializer registers the provider still finds the type.
 */
package oracle.javatools.db.datatypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;

import oracle.javatools.db.Column;

import org.junit.jupiter.api.Test;

/**
 * Parses, renders and checks usages of the generic JDBC data types.
 */
public class DataTypeTest
{
  /**
   * Only the text before the first parenthesis names the type. The whole string is passed as the
   * "name" attribute, and precision and scale are read from it.
   */
  private static DataTypeUsage parse( String type )
  {
    String name = type.replaceAll( "\\(.*", "" );
    DataType dt = DataTypeRegistry.getInstance().findAnsiType( name );
    return dt.createUsage( Collections.singletonMap( "name", type ) );
  }

  private static String ddl( DataTypeUsage usage ) throws Exception
  {
    return DataTypeHelper.getDataType( usage ).getDDL( usage );
  }

  @Test
  void parseRenderAndValidate() throws Exception
  {
    DataTypeUsage num = parse( "NUMERIC(10,2)" );
    assertEquals( Long.valueOf( 10 ), num.getAttributeValue( "precision" ) );
    // DDL upper-cases the name and puts a space after the comma, as the varchar(20) case also
    // shows.
    assertEquals( "NUMERIC(10, 2)", ddl( num ) );
    assertEquals( "VARCHAR(20)", ddl( parse( "varchar(20)" ) ) );

    Column col = new Column( "SALARY" );
    DataType numeric = DataTypeHelper.getDataType( num );
    numeric.validateUsage( num, col );
    // With precision 10 and scale 2, 12345678.5 has eight integer digits, exactly the 10 − 2
    // allowed. Trailing zeros past the scale are accepted.
    numeric.validateDefaultValue( "12345678.5", num, col );
    numeric.validateDefaultValue( "12345678.500000", num, col );

    // Scale 5 above precision 3 parses without error and is only rejected by validateUsage.
    DataTypeUsage tooSmall = parse( "NUMERIC(3,5)" );
    DataTypeValidationException e =
      assertThrows( DataTypeValidationException.class, () -> numeric.validateUsage( tooSmall, col ) );
    assertEquals( "The scale must not be greater than the precision 3.", e.getMessage() );
    assertEquals( "Data type NUMERIC", e.getDetail() );

    DefaultValueValidationException d = assertThrows( DefaultValueValidationException.class,
      () -> numeric.validateDefaultValue( "123456789.5", num, col ) );
    assertEquals( "The default value 123456789.5 does not fit precision 10 and scale 2.", d.getMessage() );
    // A default that is not a number is treated as a column reference and refused.
    d = assertThrows( DefaultValueValidationException.class, () -> numeric.validateDefaultValue( "bonus", num, col ) );
    assertEquals( "A default value cannot refer to column bonus.", d.getMessage() );
  }

  @Test
  void providerTypesComeFromTheirClassOrSuperclass() throws Exception
  {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    DataType integer = new PredefinedDataType( 1, "INTEGER" );
    dtr.registerProvider( new DataTypeRegistry.Registerer()
    {
      protected void registerDataTypes( DataTypeRegistry r )
      {
        r.registerDataType( integer, Base.class );
        r.registerSynonym( "INT", integer, Base.class );
      }
    }, Base.class );
    // "integer" finds INTEGER, so this lookup ignores case, and keying by Sub finds what was
    // registered for Base.
    assertSame( integer, dtr.findDataType( "integer", Sub.class ) );
    DataType intType = dtr.findDataType( "INT", Sub.class );
    // The synonym INT resolves to its own type, whose base type is INTEGER. A default usage of INT
    // resolves back to the synonym type, not to INTEGER.
    assertSame( integer, dtr.getBaseType( intType ) );
    assertSame( intType, intType.createDefaultUsage().getDataTypeID().resolveID() );
  }

  @Test
  void aProviderClassNotYetLoadedRegistersItsTypes()
  {
    // Using Lazy.class does not by itself run Lazy's static block, yet the lookup finds LAZY,
    // which is registered only there.
    assertEquals( "LAZY", DataTypeRegistry.getInstance().findDataType( "lazy", Lazy.class ).getName() );
  }

  static class Lazy
  {
    static
    {
      DataTypeRegistry.getInstance().registerProvider( new DataTypeRegistry.Registerer()
      {
        protected void registerDataTypes( DataTypeRegistry r )
        {
          r.registerDataType( new PredefinedDataType( 1, "LAZY" ), Lazy.class );
        }
      }, Lazy.class );
    }
  }

  static class Base
  {
  }

  static class Sub extends Base
  {
  }
}
