package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.db.plsql.PlSqlSubprogramDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * A stored PL/SQL function, with its declared parameters.
 */
public class Function extends PlSql implements DeclarativePlSql
{
  public static final String TYPE = "FUNCTION";

  private List _params = new ArrayList();

  public Function()
  {
    super();
  }

  public Function( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public PlSqlParameter[] getParameters()
  {
    checkInit();
    return (PlSqlParameter[])_params.toArray( new PlSqlParameter[_params.size()] );
  }

  public void setParameters( PlSqlParameter[] params )
  {
    checkInit();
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
    if ( type == null || type.equals( PlSqlParameter.TYPE ) )
    {
      c.addAll( _params );
    }
  }

  public Object copyTo( Object target )
  {
    Function copy = ( target != null ) ? (Function)target : new Function();
    copyToImpl( copy );
    copy._params = new ArrayList();
    ModelUtil.deepCopy( _params, copy._params );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Function ) && equalsImpl( (Function)target ) &&
      ModelUtil.areEqual( _params, ((Function)target)._params );
  }
}
