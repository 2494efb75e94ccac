/*
 * Index owned by a table, holding an ordered list of IndexObject column expressions. Each added
 * expression gets the index as its parent, and removing it clears that parent. The expressions are
 * reported as owned objects, deep-copied by copyTo and compared in equals.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.ModelUtil;

/**
 * An index on a table, made of column expressions.
 */
public class Index extends AbstractSchemaObject
{
  public static final String TYPE = "INDEX";

  private Table _table;
  private List _exprs = new ArrayList();

  public Index()
  {
    super();
  }

  public Index( String name, Schema schema )
  {
    super( name, schema );
  }

  /**
   * An index of the table, in the table's schema.
   */
  public Index( String name, Table table )
  {
    // The schema is taken from the table, or is null when no table is given.
    super( name, table == null ? null : table.getSchema() );
    _table = table;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    // The parent is the table, so an index made with only a schema has no parent.
    return _table;
  }

  public Table getTable()
  {
    return _table;
  }

  public void setTable( Table table )
  {
    _table = table;
  }

  public IndexObject[] getColumnExpressions()
  {
    checkInit();
    return (IndexObject[])_exprs.toArray( new IndexObject[_exprs.size()] );
  }

  public void addColumnExpression( IndexObject expr )
  {
    addColumnExpression( _exprs.size(), expr );
  }

  /**
   * Inserting at a position shifts later expressions right, and the position must lie between zero
   * and the current size.
   */
  public void addColumnExpression( int index, IndexObject expr )
  {
    checkInit();
    expr.setParent( this );
    _exprs.add( index, expr );
  }

  public void removeColumnExpression( IndexObject expr )
  {
    checkInit();
    // The parent is cleared only when the expression was actually in the list, so an expression
    // that was never added is left untouched.
    if ( _exprs.remove( expr ) )
    {
      expr.setParent( null );
    }
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    checkInit();
    super.getOwnedObjectsImpl( c, type );
    if ( type == null || type.equals( "IndexObject" ) )
    {
      c.addAll( _exprs );
    }
  }

  public Object copyTo( Object target )
  {
    Index copy = ( target != null ) ? (Index)target : new Index();
    copyToImpl( copy );
    return copy;
  }

  protected void copyToImpl( Index copy )
  {
    super.copyToImpl( copy );
    // Clearing first stops a reused target from keeping its old expressions. Each copy is added
    // through addColumnExpression, so its parent becomes the copy.
    copy._exprs.clear();
    for ( int i = 0; i < _exprs.size(); i++ )
    {
      copy.addColumnExpression( (IndexObject)( (IndexObject)_exprs.get( i ) ).copyTo( null ) );
    }
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Index ) && equalsImpl( (Index)target );
  }

  protected boolean equalsImpl( Index other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( _exprs, other._exprs );
  }
}
