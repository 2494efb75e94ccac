/*
 * Refers to a column by ID within a FROM object and renders it from the inherited qualified text,
 * followed by any object-type attribute path and an optional outer join marker. The reference
 * methods report and remap the ID, and getColumnName resolves it to a name in the provider's
 * external form.
 */
package oracle.javatools.db.sql;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.util.ModelUtil;

/**
 * A use of a column, known by its ID, qualified by its FROM object:
 * "FROM.COLUMN[.attribute...][(+)]".
 */
public class ColumnUsage extends AbstractFromObjectUsage implements DBObjectUsage
{
  private DBObjectID m_id;
  private DBObjectProvider m_pro;
  private String[] m_attributes;
  private boolean m_outerJoin;

  public ColumnUsage()
  {
  }

  public ColumnUsage( DBObjectID id )
  {
    m_id = id;
  }

  public ColumnUsage( DBObjectID id, FromObject from )
  {
    super( from );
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

  /**
   * @param attributes the object type attributes read from the column
   */
  public void setAttributes( String[] attributes )
  {
    m_attributes = attributes;
  }

  /**
   * @param outerJoin whether the column is marked (+) for an outer join
   */
  public void setOuterJoin( boolean outerJoin )
  {
    m_outerJoin = outerJoin;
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
   * A matching ID is replaced and true is returned directly; otherwise the superclass result is
   * returned.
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
   * Returns null when the ID is null, when resolution fails (the exception is logged) or when the
   * column has no name. Without a provider the raw name is used.
   */
  public String getColumnName()
  {
    DBObject col = null;
    try
    {
      col = m_id == null ? null : m_id.resolveID();
    }
    catch ( DBException dbe )
    {
      DBUtil.logStackTrace( dbe );
    }
    String name = col == null ? null : col.getName();
    return m_pro == null || name == null ? name : m_pro.getExternalName( name );
  }

  /**
   * Example: if the inherited text is E.ADDR, attributes {"CITY"} with an outer join give
   * "E.ADDR.CITY(+)". A null attribute array adds nothing.
   */
  public String getSQLText()
  {
    StringBuffer b = getSQLTextImpl();
    for ( int i = 0; m_attributes != null && i < m_attributes.length; i++ )
    {
      b.append( '.' ).append( m_attributes[i] );
    }
    return ( m_outerJoin ? b.append( "(+)" ) : b ).toString();
  }

  public Object copyTo( Object target )
  {
    ColumnUsage copy = target != null ? (ColumnUsage)target : new ColumnUsage();
    copyToImpl( copy );
    copy.m_id = m_id;
    copy.m_pro = m_pro;
    // The attribute array is shared with the copy, not cloned.
    copy.m_attributes = m_attributes;
    copy.m_outerJoin = m_outerJoin;
    return copy;
  }

  /**
   * The provider is not part of equality, and attributes are compared element by element.
   */
  public boolean equals( Object obj )
  {
    return obj instanceof ColumnUsage && equalsImpl( (ColumnUsage)obj ) &&
      ModelUtil.areEqual( m_id, ( (ColumnUsage)obj ).m_id ) &&
      Arrays.equals( m_attributes, ( (ColumnUsage)obj ).m_attributes ) &&
      m_outerJoin == ( (ColumnUsage)obj ).m_outerJoin;
  }
}
