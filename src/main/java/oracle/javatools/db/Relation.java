/*
 * Base for schema objects that own an ordered list of columns and a list of constraints. Adding a
 * member sets its relation back-pointer, and removing it clears that pointer, so members point at
 * the relation holding them. Most accessors call checkInit first. Equality compares columns in
 * order, but compares constraints only by count and containment.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A schema object made of columns, with constraints on them: the base of
 * tables and views.
 */
public abstract class Relation extends AbstractSchemaObject
{
  private List _columns = new ArrayList();
  private List _constraints = new ArrayList();

  protected Relation()
  {
    super();
  }

  protected Relation( String name, Schema schema )
  {
    super( name, schema );
  }

  public Column[] getColumns()
  {
    checkInit();
    // Returns a new array, so edits to it do not change the relation.
    return (Column[])_columns.toArray( new Column[_columns.size()] );
  }

  public void setColumns( Column[] columns )
  {
    checkInit();
    // Clearing the list does not reset the relation of the old columns; only removeColumn clears
    // that link.
    _columns.clear();
    for ( int i = 0; columns != null && i < columns.length; i++ )
    {
      addColumn( columns[i] );
    }
  }

  public Column getColumn( String name )
  {
    checkInit();
    // Returns the first column with that name in column order, or null when none matches.
    for ( int i = 0; i < _columns.size(); i++ )
    {
      Column col = (Column)_columns.get( i );
      if ( ModelUtil.areEqual( name, col.getName() ) )
      {
        return col;
      }
    }
    return null;
  }

  public void addColumn( Column column )
  {
    addColumn( -1, column );
  }

  public void addColumn( int index, Column column )
  {
    checkInit();
    // A column already present by equals is skipped, so it is neither moved nor added twice.
    if ( !_columns.contains( column ) )
    {
      column.setRelation( this );
      // A negative index appends. Otherwise List.add shifts later columns: index 0 on [A, B] gives
      // [C, A, B]. An index past the size throws IndexOutOfBoundsException.
      if ( index < 0 )
      {
        _columns.add( column );
      }
      else
      {
        _columns.add( index, column );
      }
    }
  }

  public void removeColumn( Column column )
  {
    checkInit();
    // The relation link is cleared only when the column was actually in the list.
    if ( _columns.remove( column ) )
    {
      column.setRelation( null );
    }
  }

  public Constraint[] getConstraints()
  {
    checkInit();
    return (Constraint[])_constraints.toArray( new Constraint[_constraints.size()] );
  }

  public void setConstraints( Constraint[] constraints )
  {
    checkInit();
    _constraints.clear();
    for ( int i = 0; constraints != null && i < constraints.length; i++ )
    {
      addConstraint( constraints[i] );
    }
  }

  public Constraint getConstraint( String name )
  {
    checkInit();
    for ( int i = 0; i < _constraints.size(); i++ )
    {
      Constraint c = (Constraint)_constraints.get( i );
      if ( ModelUtil.areEqual( name, c.getName() ) )
      {
        return c;
      }
    }
    return null;
  }

  public void addConstraint( Constraint constraint )
  {
    checkInit();
    // Same rule as for columns: a duplicate is ignored and a new constraint is linked to this
    // relation.
    if ( !_constraints.contains( constraint ) )
    {
      constraint.setRelation( this );
      _constraints.add( constraint );
    }
  }

  public void removeConstraint( Constraint constraint )
  {
    checkInit();
    if ( _constraints.remove( constraint ) )
    {
      constraint.setRelation( null );
    }
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    checkInit();
    super.getOwnedObjectsImpl( c, type );
    // A null type collects both columns and constraints, after whatever the base class adds.
    if ( type == null || type.equals( Column.TYPE ) )
    {
      c.addAll( _columns );
    }
    if ( type == null || type.equals( Constraint.TYPE ) )
    {
      c.addAll( _constraints );
    }
  }

  /**
   * Copies the columns, then the constraints, whose columns are mapped onto
   * the copied columns.
   */
  protected void copyToImpl( Relation copy )
  {
    super.copyToImpl( copy );
    copy._columns.clear();
    for ( int i = 0; i < _columns.size(); i++ )
    {
      // Each column is copied with a null target, so the copy gets new Column objects, which
      // addColumn then links to copy.
      copy.addColumn( (Column)( (Column)_columns.get( i ) ).copyTo( null ) );
    }
    copy._constraints.clear();
    for ( int i = 0; i < _constraints.size(); i++ )
    {
      Constraint c = (Constraint)_constraints.get( i );
      // Passing copy rather than this as the relation is what ties the new constraint to the
      // copied columns.
      copy.addConstraint( c.internalCopy( null, copy ) );
    }
  }

  protected boolean equalsImpl( Relation other )
  {
    // Columns must match in order, but constraints only need the same count and containment, so
    // [P, U] equals [U, P].
    return super.equalsImpl( other ) &&
      ModelUtil.areEqual( _columns, other._columns ) &&
      _constraints.size() == other._constraints.size() &&
      _constraints.containsAll( other._constraints );
  }
}
