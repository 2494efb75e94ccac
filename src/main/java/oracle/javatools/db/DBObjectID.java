package oracle.javatools.db;

/**
 * Identifies a DBObject so that references can be resolved back to it.
 */
public interface DBObjectID
{
  public String getType();

  public DBObjectID getParent();

  public DBObject resolveID() throws DBException;

  /**
   * This overload takes a DBObjectID; it does not override Object.equals(Object).
   */
  public boolean equals( DBObjectID id );

  public boolean equals( DBObjectID id, boolean lookInRepository );
}
