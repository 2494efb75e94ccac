package oracle.javatools.db;

/**
 * A top level object that lives in a Schema.
 */
public interface SchemaObject extends DBObject
{
  /**
   * Returns the schema that holds this object.
   */
  public Schema getSchema();

  public void setSchema( Schema schema );
}
