/*
 * Tests DDLDiff with BASIC_RECONCILE_DO_IT. The old table object is changed in place to match the
 * new version, and one DBObjectChange is fired naming what was added, removed and altered. A
 * static updated-listener collects the fired changes. A second case adds a column in front and
 * checks that the existing Column objects survive.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DataTypeUsage;

import org.junit.jupiter.api.Test;

/**
 * Brings an old version of a table in line with a new one.
 */
public class DDLDiffTest
{
  /**
   * Looks up the ANSI type by the text before any parenthesis, so "VARCHAR(20)" finds VARCHAR. The
   * whole text is passed as the "name" attribute for the usage to take its sizes from.
   */
  private static Column column( String name, String type )
  {
    Column c = new Column( name );
    c.setDataTypeUsage( DataTypeRegistry.getInstance().findAnsiType( type.replaceAll( "\\(.*", "" ) )
                          .createUsage( Collections.singletonMap( "name", type ) ) );
    return c;
  }

  @Test
  void reconcileTwoVersionsOfATable() throws Exception
  {
    Schema schema = new Schema( "HR" );
    Table old = new Table( "EMP", schema );
    old.addColumn( column( "ID", "INTEGER" ) );
    old.addColumn( column( "NAME", "VARCHAR(20)" ) );
    UniqueConstraint uk = new UniqueConstraint( "EMP_NAME_UK", old );
    uk.setColumns( new Column[] { old.getColumn( "NAME" ) } );
    old.addConstraint( uk );

    // The new version starts as a copy of the old one. It then differs by a wider NAME, an added
    // SALARY column and a dropped unique key.
    Table upd = (Table)old.copyTo( null );
    upd.getColumn( "NAME" ).setDataTypeUsage( column( "NAME", "VARCHAR(40)" ).getDataTypeUsage() );
    upd.addColumn( column( "SALARY", "NUMERIC(10,2)" ) );
    upd.removeConstraint( upd.getConstraint( "EMP_NAME_UK" ) );

    final List changes = new ArrayList();
    DBObjectChange.ObjectUpdatedListener l = new DBObjectChange.ObjectUpdatedListener()
    {
      public void objectUpdated( DBObjectChange change )
      {
        changes.add( change );
      }
    };
    DBObjectChange.addObjectUpdatedListener( l );
    // The new version is passed first and the old one second, and it is the old table that gets
    // updated.
    new DDLDiff( upd, old, DDLDiff.BASIC_RECONCILE_DO_IT ).fireObjectUpdated();

    assertEquals( "[ID, NAME, SALARY]", Arrays.toString( old.getColumns() ) );
    DataTypeUsage name = old.getColumn( "NAME" ).getDataTypeUsage();
    assertEquals( "VARCHAR(40)", DataTypeHelper.getDataType( name ).getDDL( name ) );
    assertEquals( 0, old.getConstraints().length );

    assertEquals( 1, changes.size() );
    DBObjectChange change = (DBObjectChange)changes.get( 0 );
    assertTrue( change.getDBObject() == old );
    assertEquals( "[SALARY]", change.getAddedList().toString() );
    assertEquals( "[EMP_NAME_UK]", change.getRemovedList().toString() );
    // The changed map is keyed by property name, so the type change on NAME appears under
    // "dataTypeUsage" with the new usage as its new value.
    PropertyChangeEvent pce = (PropertyChangeEvent)change.getChangedMap().get( "dataTypeUsage" );
    assertEquals( upd.getColumn( "NAME" ).getDataTypeUsage(), pce.getNewValue() );
  }

  @Test
  void columnAddedInFrontKeepsTheOtherColumns() throws Exception
  {
    Schema schema = new Schema( "HR" );
    Table old = new Table( "EMP", schema );
    old.addColumn( column( "ID", "INTEGER" ) );
    old.addColumn( column( "NAME", "VARCHAR(20)" ) );
    Column id = old.getColumn( "ID" );

    Table upd = (Table)old.copyTo( null );
    upd.setColumns( new Column[] { column( "DEPT", "INTEGER" ), upd.getColumn( "ID" ), upd.getColumn( "NAME" ) } );
    new DDLDiff( upd, old, DDLDiff.BASIC_RECONCILE_DO_IT ).fireObjectUpdated();

    assertEquals( "[DEPT, ID, NAME]", Arrays.toString( old.getColumns() ) );
    // The original ID Column instance is kept, not replaced by the one from the copy.
    assertSame( id, old.getColumn( "ID" ) );
  }
}
