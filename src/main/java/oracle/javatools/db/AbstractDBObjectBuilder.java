package oracle.javatools.db;

/**
 * Base class for knowing how to build an object from the database for a
 * single object type.
 */
public abstract class AbstractDBObjectBuilder implements DBObjectBuilder {
  
  private String _type;
  private AbstractDBObjectProvider _pro;

  protected AbstractDBObjectBuilder( AbstractDBObjectProvider pro, 
                                     String type ) {
    super();
    this._type = type;
    this._pro = pro;
  }

  /**
   * Send a trace message for an SQL statement to the logger for the SQL
   * statement with a replacement value list.
   * @param sql the sql statement
   * @param params the replacement values, used to replace '?' in sql.
   */
  protected void sqlTrace(String sql, Object[] params) {
    // Requires a non-null provider, whose name identifies the source in the trace.
    AbstractDatabase.sqlTrace(_pro.getName(), sql, params);
  }

  /**
   * getObjectType returns the type string that this builder can create.
   * @return the type string that this builder builds.
   */
  protected String getObjectType() {
    return this._type;
  }

  /**
   * @see DBObjectBuilder#createObject
   */
  public abstract SchemaObject createObject( String name, 
                                             Schema schema,
                                             DBObjectID id );

  /**
   * Registers the object with the provider's object manager, if there is one.
   * @param object the object instance to register
   * @throws DBException
   * @see DBObjectBuilder#buildObject
   */
  public void buildObject( SchemaObject object ) throws DBException {
    // If there is no provider or no object manager, nothing is registered and no error is raised.
    SchemaObjectManager m = 
      _pro==null ? null : _pro.getObjectManager();
    if( m != null ) {
      m.registerObject(object);
    }
  }
  
}
