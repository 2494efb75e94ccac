package oracle.javatools.db;

/**
 * Creates the objects of one type and fills them in from the database.
 */
public interface DBObjectBuilder
{
  public SchemaObject createObject( String name, Schema schema, DBObjectID id );

  /**
   * AbstractSchemaObject calls this at most once, on first use, and logs any DBException.
   */
  public void buildObject( SchemaObject object ) throws DBException;
}
