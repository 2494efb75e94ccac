/*
 * Abstract PL/SQL subprogram that keeps an ordered list of PlSqlParameter objects in the model.
 * The list is exposed as owned objects and is included when copying and comparing, and
 * declarations are built by a PlSqlSubprogramDeclarator.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.db.plsql.PlSqlSubprogramDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * A PL/SQL subprogram whose parameters are declared in the model.
 */
public abstract class DeclarativePlSql extends PlSql
{
  private List _params = new ArrayList();

  protected DeclarativePlSql()
  {
    super();
  }

  protected DeclarativePlSql( String name, Schema schema )
  {
    super( name, schema );
  }

  public PlSqlParameter[] getParameters()
  {
    checkInit();
    return (PlSqlParameter[])_params.toArray( new PlSqlParameter[_params.size()] );
  }

  public void setParameters( PlSqlParameter[] params )
  {
    checkInit();
    // The setter replaces the whole list, so a null array leaves the subprogram with no
    // parameters.
    _params.clear();
    for ( int i = 0; params != null && i < params.length; i++ )
    {
      _params.add( params[i] );
    }
  }

  public PlSqlDeclarator getDeclarator( DBObjectProvider prov )
  {
    return new PlSqlSubprogramDeclarator( prov );
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    // Parameters are added after whatever the superclass reports, either when no type filter is
    // given or when the filter is PlSqlParameter.TYPE.
    if ( type == null || type.equals( PlSqlParameter.TYPE ) )
    {
      c.addAll( _params );
    }
  }

  protected void copyToImpl( DeclarativePlSql copy )
  {
    super.copyToImpl( copy );
    // The copy gets a fresh list, so copy and original never share one list, and the parameters
    // are deep-copied into it.
    copy._params = new ArrayList();
    ModelUtil.deepCopy( _params, copy._params );
  }

  protected boolean equalsImpl( DeclarativePlSql other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( _params, other._params );
  }
}
