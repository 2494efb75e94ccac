/*
 * Runs the Oracle validators on a table T1 with ID, NOTES (LONG), DOC (CLOB) and CREATED (DATE,
 * default SYSDATE), using a Database from StandInDriver so no server is needed. A fresh database
 * and table are built before each test and validated once. Each test therefore starts from a table
 * that passes, so any rejection comes from that test's own change. Expected messages are formatted
 * from DBArb, so assertions follow the bundle's text rather than literal strings.
 */
package oracle.javatools.db.ora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Index;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SimpleSQLFragment;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.jdbc.StandInDriver;

/**
 * The Oracle column, table, index and constraint validators, without a server.
 */
public class OracleValidatorTest
{
  private Database m_db;
  private Table m_table;

  @BeforeEach
  void createTable() throws Exception
  {
    java.util.Properties info = new java.util.Properties();
    info.setProperty( "product", "Oracle" );
    info.setProperty( "version", "Oracle Database 10g Enterprise Edition Release 10.2.0.1.0 - Production" );
    info.setProperty( "user", "SCOTT" );
    m_db = DatabaseFactory.createDatabase( "ora", new StandInDriver().connect( "jdbc:standin:ora", info ) );
    m_table = new Table( "T1", m_db.getDefaultSchema() );
    m_table.addColumn( column( "ID", "NUMBER" ) );
    m_table.addColumn( column( "NOTES", "LONG" ) );
    m_table.addColumn( column( "DOC", "CLOB" ) );
    Column created = column( "CREATED", "DATE" );
    created.setDefault( "SYSDATE" );
    m_table.addColumn( created );
    m_db.validateObject( m_table );
  }

  private Column column( String name, String type )
  {
    Column c = new Column();
    c.setName( name );
    c.setDataTypeUsage( m_db.getDataType( type ).createDefaultUsage() );
    return c;
  }

  private Index index( String name, String[] columns ) throws Exception
  {
    Index index = new Index( name, m_db.getDefaultSchema() );
    m_table.addIndex( index );
    for ( int i = 0; i < columns.length; i++ )
    {
      // Each name becomes a plain SQL fragment in ascending order, so a name given twice puts the
      // same column in the index twice.
      index.addColumnExpression( new IndexObject( new SimpleSQLFragment( columns[i] ), "ASC" ) );
    }
    return index;
  }

  private String reject( Class type, DBObject object )
  {
    // Returns the message of the thrown exception; assertThrows fails the test if nothing, or an
    // unrelated type, is thrown.
    return assertThrows( type, () -> m_db.validateObject( object ) ).getMessage();
  }

  @Test
  void rejectsBadColumnsAndTables()
  {
    // ROWID is refused as a column name; the column is removed again so the next check sees the
    // base table.
    Column rowid = column( "ROWID", "NUMBER" );
    m_table.addColumn( rowid );
    assertEquals( DBArb.format( 51, "ROWID", DBArb.getString( 5 ) ), reject( InvalidNameException.class, rowid ) );
    m_table.removeColumn( rowid );

    Column raw = column( "MORE", "LONG RAW" );
    m_table.addColumn( raw );
    // With NOTES already LONG, adding a LONG RAW column fails. Validating the new column names the
    // existing NOTES, while validating the whole table names MORE.
    assertEquals( DBArb.format( 143, "NOTES" ), reject( ValidationException.class, raw ) );
    assertEquals( DBArb.format( 143, "MORE" ), reject( ValidationException.class, m_table ) );
  }

  @Test
  void rejectsBadIndexes() throws Exception
  {
    // An index on the CLOB column DOC is refused, and the message carries the index, column and
    // type.
    assertEquals( DBArb.format( 88, "T1_DOC", "DOC", "CLOB" ),
                  reject( ValidationException.class, index( "T1_DOC", new String[] { "DOC" } ) ) );
    // Listing ID twice is refused, while a single ID column then validates.
    assertEquals( DBArb.getString( 87 ),
                  reject( ValidationException.class, index( "T1_ID2", new String[] { "ID", "ID" } ) ) );
    m_db.validateObject( index( "T1_ID", new String[] { "ID" } ) );
  }

  @Test
  void rejectsBadConstraints() throws Exception
  {
    index( "T1_ID", new String[] { "ID" } );
    // The unique key takes the name T1_ID, already used by an index on T1, so it is refused as a
    // name clash.
    UniqueConstraint uk = new UniqueConstraint( "T1_ID", m_table );
    uk.setColumns( new Column[] { m_table.getColumn( "ID" ) } );
    m_table.addConstraint( uk );
    assertEquals( DBArb.format( 8, "T1_ID", "TABLE", "T1" ), reject( NameInUseException.class, uk ) );
    m_table.removeConstraint( uk );

    PKConstraint pk = new PKConstraint( "T1_PK", m_table );
    // A primary key on the CLOB column DOC is refused; pointing it at ID instead lets it validate.
    pk.setColumns( new Column[] { m_table.getColumn( "DOC" ) } );
    m_table.addConstraint( pk );
    reject( ValidationException.class, pk );
    pk.setColumns( new Column[] { m_table.getColumn( "ID" ) } );
    m_db.validateObject( pk );
  }
}
