/*
 * Calls the generic table, sequence and constraint validators directly on objects built in the
 * public schema of a PostgreSQL database, and compares the messages they throw. The connection and
 * Database are opened once for the class and closed after all tests. reject() passes null as the
 * first argument to validateObject, casts the object to DBObject, and returns the
 * ValidationException message.
 */
package oracle.javatools.db.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The validators reject bad objects with their messages.
 */
public class ValidatorTest
{
  private static Connection s_conn;
  private static Database s_db;
  private static Schema s_schema;

  @BeforeAll
  static void connect() throws Exception
  {
    s_conn = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/javatools", "javatools", "javatools" );
    s_db = DatabaseFactory.createDatabase( "pg", s_conn );
    s_schema = s_db.getSchema( "public" );
  }

  @AfterAll
  static void close() throws Exception
  {
    s_conn.close();
  }

  private static Column column( String name, String type )
  {
    Column c = new Column( name );
    c.setDataTypeUsage( s_db.getDataType( type ).createDefaultUsage() );
    return c;
  }

  private static String reject( AbstractValidator v, Object obj )
  {
    return assertThrows( ValidationException.class,
      () -> v.validateObject( null, (oracle.javatools.db.DBObject)obj ) ).getMessage();
  }

  @Test
  void rejectBadObjects()
  {
    TableValidator tables = new TableValidator( s_db );
    // An empty string counts as no name.
    assertEquals( "A name must be specified.", reject( tables, new Table( "", s_schema ) ) );

    Table t = new Table( "VALIDATOR_T", s_schema );
    t.addColumn( column( "A", "INTEGER" ) );
    // Two columns both named A, even with different types, make one name used twice.
    t.addColumn( column( "A", "DATE" ) );
    assertEquals( "The name A is used by more than one object of type COLUMN.", reject( tables, t ) );

    Sequence seq = new Sequence( "VALIDATOR_S", s_schema );
    // Minimum 10 against maximum 1 gives a message quoting both values in that order.
    seq.setMinValue( BigInteger.TEN );
    seq.setMaxValue( BigInteger.ONE );
    assertEquals( "The minimum value 10 must be less than the maximum value 1.",
                  reject( new SequenceValidator( s_db ), seq ) );

    Table emp = new Table( "VALIDATOR_EMP", s_schema );
    Column dept = column( "DEPT_ID", "INTEGER" );
    emp.addColumn( dept );
    // The foreign key has its column but no reference set, so it points at no key.
    FKConstraint fk = new FKConstraint( "EMP_FK", emp );
    fk.setColumns( new Column[] { dept } );
    emp.addConstraint( fk );
    assertEquals( "A foreign key must refer to a primary key or unique constraint.",
                  reject( new ConstraintValidator( s_db ), fk ) );
  }

  // The user is still adding columns: the empty slot is left for later
  @Test
  void acceptKeyWithAnUnfilledColumn() throws Exception
  {
    Table t = new Table( "VALIDATOR_K", s_schema );
    Column id = column( "ID", "INTEGER" );
    t.addColumn( id );
    PKConstraint pk = new PKConstraint( "K_PK", t );
    // The second column slot is null. Validation still passes, and afterwards ID reports isNotNull
    // as a primary-key column.
    pk.setColumns( new Column[] { id, null } );
    t.addConstraint( pk );
    new ConstraintValidator( s_db ).validateObject( null, pk );
    assertTrue( id.isNotNull() );
  }
}
