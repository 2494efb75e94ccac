package oracle.javatools.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.validators.ColumnValidator;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.db.validators.IndexValidator;
import oracle.javatools.db.validators.SchemaValidator;
import oracle.javatools.db.validators.SequenceValidator;
import oracle.javatools.db.validators.SynonymValidator;
import oracle.javatools.util.Log;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for handling all datamodel elements in a database schema
 * through a JDBC connection.
 *
 * <p>
 * <b>Element Validation:</b>
 * Validators for the basic object types are registered on construction via
 * registerValidators().
 * </p>
 * <p>
 * <b>DDL Builder:</b>
 * A DDLGenerator instance can be set for obtaining database source.
 * </p>
 */
public abstract class AbstractDatabase extends AbstractDBObjectProvider
          implements Database {
    
  
  public static final String SQLSTATE_NOT_IMPLEMENTED = "S1C00";
  
  private String _connName;
  private Connection _conn;
  /**
   *  The default DDL Generator for this provider.
   */
  private DDLGenerator _defaultGen;

  // ---------- Public API -----------------------------------------------------

  protected AbstractDatabase(String connectionName, Connection conn) {
    super();
    _connName = connectionName;
    _conn = conn;
    // registerBuilders and registerValidators are overridable and run from this constructor.
    // Subclass overrides therefore run before the subclass's own field initializers.
    DBUtil.getLog().trace("{0}: new {1}", connectionName, getClass().getName());
    registerBuilders();
    registerValidators();
  }
  
  /**
   * Send a trace message for an SQL statement to the logger for the provider
   * with no replacement values.
   * @param sql the sql statement
   */
  protected void sqlTrace( String sql ) {
    sqlTrace( _connName, sql, null );
  }
  
  /**
   * Send a trace message for an SQL statement to the logger for the provider
   * with a replacement value list.
   * @param sql the sql statement
   * @param params the replacement values, used to replace '?' in sql.
   */
  protected void sqlTrace( String sql, Object[] params ) {
    sqlTrace( _connName, sql, params );
  }
  
  /**
   * Send a trace message for an SQL statement to the logger.
   * @param id used in trace to identify the source of this message.
   * It can be null.
   * @param sql the sql statement
   * @param params the replacement values, used to replace '?' in sql.
   */
  static void sqlTrace(String id, String sql, Object[] params) {
    Log log = DBUtil.getSQLLog();
    // Substitution is only done when the SQL log is enabled.
    if( log.isEnabled() ) {
      if( params != null ) {
        for(int i=0;i<params.length;i++) {
          if( params[i] != null ) {
            // Each non-null value replaces the leftmost '?' still in the text. A null value is
            // skipped without using up a '?', so with {null, 5}, "a=? and b=?" becomes "a=5 and
            // b=?".
            int index = sql.indexOf('?');
            if( index >= 0 ) {
              sql = (new StringBuffer(sql.substring(0, index))
                     .append(params[i])
                     .append(sql.substring(index+1))).toString();
            }
          }
        }
      }
      log.trace("{0}: {1}", id, sql);
    }
  }

  /**
   * Adds Validator instances for each basic type to the types registry.
   */
  protected void registerValidators() {
    // Validators are keyed by these type strings.
    registerValidator( "SCHEMA",     new SchemaValidator(this) );
    registerValidator( "SEQUENCE",   new SequenceValidator(this) );
    registerValidator( "SYNONYM",    new SynonymValidator(this) );
    registerValidator( "INDEX",      new IndexValidator(this) );
    registerValidator( "CONSTRAINT", new ConstraintValidator(this) );
    registerValidator( "COLUMN",     new ColumnValidator(this) );
  }
  
  protected void setDDLGenerator(  DDLGenerator gen  ) {
    _defaultGen = gen;
  }
  
  protected DDLGenerator getDDLGenerator() {
    return _defaultGen;
  }
  
  /**
   * Determines if the object exists in the database, looked up by its type,
   * schema and name.
   */
  protected boolean exists( SchemaObject obj ) {
    return obj!=null &&
      exists( obj.getType(), 
              convertObject( obj.getSchema() ), 
              convertObject(obj) );
  }
  
  protected abstract void registerBuilders();

  public Connection getConnection() {
    try {
      // Forces an SQLException if the connection has been closed; in that
      // case the connection is re-established.
      _conn.getMetaData();
    } catch (SQLException x) {
      // If no new connection can be made, the old, closed connection is returned.
      reconnect();
    }
    return _conn;
  }

  /**
   * The optional connection name used by the datasource.
   * @return the name.
   */
  public String getName() {
    return _connName;
  }

  /**
   * Same as getName().
   */
  public String getConnectionName() {
    return _connName;
  }

  //------------- ------ AbstractDatabase Implementation ----------------------
  /**
   * Closes the current connection and replaces it with a new one, if one
   * can be created.
   */
  private void reconnect() {
    // close() does not set _conn to null, so every call closes it again, clears the caches and
    // fires the close event. The catch below can make that happen twice.
    close();
    try {
      Connection c = DatabaseFactory.createConnection(this);
      if ( c != null ) {
        _conn = c;
      }
    }
    catch ( Exception x ) {
      // Not much we can do at this point, the caller is probably looking to
      // obtain a connection anyway.
      close();
    }
  }

  public void close() {
    if (_conn!=null) {
      try {  _conn.close(); } catch( Exception x ) {/* ignored */}
      clearAllCaches();
      // Need to propagate this just in case it was an unexpected close.
      fireProviderClosed();
    }
  }

  //----------------------------- ------ Object Validation ----------------------
  public boolean exists( String type, String schema, String name ) {
    boolean exists = false;
    try {
      // Any DBException counts as not found.
      exists = getObject( type, getSchema(schema), name )!=null;
    }catch (DBException x){
      //not found
    }
    return exists;   
  }

  /**
   * @return whether the object exists.
   */
  public boolean isObjectValid( String objectType, String schema, String objectName ) {
    return exists( objectType, schema, objectName );
  }

  //---------------------------- Schema manipulation ----------------------------
  protected final Schema createSchema(String name) {
    return new Schema(name);
  }

  /**
   * Called after a create or alter of an object
   */
  protected void finishCreate(SchemaObject[] objects,SchemaObject[] oldObjects)
    throws DBException
  {
    List newObjs = new ArrayList();
    DBException dbe = null;
    // When oldObjects is given, it is paired with objects by index and must be at least as long.
    for( int i=0;i<objects.length; i++) {
      SchemaObject object = objects[i];
      SchemaObject old = oldObjects == null ? null : oldObjects[i];
      Schema schema = getSchema(object.getSchema().getName());

      if( old!=null ) {
        uncacheObject(old);
      }
      SchemaObject obj = getObject( object.getType(), schema, object.getName() );
      if( obj==null ) {
        DBException newE = new DBException( object,"Error fetching new object back from the database" );
        if( dbe==null ){
          dbe = newE;
        }else{
          // Every object is processed before anything is thrown. Fetch failures are chained onto
          // the first exception.
          dbe.setNextException( newE );
        }
      }else if( old!=null ) {
        // The old instance is kept. It is updated from the fetched object, cached again and
        // reported as updated, so existing references to it stay in use.
        DBUtil.updateObjectAndIDs( old, obj );
        cacheObject( old );
        DBObjectChange.fireObjectUpdated( old );
      }else{
        getBuilderForType( obj.getType() );
        newObjs.add( obj );
      }
    }
    if( newObjs.size()>0 ){
      SchemaObject[] sos = (SchemaObject[])newObjs.toArray(new SchemaObject[newObjs.size()]);
      // All new objects are reported in one event under the first object's schema.
      fireObjectsAdded( sos[0].getSchema(), sos );
    }
    if( dbe!=null ) {
      throw dbe;
    }
  }

  /**
   * Called after a delete or drop of an object
   */
  protected void finishDelete( Schema schema, SchemaObject[] objs ) {
    // Listeners hear of the removal before referers are cascaded and the objects are uncached.
    fireObjectsRemoved( schema, objs );
    for( int i = 0; i< objs.length; i++ ) {
      SchemaObjectManager manager = getObjectManager();
      DBObjectID[] refs = manager.getSchemaObjectReferers( objs[i], false );
      for( int j=0;j<refs.length; j++ )  {
        try {
          // Referers must resolve to SchemaObjects. Those that fail to resolve are skipped.
          SchemaObject referer = (SchemaObject)refs[j].resolveID();
          manager.cascadeDelete( objs[i], referer );
        }
        catch( DBException dbe ) {
          // referer could not be resolved; skip it
        }
      }
      uncacheObject( objs[i] );
    }
  }

  /**
   * Creates multiple schema objects.
   * @param objects the objects to create.
   * @throws DBException if the creation of any object is a problem.
   */
  public void createObjects(SchemaObject[] objects, boolean replace) throws DBException {
    // Stops at the first failure. Objects created before it are not undone.
    for (int i = 0; i < objects.length; i++) {
      createObject(objects[i], replace);
    }
  }

  /**
   * Delete multiple schema object of various types.
   * @param objects the objects to delete.
   * @param cascade whether to cascade the delete.
   * @throws DBException if the delete of any object is a problem.
   */
  public void deleteObjects(SchemaObject[] objects, boolean cascade) throws DBException {
    for (int i = 0; i < objects.length; i++) {
      deleteObject(objects[i], cascade);
    }
  }

  /**
   * Updates multiple objects in the schema.
   * @param oldObjects the objects to replace.
   * @param newObjects the objects to that replace the others in same index.
   * @throws DBException if the update of any object is a problem.
   */
  public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects) throws DBException {
    // The lengths are checked before anything is updated, so a mismatch changes nothing.
    if( oldObjects.length != newObjects.length ) {
      throw new IllegalArgumentException("New and old objects must have a 1:1 correspondance.");
    }
    for (int i = 0; i < oldObjects.length; i++) {
      updateObject(oldObjects[i], newObjects[i]);
    }
  }


  public String getDatabaseSource( String objectType, Schema schema, String objectName ) 
    throws DBException {
    return null;
  }
  
  public String getDatabaseSource( String objectType, Schema schema, String objectName, 
                                          String sourceType ) 
    throws DBException {
    return null;
  }

  public Schema getDefaultSchema() throws DBException {
    // The default schema is the one named after the connection's user name.
    return getSchema(getUserName());
  }
  
  String[] getDatabaseMultiSource( String objectType, Schema schema, String objectName ) 
    throws DBException {
    return null;
  }

  /**
   * Get the timestamp for the last time the DDL changed in the database.
   * @param objectName the name of the object.
   * @param schema the schema containing the object
   * @param type the type of the database object
   * @return null, since timestamps are not supported at this level.
   */
  public Long getTimestamp(String objectName, Schema schema, String type) {
    return null;
  }

  /**
   * Does this database support the ability to perform source level debugging?
   * By default no supported so at this level we return false.
   * @return false
   */
  public boolean supportsDebugging() {
    return false;
  }
  
  
  //------------------------ Core Validation Rules ---------------------------
  protected static void validateIdentifier( String name, 
                                            char quote, 
                                            int maxLength,
                                            String allowedChars,
                                            boolean alphaStart,
                                            Set reservedWords,
                                            int casePolicy ) 
    throws InvalidNameException
  {
    // name must be specified
    if (!ModelUtil.hasLength(name)) {
      throw new InvalidNameException(null, DBArb.getString(0));
    } else if (name.charAt(0) == quote) {
      // A lone quote character gives len 1, which passes the end-quote test and is rejected by the
      // empty check.
      int len = name.length();
      // a quoted identifier needs to be quoted at the end.
      if (name.charAt(len-1) != quote) {
        throw new InvalidNameException(null, DBArb.getString(2));
      }
      
      // nothing between the quotes
      else if (len <= 2) {
        throw new InvalidNameException(null, DBArb.getString(0));
      }
      
      // embedded quotes must be doubled
      else {
        int embeddedQuoteCount = 0;
        // Each quote inside the name must be followed immediately by a second quote, and the pair
        // is skipped. A quote directly before the closing quote is rejected.
        for (int idx=1; idx < len-1; idx++) {
          if (name.charAt(idx) == quote) {
            ++idx;
            if ((idx == len-1) || name.charAt(idx) != quote) {
              throw new InvalidNameException(null, DBArb.getString(4));
            }
            ++embeddedQuoteCount;
          }
        }
      
        // Length limit must include the two quotes. Embedded quotes ('""')
        // occupy two consecutive places in the string but they count as one.       
        if (len - embeddedQuoteCount > maxLength + 2) {
          throw new InvalidNameException(null, DBArb.getString(1));
        }
        // Quoted names skip the reserved-word and character checks.
        return;
      }
    }
    else if (name.length()>maxLength) {
      throw new InvalidNameException(null, DBArb.getString(1));
    }
    // unquoted: adjust case before checking reserved words and characters
    else if (casePolicy == 2) {
      name = name.toUpperCase();
    } else if (casePolicy == 1) {
      name = name.toLowerCase();
    }
    // The sets hold upper-case words, so a name folded to lower case is looked up in upper case.
    if (reservedWords != null && reservedWords.contains(casePolicy == 1 ? name.toUpperCase() : name)) {
      throw new InvalidNameException(null, DBArb.getString(5));
    }
          
    char[] chars = name.toCharArray();
    // chars[0] exists because an empty name was rejected above. The first character is only
    // checked when alphaStart is set.
    if (alphaStart && !Character.isLetter(chars[0]))  {
      throw new InvalidNameException(null, DBArb.getString(3));
    }
    else {
      if (allowedChars!=null) {
        // Starts at index 1. A null allowedChars skips this check entirely.
        for(int i=1;i<chars.length;i++) {
          char c = chars[i];
          if( !Character.isLetterOrDigit( c )  && allowedChars.indexOf(c) < 0) {
            throw new InvalidNameException(null, DBArb.getString(4));
          }
        }
      }
    }
  }

  /**
   * Looks up complex types in the data type registry before falling back to
   * the default lookup.
   * @param objectType the objectType
   * @param schema the owning schema
   * @param name the local name for the object
   * @return the object found, or null
   * @throws DBException
   */
  protected SchemaObject getObjectImpl(
    String objectType, Schema schema, String name) throws DBException
  {
    if( "TYPE".equals( objectType ) ) {
      // Complex types are looked up by name, schema name and this provider's class, so schema must
      // not be null for "TYPE".
      ComplexType ctype = DataTypeRegistry.getInstance()
        .findComplexType(name,schema.getName(), getClass() );
      if( ctype != null ) {
        return ctype;
      }
    }
    return super.getObjectImpl( objectType, schema, name );
  }

}
