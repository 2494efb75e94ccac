/*
 * Builds an in-memory SCOTT model of DEPT and EMP with keys, a check constraint and an index, and
 * checks the create, drop, alter and undrop text that the Oracle DDL generators produce for it.
 * The Database comes from a StandInDriver connection whose properties give the product, version
 * string and user, so data types resolve without a server. Each generated Ddl goes through sql(),
 * which folds every run of whitespace into one space, before it is compared. Alter tests edit a
 * copy from copyTo and pass the original and the copy at the same array position to getUpdateDDL.
 */
package oracle.javatools.db.ora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Package;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SimpleSQLFragment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.jdbc.StandInDriver;

/**
 * Oracle DDL for an in-memory model, without a server.
 */
public class OracleDDLGeneratorTest
{
  private static Database s_db;
  /**
   * One schema object shared by the tables, the index and the objects built in tests, so all of
   * them have the same owner.
   */
  private static Schema s_scott = new Schema( "SCOTT" );
  private static Table s_dept;
  private static Table s_emp;

  @BeforeAll
  static void createModel() throws Exception
  {
    java.util.Properties info = new java.util.Properties();
    info.setProperty( "product", "Oracle" );
    info.setProperty( "version", "Oracle Database 10g Enterprise Edition Release 10.1.0.2.0 - Production" );
    info.setProperty( "user", "SCOTT" );
    // s_db has to exist before the first column() call, because column() asks it for data types.
    s_db = DatabaseFactory.createDatabase( "ora", new StandInDriver().connect( "jdbc:standin:ora", info ) );

    s_dept = new Table( "DEPT", s_scott );
    s_dept.addColumn( column( "DEPTNO", "NUMBER" ) );
    s_dept.addColumn( column( "DNAME", "VARCHAR2" ) );
    PKConstraint pk = new PKConstraint( "DEPT_PK", s_dept );
    pk.setColumns( new Column[] { s_dept.getColumn( "DEPTNO" ) } );
    s_dept.addConstraint( pk );
    UniqueConstraint uk = new UniqueConstraint( "DEPT_UK", s_dept );
    uk.setColumns( new Column[] { s_dept.getColumn( "DNAME" ) } );
    s_dept.addConstraint( uk );

    s_emp = new Table( "EMP", s_scott );
    s_emp.addColumn( column( "EMPNO", "NUMBER" ) );
    s_emp.addColumn( column( "SAL", "NUMBER" ) );
    s_emp.addColumn( column( "DEPTNO", "NUMBER" ) );
    s_emp.getColumn( "EMPNO" ).setNotNull( true );
    s_emp.getColumn( "SAL" ).setDefault( "0" );
    FKConstraint fk = new FKConstraint( "EMP_FK", s_emp );
    fk.setColumns( new Column[] { s_emp.getColumn( "DEPTNO" ) } );
    // The foreign key refers to DEPT_PK through a temporary ID made from the constraint object
    // itself; it renders as REFERENCES DEPT ( DEPTNO ).
    fk.setReferenceID( TemporaryObjectID.createID( pk ) );
    s_emp.addConstraint( fk );
    // Built without a parent; it belongs to EMP only through addConstraint.
    CheckConstraint ck = new CheckConstraint();
    ck.setName( "EMP_CK" );
    ck.setCheckCondition( "SAL >= 0" );
    s_emp.addConstraint( ck );
    // The index is owned by the schema and attached to EMP. Its column is a plain SQL fragment, so
    // it renders unquoted as (SAL ASC).
    Index index = new Index( "EMP_SAL", s_scott );
    s_emp.addIndex( index );
    index.addColumnExpression( new IndexObject( new SimpleSQLFragment( "SAL" ), "ASC" ) );
  }

  private static Column column( String name, String type )
  {
    Column c = new Column();
    c.setName( name );
    c.setDataTypeUsage( s_db.getDataType( type ).createDefaultUsage() );
    return c;
  }

  private static String sql( Ddl ddl )
  {
    // Lets expected text ignore line breaks and indentation: "CREATE TABLE EMP (\n  EMPNO" becomes
    // "CREATE TABLE EMP ( EMPNO".
    return ddl.toString().replaceAll( "\\s+", " " );
  }

