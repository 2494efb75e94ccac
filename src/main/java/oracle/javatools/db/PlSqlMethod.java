/*
 * Method of a PL/SQL specification with an optional return type and an ordered list of parameters
 * it owns. Parameters are handed out as arrays built from the internal list and reported as owned
 * objects. copyTo gives the copy its own parameter list, and equals compares the list in order.
 * The owning spec is only the parent link and takes no part in copying or equality.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.util.ModelUtil;

/**
 * A method declared in a PL/SQL specification: a function when it has a
 * return type, else a procedure.
 */
public class PlSqlMethod extends AbstractDBObject
{
  public static final String TYPE = "TypeMethod";

  private DataType _returnType;
  /**
   * Holds PlSqlParameter objects in declaration order; setParameters turns null into an empty
   * list.
   */
  private List _params = new ArrayList();
  private SpecPlSql _spec;

  public PlSqlMethod()
  {
    super();
  }

  public PlSqlMethod( String name )
  {
    super( name );
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return _spec;
  }

  public void setSpecPlSql( SpecPlSql spec )
  {
    _spec = spec;
  }

  public DataType getReturnType()
  {
    return _returnType;
  }

  public void setReturnType( DataType type )
  {
    _returnType = type;
  }

  public PlSqlParameter[] getParameters()
  {
    // A new array is built on each call, so changing it leaves the method's list untouched.
    return (PlSqlParameter[])_params.toArray( new PlSqlParameter[_params.size()] );
  }

  public void setParameters( PlSqlParameter[] params )
  {
    // The array is copied into a new list, so later changes to the caller's array do not reach
    // this method; null clears the parameters.
    _params = params == null ? new ArrayList() : new ArrayList( Arrays.asList( params ) );
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    // A null type asks for every owned object, and parameters are the only objects this method
    // adds.
    if ( type == null || type.equals( PlSqlParameter.TYPE ) )
    {
      c.addAll( _params );
    }
  }

  public Object copyTo( Object target )
  {
    PlSqlMethod copy = ( target != null ) ? (PlSqlMethod)target : new PlSqlMethod();
    copyToImpl( copy );
    copy._returnType = _returnType;
    // A fresh list keeps the copy from sharing this method's list before deepCopy fills it.
    copy._params = new ArrayList();
    ModelUtil.deepCopy( _params, copy._params );
    return copy;
  }

  public boolean equals( Object target )
  {
    if ( !( target instanceof PlSqlMethod ) )
    {
      return false;
    }
    PlSqlMethod other = (PlSqlMethod)target;
    return equalsImpl( other ) && ModelUtil.areEqual( _returnType, other._returnType ) &&
      ModelUtil.areEqual( _params, other._params );
  }
}
