/*
 * Keeps an ordered list of the columns a constraint covers; copies rebind those columns by name
 * onto a target relation, and equality compares the column names position by position.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A constraint on a list of columns of its relation.
 */
public abstract class ColumnConstraint extends Constraint
{
  private List _columns = new ArrayList();

  protected ColumnConstraint()
  {
    super();
  }

  protected ColumnConstraint( String name, Relation relation )
  {
    super( name, relation );
  }

  public Column[] getColumns()
  {
    return (Column[])_columns.toArray( new Column[_columns.size()] );
  }

  public void setColumns( Column[] columns )
  {
    _columns.clear();
    // A null array leaves the constraint with no columns.
    for ( int i = 0; columns != null && i < columns.length; i++ )
    {
      _columns.add( columns[i] );
    }
  }

  /**
   * Copies the constraint, pointing it at the columns of r that have the
   * same names.
   */
  protected void internalCopyImpl( Constraint copy, Relation r )
  {
    super.internalCopyImpl( copy, r );
    List cols = ( (ColumnConstraint)copy )._columns;
    cols.clear();
    for ( int i = 0; i < _columns.size(); i++ )
    {
      Column col = (Column)_columns.get( i );
      // For a relation other than the current one, each column is swapped for r's column of the
      // same name, else kept: with columns ID and CODE and r holding only ID, the copy gets r's ID
      // and the original CODE.
      Column rc = ( r == null || r == getRelation() ) ? null : r.getColumn( col.getName() );
      cols.add( rc != null ? rc : col );
    }
  }

  protected boolean equalsImpl( ColumnConstraint other )
  {
    if ( !super.equalsImpl( other ) || _columns.size() != other._columns.size() )
    {
      return false;
    }
    for ( int i = 0; i < _columns.size(); i++ )
    {
      // A null entry reads as a null name, and two nulls at the same position count as equal.
      String a = _columns.get( i ) == null ? null : ( (Column)_columns.get( i ) ).getName();
      String b = other._columns.get( i ) == null ? null : ( (Column)other._columns.get( i ) ).getName();
      if ( a == null ? b != null : !a.equals( b ) )
      {
        return false;
      }
    }
    return true;
  }
}
