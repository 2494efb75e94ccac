/*
 * Names the data type it uses by ID and holds values for that type's attributes, keyed by
 * attribute name. DataTypeHelper resolves the ID to its DataType and reads values as String or
 * Long.
 */
package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.Copyable;

/**
 * A use of a data type, with values for its attributes.
 */
public interface DataTypeUsage extends Copyable
{
  /**
   * DataTypeHelper.getDataType returns null when this is null or does not resolve to a DataType.
   */
  public DBObjectID getDataTypeID();

  public void setDataTypeID( DBObjectID id );

  public Map getAttributeValues();

  public void setAttributeValues( Map values );

  public Object getAttributeValue( String name );

  public void putAttributeValue( String name, Object value );

  public void deleteAttributeValue( String name );

  public boolean hasAttributeValue( String name );
}
