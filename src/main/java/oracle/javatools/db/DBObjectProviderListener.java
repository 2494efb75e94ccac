/*
 * Callback interface for changes in a DBObjectProvider: the provider closing, opening or
 * reloading, schemas being added, removed or updated, and batches of schema objects being added to
 * or removed from a schema.
 */
package oracle.javatools.db;

/**
 * Listens to the changes of a DBObjectProvider.
 */
public interface DBObjectProviderListener
{
  public void providerClosed( DBObjectProvider pro );

  public void providerOpened( DBObjectProvider pro );

  public void providerReloaded( DBObjectProvider pro );

  public void schemaAdded( DBObjectProvider pro, Schema schema );

  public void schemaRemoved( DBObjectProvider pro, Schema schema );

  public void schemaUpdated( DBObjectProvider pro, DBObjectChange change );

  public void schemaObjectsAdded( DBObjectProvider pro, Schema schema, SchemaObject[] objs );

  public void schemaObjectsRemoved( DBObjectProvider pro, Schema schema, SchemaObject[] objs );
}