  @Test
  void createsAndDropsObjects()
  {
    View view = new View( "EMP_V", s_scott );
    view.setViewText( "SELECT EMPNO, SAL FROM EMP" );
    Sequence seq = new Sequence( "EMP_SEQ", s_scott );
    seq.setStartWith( BigInteger.ONE );
    seq.setIncrementBy( BigInteger.TEN );
    Synonym syn = new Synonym( "EMPS", s_scott, TemporaryObjectID.createID( s_emp ) );
    Trigger trg = new Trigger( s_scott, "EMP_TRG" );
    trg.setTableOwner( s_scott );
    trg.setTableName( "EMP" );
    trg.setTiming( Trigger.BEFORE_TIMING );
    trg.setEvents( new ArrayList( Arrays.asList( Trigger.INSERT_EVENT ) ) );
    trg.setCode( "BEGIN :NEW.SAL := 0; END;" );
    Package pkg = new Package( "EMP_PKG", s_scott );
    pkg.setSource( "PACKAGE EMP_PKG AS PROCEDURE RAISE(P NUMBER); END;" );
    SchemaObject[] objects = { s_dept, s_emp, view, seq, syn, trg, pkg };

    String create = sql( new Oracle10gDDLGenerator( s_db ).getCreateDDL( objects, false, false ) );
    String[] expected = {
      "CREATE TABLE EMP ( EMPNO NUMBER NOT NULL, SAL NUMBER DEFAULT 0, DEPTNO NUMBER )",
      "ALTER TABLE DEPT ADD CONSTRAINT DEPT_PK PRIMARY KEY ( DEPTNO ) ENABLE",
      "ALTER TABLE DEPT ADD CONSTRAINT DEPT_UK UNIQUE ( DNAME ) ENABLE",
      "ALTER TABLE EMP ADD CONSTRAINT EMP_FK FOREIGN KEY ( DEPTNO ) REFERENCES DEPT ( DEPTNO ) ENABLE",
      "ALTER TABLE EMP ADD CONSTRAINT EMP_CK CHECK (SAL >= 0) ENABLE",
      "CREATE INDEX EMP_SAL ON EMP (SAL ASC)",
      "CREATE VIEW EMP_V AS SELECT EMPNO, SAL FROM EMP",
      "CREATE SEQUENCE EMP_SEQ INCREMENT BY 10 START WITH 1",
      "CREATE SYNONYM EMPS FOR EMP",
      "CREATE OR REPLACE TRIGGER EMP_TRG BEFORE INSERT ON EMP FOR EACH ROW BEGIN :NEW.SAL := 0; END;",
      "CREATE PACKAGE EMP_PKG AS PROCEDURE RAISE(P NUMBER); END; /",
    };
    for ( int i = 0; i < expected.length; i++ )
    {
      // contains rather than equality, so other statements between these do not fail the test; the
      // failure message shows the whole script.
      assertTrue( create.contains( expected[i] ), expected[i] + " in " + create );
    }
    // The only ordering checked in the create script: the sequence is created before the first
    // table.
    assertTrue( create.indexOf( "CREATE SEQUENCE" ) < create.indexOf( "CREATE TABLE" ) );

    // The drop text is matched as one run, so these drops must appear in this order with nothing
    // between them; DEPT's drop is not part of the checked run.
    String drop = sql( new OracleDDLGenerator( s_db ).getDeleteDDL( objects, true ) );
    assertTrue( drop.contains( "DROP TABLE EMP CASCADE CONSTRAINTS DROP VIEW EMP_V CASCADE CONSTRAINTS " +
                               "DROP SEQUENCE EMP_SEQ DROP SYNONYM EMPS DROP TRIGGER EMP_TRG DROP PACKAGE EMP_PKG" ), drop );
  }

  @Test
  void altersAChangedTable()
  {
    // Drop SAL and add a 20-character ENAME on a copy, so the generator compares s_emp with the
    // copy.
    Table update = (Table)s_emp.copyTo( null );
    update.removeColumn( update.getColumn( "SAL" ) );
    update.addColumn( column( "ENAME", "VARCHAR2" ) );
    update.getColumn( "ENAME" ).getDataTypeUsage().putAttributeValue( "size", Long.valueOf( 20 ) );

    Ddl[] ddl = new Oracle9iR2DDLGenerator( s_db ).getUpdateDDL( new SchemaObject[] { s_emp }, new SchemaObject[] { update } );
    // Both statements arrive in ddl[0], the single Ddl for the one changed table. Column names
    // come out quoted here, unlike in the create script.
    assertEquals( "ALTER TABLE EMP DROP COLUMN \"SAL\" ALTER TABLE EMP ADD (\"ENAME\" VARCHAR2(20))", sql( ddl[0] ).trim() );
  }

  @Test
  void readdsAConstraintWithItsNewType()
  {
    Table update = (Table)s_dept.copyTo( null );
    update.removeConstraint( update.getConstraint( "DEPT_PK" ) );
    // A unique constraint reuses the name DEPT_PK on the same column, so only the constraint type
    // changes.
    UniqueConstraint uk = new UniqueConstraint( "DEPT_PK", update );
    uk.setColumns( new Column[] { update.getColumn( "DEPTNO" ) } );
    update.addConstraint( uk );

    Ddl[] ddl = new Oracle9iR2DDLGenerator( s_db ).getUpdateDDL( new SchemaObject[] { s_dept }, new SchemaObject[] { update } );
    // The drop comes before the add, since both constraints carry the same name.
    assertEquals( "ALTER TABLE DEPT DROP CONSTRAINT \"DEPT_PK\" ALTER TABLE DEPT ADD CONSTRAINT DEPT_PK UNIQUE ( \"DEPTNO\" ) ENABLE",
                  sql( ddl[0] ).trim() );
  }

  @Test
  void undropsARecycledTable()
  {
    // The recycle-bin name is used as given and comes out in double quotes.
    RecycledObject bin = new RecycledObject( "BIN$ZvJ4Ym7dQ8CuZ+Qm1vJm3A==$0", s_scott, null );
    bin.setOriginalType( "TABLE" );
    // Original type TABLE plus the undrop flag leads to FLASHBACK TABLE ... TO BEFORE DROP.
    bin.setCanUndrop( true );
    assertEquals( "FLASHBACK TABLE \"BIN$ZvJ4Ym7dQ8CuZ+Qm1vJm3A==$0\" TO BEFORE DROP",
                  sql( new Oracle10gDDLGenerator( s_db ).getUndropDDL( bin ) ).trim() );
  }
}
