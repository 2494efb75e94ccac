/*
 * Attribute of a PL/SQL specification that holds a name and a data type. Its parent is the
 * SpecPlSql given to setSpecPlSql, and it stays null until that is called.
 */
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.util.ModelUtil;

/**
 * An attribute declared in a PL/SQL specification, such as an object type.
 */
public class PlSqlAttribute extends AbstractDBObject
{
  public static final String TYPE = "TypeAttribute";

  private DataType _dataType;
  private SpecPlSql _spec;

  public PlSqlAttribute()
  {
    super();
  }

  public PlSqlAttribute( String name, DataType dataType )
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
    return _spec;
  }

  public DataType getDataType()
  {
    return _dataType;
  }

  public void setDataType( DataType dataType )
  {
    _dataType = dataType;
  }

  public void setSpecPlSql( SpecPlSql spec )
  {
    _spec = spec;
  }

  public Object copyTo( Object target )
  {
    PlSqlAttribute copy = ( target != null ) ? (PlSqlAttribute)target : new PlSqlAttribute();
    copyToImpl( copy );
    // The owning spec is not copied, so the copy has no parent until setSpecPlSql is called on it;
    // the data type reference is shared.
    copy._dataType = _dataType;
    return copy;
  }

  public boolean equals( Object target )
  {
    // Equality checks the base fields and the data type, not the owning spec.
    return ( target instanceof PlSqlAttribute ) && equalsImpl( (PlSqlAttribute)target ) &&
      ModelUtil.areEqual( _dataType, ( (PlSqlAttribute)target )._dataType );
  }
}
