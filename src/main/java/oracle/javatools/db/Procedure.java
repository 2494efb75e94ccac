package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.db.plsql.PlSqlSubprogramDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * A stored PL/SQL procedure, with its declared parameters.
 */
public class Procedure extends PlSql implements DeclarativePlSql
{
  public static final String TYPE = "PROCEDURE";

  private List _params = new ArrayList();

  public Procedure()
  {
    super();
  }

  public Procedure( String name, Schema schema )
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
    Procedure copy = ( target != null ) ? (Procedure)target : new Procedure();
    copyToImpl( copy );
    copy._params = new ArrayList();
    ModelUtil.deepCopy( _params, copy._params );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Procedure ) && equalsImpl( (Procedure)target ) &&
      ModelUtil.areEqual( _params, ((Procedure)target)._params );
  }
}
