/*
 * Serves a fixed array of objects under a single schema as an AbstractDBObjectProvider. Lookups
 * through the base class reach listObjectsImpl, and each call is counted in m_listings.
 * getTimestamp supplies an object's stored timestamp. Every create, delete and update method does
 * nothing, and every can-check returns false.
 */
package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one schema of objects in memory.
 */
class MemoryProvider extends AbstractDBObjectProvider
{
  private final Schema m_schema;
  private final SchemaObject[] m_objects;
  /**
   * Package-private so tests can read how many times listObjectsImpl ran, and nothing resets it.
   */
  int m_listings;

  MemoryProvider( Schema schema, SchemaObject[] objects )
  {
    m_schema = schema;
    m_objects = objects;
    // One builder serves both TABLE and VIEW and creates and builds nothing. The objects come
    // ready-made from m_objects.
    DBObjectBuilder builder = new DBObjectBuilder()
    {
      public SchemaObject createObject( String name, Schema s, DBObjectID id )
      {
        return null;
      }

      public void buildObject( SchemaObject object )
      {
      }
    };
    registerBuilder( "TABLE", builder );
    registerBuilder( "VIEW", builder );
  }

  /**
   * Ignores schema and ref and returns every object whose type is among types, in array order. An
   * empty types array gives an empty result.
   */
  protected SchemaObject[] listObjectsImpl( String[] types, Schema schema, String ref )
  {
    m_listings++;
    List l = new ArrayList();
    for ( int i = 0; i < m_objects.length; i++ )
    {
      if ( Arrays.asList( types ).contains( m_objects[i].getType() ) )
      {
        l.add( m_objects[i] );
      }
    }
    return (SchemaObject[])l.toArray( new SchemaObject[l.size()] );
  }

  public Schema[] listSchemas()
  {
    return new Schema[] { m_schema };
  }

  /**
   * Returns the one schema whatever name is asked for.
   */
  public Schema getSchema( String name )
  {
    return m_schema;
  }

  public Schema getDefaultSchema()
  {
    return m_schema;
  }

  /**
   * @return the Timestamp property of the object of that name and type
   */
  public Long getTimestamp( String name, Schema schema, String type )
  {
    // Matches name and type exactly, ignores schema, and returns null when no object matches.
    for ( int i = 0; i < m_objects.length; i++ )
    {
      if ( m_objects[i].getName().equals( name ) && m_objects[i].getType().equals( type ) )
      {
        return (Long)m_objects[i].getProperty( TIMESTAMP_PROPERTY );
      }
    }
    return null;
  }

  protected int getCasePolicy()
  {
    return 2;
  }

  protected String getName()
  {
    return "memory";
  }

  public boolean canCreate( SchemaObject o, boolean replace ) { return false; }
  public void createObject( SchemaObject o, boolean replace ) { }
  public void createObjects( SchemaObject[] o, boolean replace ) { }
  public boolean canDelete( SchemaObject o, boolean cascade ) { return false; }
  public void deleteObject( SchemaObject o, boolean cascade ) { }
  public void deleteObjects( SchemaObject[] o, boolean cascade ) { }
  public void updateObject( SchemaObject o, SchemaObject u ) { }
  public void updateObjects( SchemaObject[] o, SchemaObject[] u ) { }
  public boolean canCreate( Schema s, boolean replace ) { return false; }
  public void createSchema( Schema s, boolean replace ) { }
  public boolean canDelete( Schema s, boolean cascade ) { return false; }
  public void deleteSchema( Schema s, boolean cascade ) { }
  public void updateSchema( Schema o, Schema u ) { }
}
