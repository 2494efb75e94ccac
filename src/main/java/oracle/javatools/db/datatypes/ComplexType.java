package oracle.javatools.db.datatypes;

import oracle.javatools.db.SchemaObject;

/**
 * A data type defined in a schema, such as an object type.
 */
public interface ComplexType extends DataType, SchemaObject
{
  /**
   * Complex types are found in DataTypeRegistry by exact name and an optional schema name.
   */
  public String getTypeCode();
}
