/*
 * Keeps the type and parent ID shared by database object IDs, and resolves an ID by resolving its
 * parent and searching the parent's owned objects for one whose ID matches. The two equals
 * overloads differ only in the flag they pass, and hashCode comes from toString.
 */
package oracle.javatools.db;

public abstract class AbstractDBObjectID implements DBObjectID 
{

  private DBObjectID m_parent;
  private String m_type;

  protected AbstractDBObjectID() {
    super();
  }
  
  public String getType() {
    return m_type;
  }
  
  protected void setType( String type ) {
    m_type = type;
  }

  public final DBObjectID getParent() {
    return m_parent;
  }
  
  protected void setParent( DBObjectID parent ) {
    m_parent = parent;
  }
  
  /**
   * Resolves the parent and returns the owned object of the parent whose ID
   * equals(this,true).
   * @return the matching child or null
   * @throws DBException
   */
  protected DBObject resolveFromParent() throws DBException {
    // With no parent ID, or a parent that resolves to null, null is returned.
    if( m_parent != null ) { 
      DBObject parent = m_parent.resolveID();
      if( parent != null ) {
        DBObject[] children = parent.getOwnedObjects();
        for ( int i=0;children!=null && i<children.length;i++) {
          if( equals( children[i].getID(), true ) ) {
            return  children[i];        
          }
        }
      }
    }
    return null;
  }
  
  public boolean equals( DBObjectID id ) {
    return equals( id, true );
  }

  public boolean equals( Object obj ) {
    // Unlike equals(DBObjectID), which passes true, this overload uses the false comparison.
    return (obj instanceof DBObjectID && equals((DBObjectID)obj, false));
  }
  
  public int hashCode() {
    return toString().hashCode();
  }
}
