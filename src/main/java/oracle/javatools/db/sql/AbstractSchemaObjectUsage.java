/*
 * Refers to a schema object by ID and renders it as its schema-qualified name, with each part
 * passed through the provider's external name when a provider is set. getReferenceIDsImpl and
 * replaceReferenceIDs expose and remap that ID, and copies share the same ID and provider.
 */
package oracle.javatools.db.sql;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.util.ModelUtil;

/**
 * A use in SQL of a schema object, such as a table in a FROM list. Its text
 * is the object's name, qualified by the schema.
 */
public abstract class AbstractSchemaObjectUsage extends AbstractSQLFragment implements DBObjectUsage
{
  private DBObjectID m_id;
  protected DBObjectProvider m_pro;

  protected AbstractSchemaObjectUsage()
  {
  }

  protected AbstractSchemaObjectUsage( DBObjectID id )
  {
    m_id = id;
  }

  public DBObjectID getObjectID()
  {
    return m_id;
  }

  public void setObjectID( DBObjectID id )
  {
    m_id = id;
  }

  public DBObjectProvider getProvider()
  {
    return m_pro;
  }

  public void setProvider( DBObjectProvider provider )
  {
    m_pro = provider;
  }

  protected void getReferenceIDsImpl( Collection refs )
  {
    super.getReferenceIDsImpl( refs );
    if ( m_id != null )
    {
      refs.add( m_id );
    }
  }

  /**
   * A matching ID is swapped and true is returned without consulting the superclass; otherwise the
   * inherited replacement decides the result.
   */
  public boolean replaceReferenceIDs( Map idMap )
  {
    if ( m_id != null && idMap.containsKey( m_id ) )
    {
      m_id = (DBObjectID)idMap.get( m_id );
      return true;
    }
    return super.replaceReferenceIDs( idMap );
  }

  /**
   * A null ID gives null. If resolving fails (the exception is logged) or yields something other
   * than a SchemaObject, the ID's toString is returned. Example: schema HR and name EMP give
   * "HR.EMP", while an empty schema name gives "EMP".
   */
  public String getSQLText()
  {
    DBObject obj = null;
    try
    {
      obj = m_id == null ? null : m_id.resolveID();
    }
    catch ( DBException dbe )
    {
      DBUtil.logStackTrace( dbe );
    }
    if ( !( obj instanceof SchemaObject ) )
    {
      return m_id == null ? null : m_id.toString();
    }
    SchemaObject so = (SchemaObject)obj;
    StringBuffer b = new StringBuffer();
    if ( so.getSchema() != null && ModelUtil.hasLength( so.getSchema().getName() ) )
    {
      b.append( external( so.getSchema().getName() ) ).append( '.' );
    }
    return b.append( external( so.getName() ) ).toString();
  }

  private String external( String name )
  {
    return m_pro == null ? name : m_pro.getExternalName( name );
  }

  protected void copyToImpl( AbstractSchemaObjectUsage target )
  {
    super.copyToImpl( target );
    target.m_id = m_id;
    target.m_pro = m_pro;
  }

  protected boolean equalsImpl( AbstractSchemaObjectUsage other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( m_id, other.m_id );
  }
}
