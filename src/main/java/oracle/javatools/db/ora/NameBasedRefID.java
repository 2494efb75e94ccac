package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * An implementation of {@link DBObjectID} which is used to resolve object 
 * references based on a simple schema + name specification.
 */
public final class NameBasedRefID extends AbstractDBObjectID {
  private String m_refName;
  private String m_refSchema;
  /**
   * The label is a cached toString result; it is transient so it is rebuilt after deserialization,
   * and the name setters reset it to null.
   */
  private transient String _label;
  /**
   * The provider is transient and must be set again through setProvider before resolveID can find
   * anything.
   */
  private transient DBObjectProvider m_pro;

  /**
   * Create an object ID for which the object has not yet been determined.
   * The identifier data, reference name and reference schema, are not
   * set.
   * 
   * @see #setName(String)
   * @see #setSchemaName(String)
   */
  public NameBasedRefID() {
    // Provider and target object are not set.
  }

  /**
   * Create an object ID with the specified name-schema pair.  The object
   * can be resolved when a provider is specified.
   * 
   * @see #setProvider(DBObjectProvider)
   */
  public NameBasedRefID(String schema, String refName) {
    m_refName = refName;
    m_refSchema = schema;
  }

  /**
   * Create an object ID with the specified schema and name.
   * This is equivalent to {@link #NameBasedRefID(String,String)} using the
   * schema name, if defined.  The object
   * can be resolved when a provider is specified.
   * 
   * @see #setProvider(DBObjectProvider)
   */
  public NameBasedRefID(Schema schema, String refName) {
    m_refName = refName;
    // A null Schema leaves the schema name null, and resolveID will then return null.
    m_refSchema = schema==null ? null : schema.getName();
  }

  /**
   * Set the provider to be used to resolve the reference.
   * 
   * @param pro the provider
   */
  public void setProvider(DBObjectProvider pro) {
    m_pro = pro;
  }

  /**
   * Returns true if the referenced objects have the same name and 
   * if the target is also a {@link NameBasedRefID}. 
   */
  public boolean equals(DBObjectID target, boolean strict) {
    // The strict flag is ignored, and the provider plays no part, so only the schema name and the
    // object name decide equality.
    return target instanceof NameBasedRefID && equalsImpl((NameBasedRefID)target);
  }

  /**
   * Get the schema name.
   * 
   * @return the schema name, case-sensitive
   */
  public String getSchemaName() {
    return m_refSchema;
  }

  /**
   * Set the schema name.
   * 
   * @param schema the schema name, case-sensitive
   */
  public void setSchemaName(String schema) {
    m_refSchema = schema;
    _label = null;
  }

  /**
   * Get the name of the object.
   * 
   * @return the name, case-sensitive
   */
  public String getName() {
    return m_refName;
  }

  /**
   * Set the object name.
   * 
   * @param name the name, case-sensitive
   */
  public void setName(String name) {
    m_refName = name;
    _label = null;
  }

  /**
   * Resolve the stored name-schema pair to an object.  This looks for
   * TABLE references first, followed by all other types.
   * 
   * @return the object, if found, otherwise null
   * @exception DBException if the lookup in the provider fails
   */
  public DBObject resolveID() throws DBException {
    DBObject retval = null;
    // Returns null without any lookup when there is no provider or when either name is null or
    // empty.
    if (m_pro!=null && (ModelUtil.hasLength(m_refSchema)) && (ModelUtil.hasLength(m_refName))) {
      Schema s = m_pro.getSchema(m_refSchema);
      if (s!=null) {
          // TABLE is tried first so that a table wins over any other object type that has the same
          // name.
          retval = m_pro.getObject("TABLE", s, m_refName);
          if (retval==null) {
            String [] types = m_pro.listObjectTypes();
            // Stops at the first type that gives a match, so the order of listObjectTypes decides
            // which object is returned when names collide.
            for (int i=0; (i<types.length) && (retval==null); i++) {
              // TABLE has already been checked above.
              if (!types[i].equals("TABLE")) {
                retval = m_pro.getObject(types[i], s, m_refName);
              }
            }
          }
      }
    }
    return retval;
  }

  /** Returns an string identifier for the object reference in the format
   * <pre>
   * (schema, name)
   * </pre>
   */
  public synchronized String toString() {
    if(_label==null) {
      // A null part prints as empty, for example schema HR with a null name gives "(HR, )".
      String refSchema = m_refSchema==null ? "" : m_refSchema;
      String refName = m_refName==null ? "" : m_refName;
      _label = new StringBuffer().append("(").append(refSchema).append(", ").append(refName)
      .append(")").toString();
    }
    return _label;
  }

  /**
   * Returns the hashcode of the string representation of this ID,
   * which is constituted from the schema and object names.
   * @return the hash code
   */
  public int hashCode() {
    // The hash code comes from the label, so the ID is consistent with equalsImpl: equal schema
    // and name give equal labels. A null part and an empty part give the same label and hash code
    // but are not equal.
    return toString().hashCode();
  }

  // *****************************  PRIVATE METHODS *************************** //
  private boolean equalsImpl(NameBasedRefID target) {
    return ModelUtil.areEqual(target.m_refSchema,m_refSchema) &&
           ModelUtil.areEqual(target.m_refName,m_refName);
  }
}
