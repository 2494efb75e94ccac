package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.DBObject;

/**
 * A data type: its attributes (such as size or precision), the usages made
 * of it, their DDL and their validation.
 */
public interface DataType extends DBObject
{
  /**
   * DataTypeRegistry keys a type by its upper-cased name, so two names that differ only in case
   * clash within one provider.
   */
  public String getDDL( DataTypeUsage usage );

  /**
   * DataTypeHelper.getAttributeValue relies on this to drop values for attributes the type lacks.
   */
  public boolean hasDataTypeAttribute( String name );

  public DataTypeAttribute getDataTypeAttribute( String name );

  public DataTypeAttribute[] getDataTypeAttributes();

  public DataTypeUsage createDefaultUsage();

  public DataTypeUsage createUsage( Map attributeValues );

  public void validateUsage( DataTypeUsage usage, DBObject dbObject )
    throws DataTypeValidationException;

  public void validateDefaultValue( Object defaultValue, DataTypeUsage usage, DBObject dbObject )
    throws DefaultValueValidationException;
}
