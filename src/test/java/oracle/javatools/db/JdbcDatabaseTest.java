/*
 * Builds a small schema on a local PostgreSQL server once for the class. It then reads the schema
 * back through DatabaseFactory, which hands out the generic JdbcDatabase. The test checks tables,
 * columns, data types, constraints, the key a foreign key refers to, an index and a view. The
 * schema is dropped and the shared connection closed after all tests.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Browses a PostgreSQL database through the generic JDBC provider.
 */
public class JdbcDatabaseTest
{
  /**
   * Opened in createTables, closed in dropTables, and shared by every test in between.
   */
  private static Connection s_conn;

  @BeforeAll
  static void createTables() throws Exception
  {
    s_conn = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/javatools", "javatools", "javatools" );
    try ( Statement s = s_conn.createStatement() )
    {
      // Dropping first with CASCADE lets a run start clean even if a schema of that name is
      // already there with objects in it.
      s.execute( "DROP SCHEMA IF EXISTS dbtest CASCADE" );
      s.execute( "CREATE SCHEMA dbtest" );
      s.execute( "CREATE TABLE dbtest.dept (id INTEGER PRIMARY KEY, name VARCHAR(20) NOT NULL)" );
      s.execute( "CREATE TABLE dbtest.emp (id INTEGER PRIMARY KEY, salary NUMERIC(10,2), " +
                 "dept_id INTEGER CONSTRAINT emp_dept_fk REFERENCES dbtest.dept(id))" );
      s.execute( "CREATE INDEX emp_dept_idx ON dbtest.emp (dept_id)" );
      s.execute( "CREATE VIEW dbtest.emp_v AS SELECT id, salary FROM dbtest.emp" );
    }
  }

  @AfterAll
  static void dropTables() throws Exception
  {
    try ( Statement s = s_conn.createStatement() )
    {
      s.execute( "DROP SCHEMA dbtest CASCADE" );
    }
    s_conn.close();
  }

  @Test
  void browseTablesKeysIndexesAndView() throws Exception
  {
    Database db = DatabaseFactory.createDatabase( "pg", s_conn );
    assertSame( JdbcDatabase.class, db.getClass() );
    Schema schema = db.getSchema( "dbtest" );
    assertNotNull( schema );
    assertTrue( Arrays.asList( db.listObjectTypes() ).containsAll( Arrays.asList( "TABLE", "VIEW" ) ) );
    // Unquoted identifiers come back in lower case, since PostgreSQL folds them that way.
    assertEquals( "[dept, emp]", Arrays.toString( db.listObjects( "TABLE", schema ) ) );

    Table emp = (Table)db.getObject( "TABLE", schema, "emp" );
    Column[] cols = emp.getColumns();
    assertEquals( "[id, salary, dept_id]", Arrays.toString( cols ) );
    DataTypeUsage salary = cols[1].getDataTypeUsage();
    // The type read back is rendered with a space after the comma, unlike how it was written in
    // the CREATE TABLE.
    assertEquals( "NUMERIC(10, 2)", DataTypeHelper.getDataType( salary ).getDDL( salary ) );
    assertTrue( cols[0].isNotNull() );

    // emp_pkey is the name PostgreSQL gives the unnamed PRIMARY KEY, while the foreign key keeps
    // its declared name.
    Constraint pk = emp.getConstraint( "emp_pkey" );
    assertTrue( pk instanceof PKConstraint );
    FKConstraint fk = (FKConstraint)emp.getConstraint( "emp_dept_fk" );
    assertEquals( "[dept_id]", Arrays.toString( fk.getColumns() ) );
    // The foreign key's reference ID resolves to the key constraint on dept, and that constraint's
    // relation is dept itself.
    UniqueConstraint deptKey = (UniqueConstraint)fk.getReferenceID().resolveID();
    assertEquals( "dept", deptKey.getRelation().getName() );
    assertEquals( "dept_id", emp.getIndex( "emp_dept_idx" ).getColumnExpressions()[0].getSQLText() );

    View view = (View)db.getObject( "VIEW", schema, "emp_v" );
    // The view reports exactly the columns of its SELECT list, in that order.
    assertEquals( "[id, salary]", Arrays.toString( view.getColumns() ) );
  }
}
