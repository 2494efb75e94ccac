/*
 * Uses MemoryProvider to test the base provider. A cached object whose timestamp still matches is
 * returned again without a new listing. Names convert between their quoted and internal forms, and
 * validation runs with no child type given.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.javatools.db.validators.SequenceValidator;

import org.junit.jupiter.api.Test;

/**
 * Caching and name conversion of the provider base class.
 */
public class AbstractDBObjectProviderTest
{
  @Test
  void cachedObjectWithCurrentTimestampIsNotRebuilt() throws Exception
  {
    Schema hr = new Schema( "HR" );
    Table emp = new Table( "EMP", hr );
    // MemoryProvider.getTimestamp reads this property back, so the second lookup sees an unchanged
    // timestamp.
    emp.setProperty( AbstractDBObjectProvider.TIMESTAMP_PROPERTY, Long.valueOf( 7 ) );
    MemoryProvider pro = new MemoryProvider( hr, new SchemaObject[] { emp } );
    assertSame( emp, pro.getObject( "TABLE", hr, "EMP" ) );
    assertSame( emp, pro.getObject( "TABLE", hr, "EMP" ) );
    // m_listings counts listObjectsImpl calls, so a count of one shows that the second getObject
    // was served from the cache.
    assertEquals( 1, pro.m_listings );
  }

  @Test
  void internalAndExternalNames() throws Exception
  {
    MemoryProvider pro = new MemoryProvider( new Schema( "HR" ), new SchemaObject[0] );
    // Unquoted names fold to upper case. Quoted names keep their case, and a doubled quote inside
    // them stands for one quote character. Going out, EMP stays bare while Emp needs quotes to
    // keep its case.
    assertEquals( "EMP", pro.getInternalName( "emp" ) );
    assertEquals( "emp", pro.getInternalName( "\"emp\"" ) );
    assertEquals( "a\"b", pro.getInternalName( "\"a\"\"b\"" ) );
    assertEquals( "EMP", pro.getExternalName( "EMP" ) );
    assertEquals( "\"Emp\"", pro.getExternalName( "Emp" ) );
    assertEquals( "\"a\"\"b\"", pro.quoteIdentifier( "a\"b", true ) );
    assertThrows( DBException.class, () -> pro.quoteIdentifier( "", false ) );
  }

  @Test
  void validateWithoutChildType() throws Exception
  {
    Schema hr = new Schema( "HR" );
    MemoryProvider pro = new MemoryProvider( hr, new SchemaObject[0] );
    pro.registerValidator( "SEQUENCE", new SequenceValidator( pro ) );
    Sequence seq = new Sequence( "EMP_SEQ", hr );
    // Both validateObject overloads are called with a null child type, and the test passes as long
    // as neither throws.
    pro.validateObject( seq, (String)null );
    pro.validateObject( seq, seq, null );
  }
}
