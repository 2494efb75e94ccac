/*
 * Formal parameter of a PL/SQL subprogram that holds only a name and a data type. It reports no
 * parent, and copying and equality cover the base fields plus the data type.
 */
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.util.ModelUtil;

/**
 * A formal parameter of a PL/SQL subprogram or method.
 */
public class PlSqlParameter extends AbstractDBObject
{
  public static final String TYPE = "PlSqlParameter";

  private DataType _dataType;

  public PlSqlParameter()
  {
    super();
  }

  public PlSqlParameter( String name, DataType dataType )
  {
    super( name );
    _dataType = dataType;
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    // The parameter keeps no link to its method, so this is null even while a PlSqlMethod holds
    // it.
    return null;
  }

  public DataType getDataType()
  {
    return _dataType;
  }

  public Object copyTo( Object target )
  {
    PlSqlParameter copy = ( target != null ) ? (PlSqlParameter)target : new PlSqlParameter();
    copyToImpl( copy );
    // The data type reference is shared with the copy, not duplicated.
    copy._dataType = _dataType;
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof PlSqlParameter ) && equalsImpl( (PlSqlParameter)target ) &&
      ModelUtil.areEqual( _dataType, ( (PlSqlParameter)target )._dataType );
  }
}
