/*
 * Diffs two unique constraints whose column lists hold Column objects matched by KeyID, and checks
 * that the column-list result counts as changed but not as a reorder. Each test builds two
 * constraints and runs the engine from ReconcileHelper into a ResultSet, with a DiffContext over
 * that same engine and result set. It then reads the child result stored under "columns" in
 * getAllObjectsMap. KeyID makes column identity depend on the key string alone, so two columns
 * both named A with different keys count as different columns.
 */
package oracle.javatools.db.diff;

import static org.junit.jupiter.api.Assertions.assertFalse;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.UniqueConstraint;

import org.junit.jupiter.api.Test;

/**
 * Column lists of constraints whose columns are told apart by ID.
 */
public class ColumnConstraintDifferTest
{
  private static Column column( String name, String id )
  {
    Column c = new Column( name );
    // Identity in these tests comes from this key, so column("A","a1") and column("A","a2") share
    // a name but carry unequal IDs.
    c.setID( new KeyID( id ) );
    return c;
  }

  @Test
  void addedColumnEqualToARemovedOneIsSkippedInTheOrderScan()
  {
    // b is one instance placed in both lists, so it matches itself; only the two A columns differ,
    // by key, and they sit at opposite ends.
    Column b = column( "B", "b" );
    UniqueConstraint ucA = new UniqueConstraint( "UK", null );
    ucA.setColumns( new Column[] { column( "A", "a1" ), b } );
    UniqueConstraint ucB = new UniqueConstraint( "UK", null );
    ucB.setColumns( new Column[] { b, column( "A", "a2" ) } );

    ResultSet rs = new ResultSet( null, ucA, ucB, null, "MAP" );
    DiffEngine de = ReconcileHelper.getDiffEngine();
    de.diff( ucA, ucB, rs, new DiffContext( de, rs ) );
    assertFalse( rs.isSame() );
    assertFalse( ( (ResultSet)rs.getAllObjectsMap().get( "columns" ) ).isChildListReorder() );
  }

  @Test
  void leadingColumnAddedIsNotAReorder()
  {
    Column a = column( "A", "a" );
    Column b = column( "B", "b" );
    UniqueConstraint ucA = new UniqueConstraint( "UK", null );
    ucA.setColumns( new Column[] { a, b } );
    UniqueConstraint ucB = new UniqueConstraint( "UK", null );
    // N is new at the front while a and b keep their relative order, so the only change is an
    // insertion.
    ucB.setColumns( new Column[] { column( "N", "n" ), a, b } );

    ResultSet rs = new ResultSet( null, ucA, ucB, null, "MAP" );
    DiffEngine de = ReconcileHelper.getDiffEngine();
    de.diff( ucA, ucB, rs, new DiffContext( de, rs ) );
    assertFalse( rs.isSame() );
    assertFalse( ( (ResultSet)rs.getAllObjectsMap().get( "columns" ) ).isChildListReorder() );
  }

  static class KeyID extends AbstractDBObjectID
  {
    private final String m_key;

    KeyID( String key )
    {
      m_key = key;
    }

    public DBObject resolveID()
    {
      return null;
    }

    public boolean equals( DBObjectID id, boolean lookInRepository )
    {
      // Equality is by key string only; lookInRepository is ignored, and any ID of another type is
      // unequal.
      return id instanceof KeyID && ( (KeyID)id ).m_key.equals( m_key );
    }

    public String toString()
    {
      return m_key;
    }
  }
}
