/*
 * Runs the MySQL support against a live MariaDB server. Class setup recreates two InnoDB tables
 * with a primary key, a foreign key, an index, one row, and a column whose name holds a space,
 * then builds the shared Database from that connection. Tests read the tables back through
 * getObject, map vendor type strings to data types, query through a quoted identifier on the same
 * connection, and check which edits validateObject accepts or rejects. Class teardown drops the
 * tables child first and closes the connection that all tests share.
 */
package oracle.javatools.db.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.IndexObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MySQL over MariaDB: browsing, type names, identifier quoting, validators.
 */
public class MySQL5Test
{
  private static Connection s_conn;
  private static Database s_db;

  @BeforeAll
  static void createTables() throws Exception
  {
    s_conn = DriverManager.getConnection(
      "jdbc:mariadb://localhost:3306/javatools?useMysqlMetadata=true", "javatools", "javatools" );
    try ( Statement s = s_conn.createStatement() )
    {
      // vt_emp goes first because its foreign key refers to vt_dept. IF EXISTS lets setup run
      // whether or not an earlier run left the tables behind.
      s.execute( "DROP TABLE IF EXISTS vt_emp" );
      s.execute( "DROP TABLE IF EXISTS vt_dept" );
      s.execute( "CREATE TABLE vt_dept (deptno INT PRIMARY KEY, budget DECIMAL(10,2) UNSIGNED, dname VARCHAR(14) NOT NULL) ENGINE=InnoDB" );
      s.execute( "CREATE TABLE vt_emp (empno INT PRIMARY KEY, `e name` VARCHAR(30), sal FLOAT, deptno INT, " +
                 "CONSTRAINT vt_emp_fk FOREIGN KEY (deptno) REFERENCES vt_dept (deptno)) ENGINE=InnoDB" );
      s.execute( "CREATE INDEX vt_emp_sal ON vt_emp (sal)" );
      // Only empno and the spaced column get values, so sal and deptno stay NULL; the
      // quoted-identifier test reads this row.
      s.execute( "INSERT INTO vt_emp (empno, `e name`) VALUES (1, 'Smith')" );
    }
    s_db = DatabaseFactory.createDatabase( "maria", s_conn );
  }

  @AfterAll
  static void dropTables() throws Exception
  {
    try ( Statement s = s_conn.createStatement() )
    {
      s.execute( "DROP TABLE vt_emp" );
      s.execute( "DROP TABLE vt_dept" );
    }
    s_conn.close();
  }

  private static Table getTable( String name ) throws Exception
  {
    Schema schema = s_db.getSchema( null );
    return (Table)s_db.getObject( "TABLE", schema, name );
  }

  @Test
  void browsesTablesKeysAndIndexes() throws Exception
  {
    Table dept = getTable( "vt_dept" );
    assertEquals( "DECIMAL", DataTypeHelper.getDataType( dept.getColumn( "budget" ).getDataTypeUsage() ).getName() );
    assertNull( dept.getColumn( "dname" ).getDefault() );
    Table emp = getTable( "vt_emp" );
    // Four columns: empno, e name, sal and deptno.
    assertEquals( 4, emp.getColumns().length );
    // MySQL names every primary key constraint PRIMARY, so it is looked up by that name.
    assertInstanceOf( PKConstraint.class, emp.getConstraint( "PRIMARY" ) );
    assertInstanceOf( FKConstraint.class, emp.getConstraint( "vt_emp_fk" ) );
    assertEquals( 2, emp.getIndexes().length ); // vt_emp_sal and the foreign key's
  }

  @Test
  void mapsTypeNames()
  {
    // The precision and UNSIGNED are dropped from the type string, and lower case, extra spaces
    // and multi-word names still resolve to the canonical name.
    assertEquals( "DECIMAL", s_db.getDataType( "decimal(10,2) unsigned" ).getName() );
    assertInstanceOf( MySQLFloatDatatype.class, s_db.getDataType( "float" ) );
    assertEquals( "NATIONAL CHAR", s_db.getDataType( "national char(5)" ).getName() );
    assertEquals( "DOUBLE PRECISION", s_db.getDataType( "double   precision" ).getName() );
  }

  @Test
  void quotedIdentifiersNameColumns() throws Exception
  {
    // Without quoting, the space would split the name into two tokens; the quoted form selects the
    // single column, and row 1 holds Smith.
    String sql = "SELECT " + s_db.quoteIdentifier( "e name", false ) + " FROM vt_emp";
    try ( Statement s = s_conn.createStatement(); ResultSet rs = s.executeQuery( sql ) )
    {
      rs.next();
      assertEquals( "Smith", rs.getString( 1 ) );
    }
  }

  @Test
  void validatesColumnsAndIndexesTheMySQLWay() throws Exception
  {
    Table emp = getTable( "vt_emp" );
    // Edits go on a copy so the original emp objects can be passed to validateObject as the before
    // state.
    Table update = (Table)emp.copyTo( null );

    // a column may stand twice in a MySQL index
    Index index = (Index)update.findOwnedObject( "INDEX", "vt_emp_sal" );
    // Adds sal a second time, so the index lists sal twice; validating the original and edited
    // index must not throw.
    index.addColumnExpression( new IndexObject( new ColumnUsage( emp.getColumn( "sal" ).getID() ), "ASC" ) );
    s_db.validateObject( emp.findOwnedObject( "INDEX", "vt_emp_sal" ), index );

    // ENUM defaults are not checked, FLOAT precision is
    Column kind = new Column();
    kind.setName( "kind" );
    update.addColumn( kind );
    kind.setDataTypeUsage( s_db.getDataType( "enum" ).createDefaultUsage() );
    kind.setDefault( "small" );
    s_db.validateObject( kind );
    Column sal = update.getColumn( "sal" );
    // 54 is one above the limit of 53 named in the expected message, so the edited column is
    // rejected.
    sal.getDataTypeUsage().putAttributeValue( "size", Long.valueOf( 54 ) );
    assertEquals( "Display Width must not be greater than 53.",
                  assertThrows( ValidationException.class, () -> s_db.validateObject( emp.getColumn( "sal" ), sal ) ).getMessage() );
  }
}
