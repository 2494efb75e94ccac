package oracle.javatools.db;

import java.util.Map;

import oracle.javatools.util.Copyable;

/**
 * A named object of the database model, with properties, owned objects and
 * references to other objects by ID.
 */
public interface DBObject extends Copyable
{
  public String getName();

  public void setName( String name );

  public String getType();

  public DBObjectID getID();

  public void setID( DBObjectID id );

  /**
   * Column and Constraint return their relation, and schema objects return their schema.
   */
  public DBObject getParent();

  public DBObject[] getOwnedObjects();

  public DBObject[] getOwnedObjects( String type );

  public DBObject findOwnedObject( String type, String name );

  /**
   * The IDs of the objects this one refers to; a Column adds its data type's ID.
   */
  public DBObjectID[] getReferenceIDs();

  public boolean replaceReferenceIDs( Map idMap );

  public Map getProperties();

  public Object getProperty( String key );

  public Object getProperty( String key, Object defaultValue );

  public void setProperties( Map properties );

  public void setProperty( String key, Object value );
}
