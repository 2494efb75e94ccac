package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * ID of an object read from JDBC database metadata. A top level object is
 * known by its schema, name and type in its database; an owned object (a
 * column, constraint or index) by its parent's ID, its name and type.
 */
public final class DMDObjectID extends AbstractDBObjectID
{
  private final Schema m_schema;
  private final String m_name;
  private final JdbcDatabase m_db;

  /**
   * Private, so IDs are made only through createObjectID and createChildID.
   */
  private DMDObjectID( Schema schema, String name, String type, JdbcDatabase db, DBObjectID parent )
  {
    m_schema = schema;
    m_name = name;
    m_db = db;
    setType( type );
    setParent( parent );
  }

  public static DBObjectID createObjectID( Schema schema, String name, String type, JdbcDatabase db )
  {
    return new DMDObjectID( schema, name, type, db, null );
  }

  /**
   * @return the ID of the object of the given name and type owned by the
   * object of the parent ID
   */
  public static DBObjectID createChildID( DBObjectID parent, String name, String type )
  {
    // The parent must be a DMDObjectID or the cast fails. The child takes its schema and database
    // from it.
    DMDObjectID p = (DMDObjectID)parent;
    return new DMDObjectID( p.m_schema, name, type, p.m_db, parent );
  }

  public Schema getSchema()
  {
    return m_schema;
  }

  public String getName()
  {
    return m_name;
  }

  public DBObject resolveID() throws DBException
  {
    // A child resolves through its parent; only a top level ID asks the database.
    return getParent() != null ? resolveFromParent() : m_db.findByID( this );
  }

  public boolean equals( DBObjectID id, boolean lookInRepository )
  {
    if ( !( id instanceof DMDObjectID ) )
    {
      return false;
    }
    DMDObjectID other = (DMDObjectID)id;
    // Databases are compared by identity, but schemas by name, so two Schema objects of the same
    // name match.
    return m_db == other.m_db &&
      ModelUtil.areEqual( getType(), other.getType() ) &&
      ModelUtil.areEqual( m_name, other.m_name ) &&
      ModelUtil.areEqual( getParent(), other.getParent() ) &&
      ModelUtil.areEqual( m_schema == null ? null : m_schema.getName(),
                          other.m_schema == null ? null : other.m_schema.getName() );
  }

  public String toString()
  {
    StringBuffer b = new StringBuffer();
    // A child shows its parent's text in front, for example S.TABLE(T).INDEX(I). A top level
    // object shows its schema only when it has a name.
    if ( getParent() != null )
    {
      b.append( getParent() ).append( '.' );
    }
    else if ( m_schema != null && ModelUtil.hasLength( m_schema.getName() ) )
    {
      b.append( m_schema.getName() ).append( '.' );
    }
    return b.append( getType() ).append( '(' ).append( m_name ).append( ')' ).toString();
  }
}
