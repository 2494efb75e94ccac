/*
 * Builds DEPT with a primary key, EMP with a foreign key to it, and a view DEPT_V whose query
 * reads DEPT. These are served from a MemoryProvider, and its SchemaObjectManager is asked who
 * refers to what. The test then cascades the delete of DEPT into the view and checks that the
 * view's query becomes non-declarative with the same SQL text.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.RelationUsage;

import org.junit.jupiter.api.Test;

/**
 * Finds the objects that refer to a table and cascades its delete.
 */
public class SchemaObjectManagerTest
{
  @Test
  void referersOfATableAndCascadedDelete() throws Exception
  {
    Schema hr = new Schema( "HR" );
    Table dept = table( "DEPT", hr );
    PKConstraint pk = new PKConstraint( "DEPT_PK", dept );
    pk.setColumns( dept.getColumns() );
    // Each object gets a TemporaryObjectID so that references, such as the foreign key's reference
    // ID and the view's relation usage, have an ID to point at.
    pk.setID( TemporaryObjectID.createID( pk ) );
    dept.addConstraint( pk );

    Table emp = table( "EMP", hr );
    FKConstraint fk = new FKConstraint( "EMP_FK", emp );
    fk.setColumns( emp.getColumns() );
    fk.setReferenceID( pk.getID() );
    fk.setID( TemporaryObjectID.createID( fk ) );
    emp.addConstraint( fk );

    View view = new View( "DEPT_V", hr );
    view.setID( TemporaryObjectID.createID( view ) );
    Query query = new Query();
    query.addFromObject( new FromObject( new RelationUsage( dept.getID() ), null ) );
    view.setSQLQuery( query );

    MemoryProvider pro = new MemoryProvider( hr, new SchemaObject[] { dept, emp, view } );
    SchemaObjectManager manager = pro.getObjectManager();
    // The table's referers are the IDs of EMP and the view, compared as sets so that order does
    // not matter.
    assertEquals( new HashSet( Arrays.asList( emp.getID(), view.getID() ) ),
                  new HashSet( Arrays.asList( manager.getSchemaObjectReferers( dept, false ) ) ) );
    // For the key constraint, the referers narrow to the foreign key itself.
    assertEquals( Arrays.asList( fk.getID() ), Arrays.asList( manager.getReferers( pk ) ) );
    assertEquals( new HashSet( Arrays.asList( dept ) ),
                  new HashSet( Arrays.asList( SchemaObjectManager.getDependencies( view, true ) ) ) );

    // The view keeps its SQL text, but only as a non-declarative query once DEPT is deleted.
    manager.cascadeDelete( dept, view );
    assertTrue( view.getSQLQuery() instanceof NonDeclarativeSQLQuery );
    assertEquals( query.getSQLText(), view.getSQLQuery().getSQLText() );
  }

  private static Table table( String name, Schema schema )
  {
    Table t = new Table( name, schema );
    t.setID( TemporaryObjectID.createID( t ) );
    Column c = new Column( "ID" );
    c.setID( TemporaryObjectID.createID( c ) );
    t.addColumn( c );
    return t;
  }

  /**
   * A minimal concrete AbstractSQLQuery. copyTo fills the given target, or a new Query, through
   * copyToImpl.
   */
  static class Query extends AbstractSQLQuery
  {
    public Object copyTo( Object target )
    {
      Query copy = target != null ? (Query)target : new Query();
      copyToImpl( copy );
      return copy;
    }
  }
}
