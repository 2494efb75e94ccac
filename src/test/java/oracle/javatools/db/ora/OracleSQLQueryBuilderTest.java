/*
 * Drives OracleSQLQueryBuilder over a PostgreSQL database. Class setup recreates a vendors schema
 * holding dept and emp, where emp.deptno references dept. Each test makes its own Database from
 * the shared connection, parses a query into the builder, and may edit it through the builder. It
 * then compares getSQLText with the expected text after folding whitespace to single spaces and
 * trimming. Rendered text qualifies tables with vendors and puts each condition in parentheses.
 */
package oracle.javatools.db.ora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.WhereObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Declarative SQL: parse a query into its model, edit it and render it again.
 * The tables come from PostgreSQL.
 */
public class OracleSQLQueryBuilderTest
{
  private static Connection s_conn;

  @BeforeAll
  static void createTables() throws Exception
  {
    s_conn = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/javatools", "javatools", "javatools" );
    try ( Statement s = s_conn.createStatement() )
    {
      // CASCADE removes both tables with the schema, so leftovers from an earlier run do not block
      // CREATE SCHEMA.
      s.execute( "DROP SCHEMA IF EXISTS vendors CASCADE" );
      s.execute( "CREATE SCHEMA vendors" );
      s.execute( "CREATE TABLE vendors.dept (deptno INTEGER PRIMARY KEY, dname VARCHAR(20))" );
      s.execute( "CREATE TABLE vendors.emp (empno INTEGER PRIMARY KEY, ename VARCHAR(20), sal INTEGER, " +
                 "deptno INTEGER REFERENCES vendors.dept)" );
    }
  }

  @AfterAll
  static void dropTables() throws Exception
  {
    try ( Statement s = s_conn.createStatement() )
    {
      s.execute( "DROP SCHEMA vendors CASCADE" );
    }
    s_conn.close();
  }

  @Test
  void parsesEditsAndRendersAQuery() throws Exception
  {
    Database db = DatabaseFactory.createDatabase( "pg", s_conn );
    // The unqualified emp and dept resolve in the schema passed here, which is why they render as
    // vendors.emp and vendors.dept.
    OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder( db, db.getSchema( "vendors" ),
      "select e.ename, d.dname from emp e, dept d where e.deptno = d.deptno order by 1" );
    assertInstanceOf( OracleSQLQuery.class, builder.getSQLQuery() );

    // The new item goes after the parsed ones, making e.sal the third select item.
    builder.addSelectObject( builder.constructSelectObject( "e.sal", null ) );
    // This replaces the whole WHERE rather than adding to it, so the join condition has to be
    // repeated in the new expression.
    builder.setWhereObject( (WhereObject)builder.parseWhereExpression( "e.deptno = d.deptno and e.sal > 100" ) );
    assertEquals( "SELECT e.ename, d.dname, e.sal FROM vendors.emp e, vendors.dept d " +
                  "WHERE (e.deptno = d.deptno) AND (e.sal > 100) ORDER BY 1",
                  builder.getSQLQuery().getSQLText().replaceAll( "\\s+", " " ).trim() );
  }

  // Each condition keeps its meaning; a UNION is read as the inline view of its set operation
  @Test
  void rendersJoinsConditionsAndSetOperations() throws Exception
  {
    Database db = DatabaseFactory.createDatabase( "pg", s_conn );
    String[] sql = {
      "select e.ename from emp e join dept d on (e.deptno = d.deptno) where e.sal between 1 and 9 " +
      "and e.empno in (1, 2) and e.deptno in (select x.deptno from dept x) and exists (select 1 from dept y) " +
      "and not (e.sal > 5 or e.ename like 'A%')",
      "select e.ename from emp e where not exists (select 1 from dept d) union select d.dname from dept d" };
    // The NOT over an OR is pushed inward: not (e.sal > 5 or e.ename like 'A%') becomes (e.sal <=
    // 5) AND (e.ename NOT LIKE 'A%'). Each subquery gets an extra pair of parentheses.
    String[] expected = {
      "SELECT e.ename FROM vendors.emp e INNER JOIN vendors.dept d ON (e.deptno = d.deptno) " +
      "WHERE (e.sal BETWEEN 1 AND 9) AND (e.empno IN (1, 2)) AND (e.deptno IN (SELECT x.deptno FROM vendors.dept x)) " +
      "AND EXISTS((SELECT 1 FROM vendors.dept y)) AND ((e.sal <= 5) AND (e.ename NOT LIKE 'A%'))",
      "SELECT * FROM ((SELECT e.ename FROM vendors.emp e WHERE NOT EXISTS((SELECT 1 FROM vendors.dept d))) " +
      "UNION (SELECT d.dname FROM vendors.dept d))" };
    for ( int i = 0; i < sql.length; i++ )
    {
      OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder( db, db.getSchema( "vendors" ), sql[i] );
      assertEquals( expected[i], builder.getSQLQuery().getSQLText().replaceAll( "\\s+", " " ).trim() );
    }
  }

  @Test
  void joinsOnAForeignKeyWithNewFromObjects() throws Exception
  {
    Database db = DatabaseFactory.createDatabase( "pg", s_conn );
    Table emp = (Table)db.getObject( "TABLE", db.getSchema( "vendors" ), "emp" );
    OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder( db, db.getSchema( "vendors" ), "select e.ename from emp e" );
    // The join is added as a new FROM item, vendors.emp INNER JOIN vendors.dept USING (deptno),
    // beside the existing alias e rather than reusing it.
    builder.constructFKJoin( (FKConstraint)emp.getConstraint( "emp_deptno_fkey" ), null, null );
    assertEquals( "SELECT e.ename FROM vendors.emp e, vendors.emp INNER JOIN vendors.dept USING (deptno)",
                  builder.getSQLQuery().getSQLText().replaceAll( "\\s+", " " ).trim() );
  }

  @Test
  void removingATableRemovesItsBuiltSelects() throws Exception
  {
    Database db = DatabaseFactory.createDatabase( "pg", s_conn );
    Table dept = (Table)db.getObject( "TABLE", db.getSchema( "vendors" ), "dept" );
    OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder( db, db.getSchema( "vendors" ), "select e.ename from emp e" );
    // With these arguments the builder also adds a select item per dept column, aliased by column
    // name. getObject unwraps the result to the FromObject that removeFromObject needs.
    FromObject from = (FromObject)builder.constructFromObject( dept, true, false, null ).getObject();
    assertEquals( "SELECT e.ename, vendors.dept.deptno deptno, vendors.dept.dname dname FROM vendors.emp e, vendors.dept",
                  builder.getSQLQuery().getSQLText().replaceAll( "\\s+", " " ).trim() );
    // Removing the FROM item also removes the two select items it brought, restoring the original
    // text.
    builder.removeFromObject( from );
    assertEquals( "SELECT e.ename FROM vendors.emp e",
                  builder.getSQLQuery().getSQLText().replaceAll( "\\s+", " " ).trim() );
  }

  @Test
  void reportsABrokenQuery() throws Exception
  {
    // A static check that needs no database: the valid query returns quietly, while one ending in
    // a bare where throws SQLParseException.
    OracleSQLQueryBuilder.checkSQLForErrors( "select e.ename from emp e where e.sal > 1" );
    assertThrows( SQLParseException.class,
                  () -> OracleSQLQueryBuilder.checkSQLForErrors( "select e.ename from emp e where" ) );
  }
}
