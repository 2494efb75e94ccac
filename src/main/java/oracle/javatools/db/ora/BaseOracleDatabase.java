/*
 * Implements the Oracle-specific part of a database model over one JDBC connection: looking up
 * schemas, listing, creating, updating and dropping schema objects, and checking names, status and
 * timestamps. Most queries come from abstract statement factories (the getStatement variants,
 * getStandardQuery, getCustomQuery) that subclasses supply, while DDL text comes from the DDL
 * generator and is run by executeDdl in fragment order. Each database call here synchronizes on
 * the connection it uses, and the schema map is filled lazily by loadSchemas, then kept current by
 * createSchema and deleteSchema. Create, update and delete paths end with finishCreate or
 * finishDelete so the inherited model sees the change.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.AbstractDatabase;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectBuilder;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.validators.ViewValidator;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.util.ModelUtil;

/**
 * A common base class for implementations of OracleDatabase.
 * This class uses some SQL queries common to all implementation.
 * Creation of the implementation specific statements is delegated to abstract methods. 
 */
public abstract class BaseOracleDatabase extends AbstractDatabase implements OracleDatabase {
   /**
    * Query ids passed to the subclass getStatement(conn, int, ...) overloads, which map each id to
    * its own SQL; the values only need to be distinct from one another.
    */
   private static int QUERY_OBJECT_STATUS                 = 0x0;
   private static int QUERY_INDIVIDUAL_OBJECT_NAMESPACE   = 0x1; // Query one object type for a specific schema 
   private static int VALIDATE_INDEX_NAMESPACE            = 0x2; // Query for indexes a specific schema
   private static int VALIDATE_TRIGGER_NAMESPACE          = 0x3; // Query for triggers in a specific schema
   private static int ALL_OBJECTS_TIMESTAMP               = 0x4; // Returns last ddl time for objects
   
   /**
    * Two bind parameters: the owner and a LIKE pattern. getUniqueName uses it to collect every
    * existing constraint name sharing a base prefix.
    */
   private static final String QUERY_CONSTRAINT_NAMESPACE = 
      "SELECT CONSTRAINT_NAME " + 
      "FROM   SYS.ALL_CONSTRAINTS " +
      "WHERE  OWNER = ? " +
      "AND    CONSTRAINT_NAME LIKE ?";

   /**
    * Takes four bind parameters because each half of the UNION has its own owner and name
    * placeholders. Each row yields the owning table or view name and a literal kind, which
    * validateUniqueName passes on to NameInUseException.
    */
   private static final String VALIDATE_CONSTRAINT_NAMESPACE = 
      "SELECT T.TABLE_NAME, 'TABLE' " +
      "FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_TABLES T " +
      "WHERE  C.OWNER = T.OWNER " +
      "AND    C.TABLE_NAME = T.TABLE_NAME " +
      "AND    C.OWNER = ? " +
      "AND    C.CONSTRAINT_NAME = ? " +
      "UNION " + 
      "SELECT V.VIEW_NAME, 'VIEW' " +
      "FROM   SYS.ALL_CONSTRAINTS C, SYS.ALL_VIEWS V " +
      "WHERE  C.OWNER = V.OWNER " +
      "AND    C.TABLE_NAME = V.VIEW_NAME " +
      "AND    C.OWNER = ? " +
      "AND    C.CONSTRAINT_NAME = ?";


   private static final String PUBLIC_NAME                   = "PUBLIC";
   private static final String QUERY_TABLESPACES             = "SELECT TABLESPACE_NAME FROM SYS.USER_TABLESPACES WHERE CONTENTS = 'PERMANENT'";
   /**
    * Leaves out the connected user, whom loadSchemas adds separately from _currSchema.
    */
   private static final String USERS_QUERY                   = "SELECT USERNAME FROM SYS.ALL_USERS WHERE USERNAME != USER";
   /**
    * Read in one row so the current schema can carry its default and temporary tablespaces as
    * properties.
    */
   private static final String CURR_USER_QUERY               = "SELECT USERNAME, DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE FROM SYS.USER_USERS";

   /**
    * The PUBLIC schema exists only as a local object and is answered by getSchema without any
    * query.
    */
   private Schema      _public;
   private Schema      _currSchema;
   /**
    * Name-to-schema map; null until loadSchemas first succeeds, which is how loadSchemas knows it
    * still has work to do.
    */
   private Map         _schemas;

   /**
    * Trims before checking, so leading or trailing blanks never cause a rejection; the other
    * arguments (quote char, allowed extra characters, reserved words) are passed unchanged to the
    * inherited validator.
    */
   public static void validateOracleIdentifier(String name) throws InvalidNameException{
      validateIdentifier(name.trim(),'"', 30, "_$#", true,OracleDatabase.RESERVED_WORDS,
                         2);
   }

   /**
    * Turns the exception-based check into a boolean; any InvalidNameException, whatever its cause,
    * gives false.
    */
   public static boolean isValidOracleIdentifier(String name)
   {
      boolean isValid = true;
      try{ validateOracleIdentifier(name);} catch(InvalidNameException ine) {isValid=false;}
      return isValid;
   }

   private void initFields()
   {
      // PUBLIC is built fresh, while _schemas is reset to null so the first listSchemas or
      // getSchema call loads users from the database.
      _public  = new Schema(PUBLIC_NAME);
      _schemas = null;
   }
   
   /**
    * The order of this list is also the order in which createObjects(SchemaObject[], boolean) runs
    * each type group, so sequences and synonyms are created before tables, views before triggers,
    * and so on. Only these types pass canCreate and createObject.
    */
   private static final ArrayList s_supportedObjectTypes = new ArrayList(Arrays.asList(
         new String[] {
                "SEQUENCE"
               ,"SYNONYM"
               ,"TABLE"
               ,"VIEW"
               ,"TRIGGER"
               ,"PACKAGE"
               ,"FUNCTION"
               ,"PROCEDURE"
               ,"TYPE"
         }));

   /**
    * initFields must run before the current schema is read, and createSchema(conn) queries the
    * database during construction, so a subclass override of it runs before the subclass
    * constructor body.
    */
   BaseOracleDatabase(String connName, Connection conn)
   {
      super(connName, conn);
      initFields();
      _currSchema = createSchema(conn);
   }

   protected final Schema getCurrentSchema(){ return _currSchema; }
   protected final Schema getPublicSchema() { return _public;     }
   
   protected abstract DBObjectID createID(Schema schema, String name, String type, int id);
   
   protected int getCasePolicy()
   {
      return 2;
   }

   /**
    * Only the types registered here have builders, so isSupportedType and createObjectFromDB
    * handle just synonyms, sequences, tables and views unless a subclass registers more.
    */
   protected void registerBuilders(){
      registerBuilder("SYNONYM",  new OracleSynonymBuilder(this));
      registerBuilder("SEQUENCE", new OracleSequenceBuilder(this));
      registerBuilder("TABLE",    new OracleTableBuilder(this));
      registerBuilder("VIEW",     new OracleViewBuilder(this));
   }

   /**
    * Calls super first so the generic validators stay registered and these Oracle ones replace or
    * add to them per type key.
    */
   protected void registerValidators() {
      super.registerValidators();
      registerValidator("COLUMN"     , new OracleColumnValidator    (this));
      registerValidator("TABLE"      , new OracleTableValidator     (this));
      registerValidator("INDEX"      , new OracleIndexValidator     (this));
      registerValidator("CONSTRAINT" , new OracleConstraintValidator(this));
      registerValidator("VIEW"       , new ViewValidator            (this));
   }   

   public String getUserName() 
   {
      // Null when neither USER_USERS nor connection metadata gave a user name during construction.
      return (_currSchema != null) ? _currSchema.getName() : null; 
   }

   public abstract String getDatabaseType();

    /**
     * Only the listed object types are looked up; any other type, or a type given in another case,
     * returns null without a query.
     */
    public Long getTimestamp(String objectName, Schema schema, String type){
        Long result = null;
        if( "TABLE".equals(type) ||
            "VIEW".equals(type)   ||
            "PACKAGE".equals(type) ||
            "FUNCTION".equals(type) ||
            "PROCEDURE".equals(type) ||
            "TYPE".equals(type) ||
            "TRIGGER".equals(type) ||
            "MATERIALIZED VIEW".equals(type) ||
            "JAVA SOURCE".equals(type) ){
            Connection conn = getConnection();
            synchronized(conn){
              PreparedStatement stmt = null;
              ResultSet rs = null;
              try{
                  // convertObject turns the schema into the name string the subclass statement
                  // binds as owner.
                  String s = convertObject(schema);
                  stmt = getStatement(conn, ALL_OBJECTS_TIMESTAMP, 
                                      s, objectName, type);
                  
                  rs = stmt.executeQuery();
                 
                  // Only the first row is read; a null timestamp column or no row leaves result
                  // null, as does any SQLException, which is caught and dropped.
                  if (rs.next()){
                      Timestamp t = rs.getTimestamp(1);
                      if (t != null)
                        result = new Long(t.getTime());
                  }
              }catch(SQLException ex){
              }finally{
                if (rs!=null) try{rs.close();}catch(Exception ex){}
                if (stmt!=null) try{stmt.close();}catch(Exception ex){}
              }
            }
        }
        return result;
    }
    
   /**
    * We currently don't support stored procedure debugging.
    */
   public boolean supportsDebugging()
   {
      return false;
   }

   protected DBObject findByID(DBObjectID id) throws DBException
   {
      return super.findByID(id);
   }

   public String getIdentifierQuoteString() 
   {
      return "\"";
   }
   
   public boolean hasPriviledge(String type, Schema schema, String priv){
      // Any CREATE privilege check answers false regardless of the inherited answer; other
      // privileges defer to the superclass.
      return !ModelUtil.areEqual("CREATE", priv) && super.hasPriviledge(type, schema, priv);
   }
  
   /**
    * Returns normally when the name is free or empty; it throws only when a lookup query returns a
    * row. SQL failures are logged at trace level and swallowed, so a failed check also counts as
    * free.
    */
   public void validateUniqueName(String type, DBObject contextObject, String name) throws NameInUseException{
      if (ModelUtil.hasLength(name)){
         // Normalising first lets the string comparisons below match whatever form the caller
         // passed.
         type = normaliseType(type);      
         Connection           conn    = getConnection();
         synchronized(conn){
            PreparedStatement    stmt  = null;
            ResultSet            rs    = null;
            try{
               // Tables, views, sequences, synonyms and PL/SQL units share one namespace, so one
               // subclass query checks them all; indexes and triggers each get their own query.
               if (isMainObjectType(type)) stmt = getValidateMainNamespaceStatement(conn, convertObject(contextObject), name);
               else if (type.equals("INDEX"))   stmt = getStatement(conn, VALIDATE_INDEX_NAMESPACE,   convertObject(contextObject), name);
   
               if (type.equals("TRIGGER"))      stmt = getStatement(conn, VALIDATE_TRIGGER_NAMESPACE, convertObject(contextObject), name);
               else if (type.equals("CONSTRAINT")){
                  // Constraints are checked within the schema of the context object rather than
                  // against the object itself, using the two-part UNION over tables and views.
                  stmt = getValidateConstraintNamespaceStatement(conn,
                                                   convertObject(DBUtil.getSchema(contextObject)), name);
               }
   
               if (stmt != null){
                  rs = stmt.executeQuery();
                  // The first row is enough: its name and kind columns become the details of the
                  // exception.
                  if (rs.next()) throw new NameInUseException(name, rs.getString(1), rs.getString(2));
               }
            }
            catch(SQLException ex){
               DBUtil.getLog().trace(ex.getMessage());
            }
            finally{
               if (rs!=null) try{rs.close();}catch(Exception ex){}
               if (stmt!=null) try{stmt.close();}catch(Exception ex){}
            }
         }
      }
   }

	  /**
	   * Collects all existing names that share the base's prefix in the relevant namespace, then
	   * lets DBUtil.getUniqueName choose a name not in that set; an unknown type or a query
	   * failure leaves the set empty.
	   */
	  public String getUniqueName(String type, DBObject contextObject, String base) 
	   {
		  // Now, this function is charged with returning a name that IS
		  // unique in the appropriate namespace.
		  Set names = new HashSet();
		  type = normaliseType(type);
	      // Without a base, the type itself plus 1 is used, e.g. type TABLE gives base TABLE1.
	      if (!ModelUtil.hasLength(base)) base = new StringBuffer().append(type).append(1).toString();
	      // Strips trailing digits and appends a wildcard, e.g. base EMP12 becomes the pattern
	      // EMP% so EMP, EMP1 and EMP12 are all found.
	      String               objectNameLike = new StringBuffer().append(base.replaceAll("\\d*$","")).append('%').toString();
		  Connection           conn    = getConnection();
	      synchronized(conn)
	      {
	           PreparedStatement    stmt  = null;
		   ResultSet            rs    = null;
		   try
		   {
		       if (isMainObjectType(type))
			      stmt = getQueryMainNamespaceStatement(conn, convertObject(contextObject),objectNameLike);
		       else if ("INDEX".equals(type) ||
			 	"TRIGGER".equals(type))
		           stmt = getStatement(conn,
			 	QUERY_INDIVIDUAL_OBJECT_NAMESPACE,
			 	convertObject(contextObject), objectNameLike, type);
		       else if ("CONSTRAINT".equals(type))
                     {
                        String schema = convertObject(DBUtil.getSchema(contextObject));
                        // Built here directly rather than through a subclass factory because the
                        // constraint query text is common to all implementations.
                        stmt = conn.prepareStatement(QUERY_CONSTRAINT_NAMESPACE);
                        stmt.setString(1,schema);
                        stmt.setString(2,objectNameLike);

                        // Traced with its bind values so the log shows the full lookup.
                        sqlTrace(QUERY_CONSTRAINT_NAMESPACE, new Object[] {schema, objectNameLike});
               	    }
		   	if (stmt != null) 
		   	{
		       	   rs = stmt.executeQuery();
		       	   while (rs.next()) 
			   {
		              names.add(rs.getString(1));
		           }
		    	}
		  }
		  catch(SQLException ex)
		  {
		     DBUtil.getLog().trace(ex.getMessage());
		  }
		  finally
		  {
		     if (rs!=null) try{rs.close();}catch(Exception ex){}
		     if (stmt!=null) try{stmt.close();}catch(Exception ex){}
		   }
	      }
	      return DBUtil.getUniqueName(names,base);
	   }

   
   /**
    * True only when the first status row reads VALID in any case; no row or any SQLException gives
    * false.
    */
   public boolean isObjectValid(String objectType, String schema, String objectName){
      boolean valid = false;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Connection conn = getConnection();
      synchronized(conn){
         try{
            stmt = getStatement(conn, QUERY_OBJECT_STATUS, schema, objectName, objectType); 
            rs = stmt.executeQuery();
            if (rs.next()){
               String state = rs.getString(1);
               valid = "VALID".equalsIgnoreCase(state);
            }
         }catch(SQLException ex){
         }finally{
            if (rs != null) try{rs.close();}catch(Exception ex){}
            if (stmt!=null) try{stmt.close();}catch(Exception ex){}
         }
      }
      return valid;
   }
   
   /**
    * Existence means the subclass query returned at least one row; a query failure reports false.
    */
   public boolean exists(String objectType, String schema, String objectName){
      boolean exists = false;
      Connection conn = getConnection();
      synchronized(conn){
         PreparedStatement stmt = null;
         ResultSet rs = null;
         try{
            stmt = getQueryExistsStatement(conn, schema, objectName, objectType);
            rs = stmt.executeQuery();
            exists = rs.next();
         }catch(SQLException ex){
         }finally{
            if (rs != null) try{rs.close();}catch(Exception ex){}
            if (stmt!=null) try{stmt.close();}catch(Exception ex){}
         }
      }
      return exists;
   }

   public void validateName(String name) throws InvalidNameException
   {
      validateOracleIdentifier(name);
   }
   
   /**
    * Collapses parameterised forms to their base name before lookup, e.g. TIMESTAMP(6) WITH TIME
    * ZONE becomes TIMESTAMP and INTERVAL DAY(2) TO SECOND(6) becomes INTERVAL DAY.
    */
   public DataType getDataType(String typeName){
      typeName = typeName.trim();
      if (typeName.startsWith("TIMESTAMP"))             typeName = "TIMESTAMP";
      else if (typeName.startsWith("INTERVAL YEAR"))   typeName = "INTERVAL YEAR";
      else if (typeName.startsWith("INTERVAL DAY"))    typeName = "INTERVAL DAY";
      return super.getDataType(typeName.toUpperCase().trim());
   }

   public Schema[] listSchemas() throws DBException{
      // Ensures _schemas is non-null before it is read; a load failure surfaces as DBException.
      loadSchemas();
      Collection list = _schemas.values();
      // Values come from a TreeMap, so schemas are listed in name order.
      return (Schema[])list.toArray(new Schema[list.size()]);
   }

   public Schema getSchema(String name) throws DBException
   {
      // PUBLIC and the current schema are answered without loading the full user list, so these
      // common lookups cost no query.
      if (!ModelUtil.hasLength(name)) return null;
      if (PUBLIC_NAME.equals(name))   return _public;
      // _currSchema must be non-null here; areEqual is only given its name.
      if (ModelUtil.areEqual(_currSchema.getName(), name)) return _currSchema;
      loadSchemas();
      // Returns null for a name that is not a known user.
      return (Schema)_schemas.get(name);
   }

   /**
    * Returns an empty array on any SQL failure rather than throwing.
    */
   public String[] listTablespaces() {
      List list = new ArrayList();
      Connection conn = getConnection();
      synchronized(conn){
         Statement stmt = null;
         ResultSet rs = null;
         try{
            stmt = conn.createStatement();
            sqlTrace(QUERY_TABLESPACES);
            rs = stmt.executeQuery(QUERY_TABLESPACES);
            while(rs.next()){
               list.add(rs.getString(1));
            }
         }catch(SQLException ex){
         }finally{
            if (rs!=null) try{rs.close();}catch(Exception ex){}
            if (stmt!=null)    try{stmt.close();}catch(Exception ex){}
         }
      }
      return (String[])list.toArray(new String[list.size()]);
   }

   public boolean canCreate(SchemaObject object, boolean replace){
      // Without replace, an existing object blocks creation; with replace, only the type matters.
      if (!replace && exists(object)) return false;
      if (s_supportedObjectTypes.contains(object.getType()))  return true; 
      return false;
   }
   
   /**
    * Checks every type before creating anything, so an unsupported type fails the whole batch with
    * no DDL run. Objects are grouped by type and each group is created in the fixed order of
    * s_supportedObjectTypes, not in the caller's order.
    */
   public void createObjects(SchemaObject[] objects, boolean replace) throws DBException {
      SchemaObject[] oldObjects = new SchemaObject[objects.length];
      HashMap typeArrays = new HashMap();
      for (int i=0; i<objects.length; i++) {
         String type = objects[i].getType();
         if (!s_supportedObjectTypes.contains(type)) {
            DBUtil.getLog().trace(new StringBuffer().append(type).append(" not supported").toString());
            throw new DBException(new UnsupportedOperationException()); 
         }
         ArrayList soArray = null;
         // One list per type, reused as more objects of that type appear.
         if (typeArrays.containsKey(type)) {
            soArray = (ArrayList)typeArrays.get(type);
         } else {
            soArray = new ArrayList();
            typeArrays.put(type,soArray);
         }
         soArray.add(objects[i]);
         if (replace) oldObjects[i] = getObject(type, objects[i].getSchema(), objects[i].getName());
      }
      
      // Iterating the supported list rather than the map gives a fixed creation order across runs.
      Iterator itype = s_supportedObjectTypes.listIterator();
      while (itype.hasNext()) {
         String type = (String)itype.next();
         if (typeArrays.containsKey(type)) {
            ArrayList soArray = (ArrayList)typeArrays.get(type);
            SchemaObject [] sos = (SchemaObject [])soArray.toArray(new SchemaObject[0]);
            createObjects(sos, type, replace);
         }
      }
      // Reports the whole batch to the model once all groups have been created.
      finishCreate(objects, null);
   }

   public void createObject(SchemaObject object, boolean replace) throws DBException
   {
       if (object == null) throw new DBException(null, "NULL object in createObject()");
      
      String type = object.getType();
      // The existing object is fetched before creation so finishCreate can be told which object
      // the new one replaced.
      SchemaObject old = (replace) ? getObject(type, object.getSchema(), object.getName()) : null;
      if (s_supportedObjectTypes.contains(object.getType())) 
      {
         createObject(object, object.getType(), replace);
         finishCreate(new SchemaObject[] { object}, new SchemaObject[] {old});
         return;
      }
      throw new DBException(new UnsupportedOperationException());
   }

   /**
    * An object can be dropped only if it exists and the generator can produce drop DDL for it.
    */
   public boolean canDelete(SchemaObject object, boolean cascade){
      if (!exists(object)) return false;
      Ddl ddl = getDeleteDDL(new SchemaObject[] {object}, cascade);
      return (ddl == null) ? false : true;
   }
   
   public void deleteObject(SchemaObject object, boolean cascade) throws DBException {
      deleteObjects(new SchemaObject[] {object}, cascade);
   }
  
   public void deleteObjects(SchemaObject[] objects, boolean cascade) throws DBException {
        // Objects are first swapped for their provider definitions, then nulls are removed; an
        // empty result does nothing and fires no delete notice.
        objects = DBUtil.stripNulls(DBUtil.getProviderDefinitions(objects, this));
        if (objects.length > 0) {
            Ddl  ddl = getDeleteDDL(objects, cascade);
            if (ddl == null) throw new DBException(new UnsupportedOperationException()); 
            Connection conn = getConnection();
            synchronized(conn){
                Statement stmt = null;
                try{
                    stmt = conn.createStatement();
                    // DROPCON statements run before DROP so constraints are removed before the
                    // objects that own or reference them.
                    String   sql[] = ddl.getArray("DROPCON");
                    int j;
                    if (sql != null) {
                        for (j=0; j<sql.length; j++) {
                            sqlTrace(sql[j]);
                            stmt.execute(sql[j]);
                        }
                    }
         
                    sql = ddl.getArray("DROP");
                    if (sql != null) {
                        for (j=0; j<sql.length; j++) {
                            sqlTrace(sql[j]);
                            stmt.execute(sql[j]);
                        }
                    }
                }catch(SQLException ex){
                    throw new DBException(ex);
                }finally{
                    if (stmt!=null) try{stmt.close();}catch(Exception ex){}
                }
            }
            // finishDelete is given the first object's schema for the whole batch, so callers are
            // expected to pass objects from one schema.
            finishDelete(objects[0].getSchema(), objects);
        }
    }
   
   private Ddl getDeleteDDL(SchemaObject[] objects, boolean cascade)
   {
      Ddl        ddl = null;
      DDLGenerator gen = getDDLGenerator();
      if (gen != null)  ddl = gen.getDeleteDDL(objects, cascade);
      return ddl;
   }

   public void updateObject(SchemaObject oldObj, SchemaObject newObj) throws DBException
   {
      updateObjects(new SchemaObject[] {oldObj}, new SchemaObject[] {newObj});
   }
   
   public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects) throws DBException
   {
      // Checks both arrays and every pair before generating any DDL, so a bad pair leaves the
      // database untouched.
      if (oldObjects == null || newObjects == null)  throw new DBException(new IllegalArgumentException("NULL objects in updateObject()"));
      if (oldObjects.length != newObjects.length)    throw new DBException(new IllegalArgumentException("Number of old and new objects don't match"));
      if (oldObjects.length < 1) throw new DBException(new IllegalArgumentException("No objects to update"));
      for (int i=0; i<oldObjects.length; i++) {
         SchemaObject oldObj = oldObjects[i];
         SchemaObject newObj = newObjects[i];
         if (newObj == null)  throw new DBException(new IllegalArgumentException("NULL object in updateObject()"));
         String type = oldObj.getType();
         if (ModelUtil.areDifferent(type, newObj.getType())) throw new DBException(new IllegalArgumentException("New and old objects don't match"));
         // Only these four types can be updated; the check uses the old object's type, which must
         // equal the new one's.
         if (!"TABLE".equals(type) && !"VIEW".equals(type) &&
             !"SEQUENCE".equals(type) && !"SYNONYM".equals(type)) 
         {
            throw new DBException(new UnsupportedOperationException(new StringBuffer().append("Update of ").append(type).append(" not supported").toString()));
         }
      }
      Ddl[] ddlList = null;
      DDLGenerator gen = getDDLGenerator();
      if (gen != null)  ddlList = gen.getUpdateDDL(oldObjects, newObjects);
       // A missing generator also ends here, since ddlList stays null.
       if (ddlList == null) throw new DBException(newObjects[0], "Error getting DDL for updating object");
       updateObjects(oldObjects, newObjects, ddlList);
   }

   /**
    * An empty DDL list does nothing, not even finishCreate.
    */
   public void updateObjects(SchemaObject[] oldObjects, SchemaObject[] newObjects, Ddl[] ddlList) throws DBException
   {
      if (ddlList.length > 0) {
      DBException dbe = null;
      try{
         // The full fragment order is used, so drop fragments in update DDL run too.
         executeDdl(ddlList, Ddl.s_ddlOrder);
      }
      catch(DBException e){ dbe = e; }
      catch(Throwable e) {
         try{ finishCreate(newObjects, oldObjects);}
         catch(DBException ee)
         {
            if (dbe == null) dbe=ee;
            else dbe.setNextException(ee);
         }
         if (dbe != null) throw dbe;
         throw e;
      }
      // After a DDL DBException the model is still updated; both failures are chained with
      // setNextException and the first is thrown.
      try{ finishCreate(newObjects, oldObjects);}
      catch(DBException ee)
      {
         if (dbe == null) dbe=ee;
         else dbe.setNextException(ee);
      }
      if (dbe != null) throw dbe;
      }
   }
   
   /**
    * Creates objects from DDL the caller already built. Null entries are dropped first; note that
    * ddl is not filtered the same way, so its entries are run as given.
    */
   public void createObjects(SchemaObject[] objects, Ddl[] ddl, boolean replace) throws DBException {
      Collection tempObjs = new ArrayList();
      for (int i=0; i<objects.length; i++) if (objects[i] != null) tempObjs.add(objects[i]);
      objects = (SchemaObject[])tempObjs.toArray(new SchemaObject[tempObjs.size()]);
      SchemaObject[] oldObjects = new SchemaObject[objects.length];
      // With replace, every existing counterpart is checked first, and any that is the same
      // instance or cannot be dropped aborts the call before anything is deleted.
      if (replace) {
         int count=0;
         for (int i=0; i<objects.length; i++) {
            String objectType = objects[i].getType();
            SchemaObject old = getObject(objectType, objects[i].getSchema(), objects[i].getName());
            oldObjects[i] = old;
            if (old != null) {
               count++;
               if (old == objects[i]) throw new DBException(new IllegalStateException(new StringBuffer().append("new ").append(objectType).append(" == old ").append(objectType).toString()));
               if (!canDelete(old, false)) throw new DBException(old, new StringBuffer().append("Cannot drop existing ").append(objectType).toString());
            }
         }
         if (count > 0) {
            // When only some objects have counterparts, the nulls are squeezed out, e.g. three
            // objects with old versions for the first and third give a two-element delete list.
            if (count < oldObjects.length)  {
               SchemaObject[] objsToDelete = new SchemaObject[count];
               for (int j=0, i=0; i<oldObjects.length; i++) if (oldObjects[i] != null) objsToDelete[j++] = oldObjects[i];
               deleteObjects(objsToDelete, false);
            } else {
               deleteObjects(oldObjects, false);
            }
         }
      }
      // Drop fragments are removed because the old objects were already dropped through
      // deleteObjects above.
      ArrayList ddlOrder = new ArrayList(Arrays.asList(Ddl.s_ddlOrder));
      ddlOrder.remove("DROPCON");
      ddlOrder.remove("DROP");
      executeDdl(ddl, (String[])ddlOrder.toArray(new String[0]));
      finishCreate(objects, null);
   }

   public boolean canCreate(Schema schema, boolean replace){
      try{
         // Without replace, an existing schema of that name blocks creation; a lookup failure is
         // treated as cannot create.
         if (!replace && getSchema(schema.getName())!=null) return false;
      }catch(DBException ex){
         return false;
      }
      return hasPriviledge("SCHEMA", null, "CREATE");
   }
   
   /**
    * Builds DDL before any drop, so replace first removes the old schema with cascade, then runs
    * only the SCHEMA and GRANT fragments of the new DDL.
    */
   public void createSchema(Schema schema, boolean replace) throws DBException
   {
      if (schema == null) throw new IllegalArgumentException("null Schema in createSchema");
      Ddl        ddl = null;
      DDLGenerator gen = getDDLGenerator();
      if (gen != null)  ddl = gen.getCreateDDL(schema);
      
      if (replace) {
         Schema oldSchema = getSchema(schema.getName());
         if (oldSchema != null) {
            if (oldSchema == schema) throw new IllegalArgumentException("Cannot replace schema with itself");
            if (!canDelete(oldSchema, true)) throw new DBException(schema, new StringBuffer().append("Cannot drop existing schema ").append(oldSchema.getName()).toString());
            deleteSchema(oldSchema, true);
         }
      }
      executeDdl(new Ddl[] {ddl}, new String[] {"SCHEMA", "GRANT"});
      // Loads the map first so the put below never meets a null _schemas.
      loadSchemas();
      String name = schema.getName();
      Schema newSchema = createSchema(name);
      _schemas.put(name, newSchema);
      // Listeners get a fresh Schema built from the name, not the instance the caller passed.
      fireSchemaAdded(newSchema);
   }
   
   public boolean canDelete(Schema schema, boolean cascade)
   {
      try{
         // A schema must be known to be droppable; lookup failure counts as not droppable.
         if (getSchema(schema.getName())==null) return false;
      }catch(DBException ex){
         return false;
      }
      return hasPriviledge("SCHEMA", schema, "DELETE");
   }
   
   public void deleteSchema(Schema schema, boolean cascade) throws DBException
   {
      Ddl  ddl = null;
      DDLGenerator gen = getDDLGenerator();
      if (gen != null)  ddl = gen.getDeleteDDL(schema, cascade);
      if (ddl == null) throw new DBException(new UnsupportedOperationException()); 
      Connection conn = getConnection();
      synchronized(conn){
         Statement stmt = null;
         try{
            stmt = conn.createStatement();
            String   sql[] = ddl.getArray("DROP");
            int      j;
            // Every DROP statement runs in order on one Statement; the first SQL failure stops the
            // rest and is rethrown.
            for (j=0; j<sql.length; j++){
               sqlTrace(sql[j]);
               stmt.execute(sql[j]);
            }
         }catch(SQLException ex){
            throw new DBException(ex);
         }finally{
            if (stmt!=null) try{stmt.close();}catch(Exception ex){}
         }
      }
      loadSchemas();
      // The removed-schema event fires only when the name was actually in the map.
      if (_schemas.remove(schema.getName()) != null) fireSchemaRemoved(schema);
   }
   
   public void updateSchema(Schema oldSchema, Schema newSchema) throws DBException
   {
      throw new DBException(new UnsupportedOperationException("Schema Update"));
   }

   /**
    * Source depends on the object's class: triggers go through getTriggerSource, spec-and-body
    * units choose by sourceType, other source objects return their single source. A SpecPlSql with
    * a sourceType other than Spec or Body, including the null the three-argument overload passes,
    * yields null.
    */
   public String getDatabaseSource(String objectType, Schema schema, String objectName, String sourceType) throws DBException
   {
      String source = null;
      SchemaObject object = getObject(objectType, schema, objectName);
      if (object instanceof Trigger) {
         source = getTriggerSource((Trigger) object);
      }
      else if (object instanceof SpecPlSql) {
         if ("Spec".equals(sourceType)) {
            source = ((SpecPlSql) object).getSource();
         }
         else if ("Body".equals(sourceType)) {
            source = ((SpecPlSql) object).getBodySource();
         }
      }
      else if (object instanceof SourceObject) source = ((SourceObject)object).getSource();
      return source;
   }

   public String getDatabaseSource(String objectType, Schema schema, String objectName) throws DBException
   {
      return getDatabaseSource(objectType,schema,objectName,null);
   }

   protected String getTriggerSource(Trigger trigger)
   {
      String src = null;
      DDLGenerator gen = getDDLGenerator();
      // The trigger's create DDL is generated without the two optional parts the boolean arguments
      // control, and its TRG fragment holds the full text.
      Ddl ddl = gen.getCreateDDL(trigger,false,false);
      if ( ddl!= null) {
          src = ddl.get("TRG");
          if (ModelUtil.hasLength(src)) {
          // The text is lexed with the PL/SQL lexer so the cut point is found by token rather than
          // by string search.
          Lexer lexer = PlsqlParser.createSqlLexer();
          ReadTextBuffer buf =TextBufferFactory.createReadTextBuffer(src);
          lexer.setTextBuffer(buf);
          LexerToken token = lexer.createLexerToken();
          // Source is taken from the first token of type 1112 on, or whole when the lexer reports token 0
          for(int start=0,tk = lexer.lex(token);;tk = lexer.lex(token)) {
             switch(tk) {
                // Reaching the end-of-input token without a match returns the text from offset 0,
                // i.e. the whole fragment.
                case 0:return buf.getString(start,buf.getLength()-start);
                case 1112:start=token.getStartOffset();return buf.getString(start,buf.getLength()-start);
                default: break;
             }
          }
       }
      }
      return src;
   }
   
   /**
    * Runs one combined list query and builds or reuses a model object per row; types with no
    * builder and no custom query are left out of the query, and rows without a builder are
    * skipped.
    */
   protected SchemaObject[] listObjectsImpl(String [] objectTypes, Schema schema, String ref) throws DBException {
      List objects = new ArrayList();
      String     query = getListQuery(objectTypes, schema,ref);
      if (query != null) {
         Statement  stmt = null;
         ResultSet  rs = null;
         Connection conn = getConnection();
         boolean isNewConnection = false;
         // A named connection gets its own fresh connection for this potentially long fetch; if
         // creation fails or returns null, the shared connection is used and must not be closed.
         if (getConnectionName()!=null) {
            try{
               conn = DatabaseFactory.createConnection(this);
               if (conn==null) {
                  conn = getConnection();
               }
               else isNewConnection =true;
            }catch(DBException x){} //ignore just use normal connection
         }
         long millis = System.currentTimeMillis();
         synchronized(conn){
            try{
               stmt = conn.createStatement();
            try
            {
               // this is a big fetch size
               stmt.setFetchSize(500);
            }
            catch(SQLException ex) {}
            sqlTrace(query);
            rs = stmt.executeQuery(query);
            while(rs.next()){
               String       name  = rs.getString(1);
               String       type  = rs.getString(2).trim();
               int          idVal = rs.getInt(3);
               DBObjectID id = createID(schema, name, type, idVal);
               // A cached object is reused only when its ID matches the row's; a changed ID means
               // the object was recreated in the database, so a new model object replaces it.
               SchemaObject object = findObject(type, schema, name);
               if (object == null || ModelUtil.areDifferent(object.getID(), id))
               {
                  object = createObjectFromDB(schema, name, type, id);
               }
               if (object != null){
                  objects.add(object);
               }
            }
          }catch(SQLException ex){
            throw new DBException(ex);
          }finally{
            if (rs!=null) try{rs.close();}catch(Exception ex){}
            if (stmt!=null) try{stmt.close();}catch(Exception ex){}
            // Only a connection opened for this call is closed here.
            if (isNewConnection) try{conn.close();}catch(Exception ex){}
          }
         }
         millis    = System.currentTimeMillis()-millis;
         // Elapsed time covers connection wait, query and object building.
         DBUtil.getLog().trace("BaseOracleDatabase list objects for schema {0} took {1}ms",new Object[] {schema.getName(),Long.toString(millis)});
      }
      return (SchemaObject[])objects.toArray(new SchemaObject[objects.size()]);
   }

   /**
    * <P>
    * Build up the query to use for the given set of types.  (It may need to be partitioned based on the query features required.)
    * The query must return, at a minimum, the following columns:
    * </P>
    * <OL>
    * <LI> Object Name
    * <LI> Object Type
    * <LI> Object ID
    * </OL>
    * @param types - the object types for which to search
    * @param schema - the schema to search
    * @param ref - name pattern for the objects, all objects if empty
    * @return list query
    */
   protected final String getListQuery(String [] types, Schema schema, String ref) 
   {
      List     standardObj = new ArrayList();
      List     customQueries = new ArrayList();
      String typeList = "";
      // Types with a custom query get their own SELECT; other supported types share one standard
      // query; unsupported types are dropped.
      for (int i=0; i<types.length; i++) if (isCustomQuery(types[i])) customQueries.add(getCustomQuery(types[i]));
      else if (isSupportedType(types[i])) standardObj.add(types[i]);
      StringBuffer buf = new StringBuffer();
      if (standardObj.size() > 0) {
         String [] standardTypes = (String [])standardObj.toArray(new String [standardObj.size()]);
         typeList = convertArrayToList(standardTypes);
         buf.append(getStandardQuery(standardTypes));
      }
      if (customQueries.size() > 0) {
         // UNION joins the standard query and each custom query into one statement.
         if (buf.length() > 0) buf.append(" UNION ");
         buf.append(customQueries.get(0));
         for (int i=1; i<customQueries.size(); i++) buf.append(" UNION ").append(customQueries.get(i));
      }
      if (!ModelUtil.hasLength(ref)){
         // An empty pattern matches every name.
         ref = "%";
      }
      // MessageFormat fills {0} with the schema name, {1} with the name pattern and {2} with the
      // quoted type list; the first two have single quotes doubled so they stay inside SQL string
      // literals, e.g. O'NEIL becomes O''NEIL.
      return MessageFormat.format(buf.toString(), new String[]{escapeLiteral(convertObject(schema)), escapeLiteral(ref), typeList});
   }

   private static String escapeLiteral(String value)
   {
      return (value == null) ? null : value.replaceAll("'", "''");
   }

   protected boolean isSupportedType(String type)
   {
      return getBuilderForType(type) != null;
   }
   
   /**
    * Should return a single query for any types that support the base form:
    * <PRE>
    * SELECT  OBJECT_NAME,
    *         OBJECT_TYPE,
    *         OBJECT_ID
    *   FROM  &lt;table&gt;
    *  WHERE  WANTED_TYPES
    *    AND  TABLE_SCHEMA
    * </PRE>
    * And should take parameters for:
    * <OL>
    * <LI>Canonical Schema Name
    * <LI>Name pattern
    * <LI>Comma separated list of types
    * </OL>
    * @param types
    * @return String standard query
    */
   protected abstract String getStandardQuery(String [] types);
   
   /**
    * Should return a query for a type that must have special query form.
    * @param type
    * @return String custom query
    */
   protected abstract String getCustomQuery(String type);
   
   /**
    * Re-implementation should return <CODE>true</CODE> if there is a different from the standard query for this type.
    * @param type
    * @return boolean custom query
    */
   protected boolean isCustomQuery(String type)
   {
      return false;
   }

   /**
    * Produces a SQL IN-list body, e.g. TABLE and VIEW become 'TABLE','VIEW'; an empty array gives
    * an empty string.
    */
   private String convertArrayToList(String[] types) {
      StringBuffer buf = new StringBuffer(types.length*32);
      if (types.length>0){
         buf.append('\'').append(types[0]).append('\'');
         for(int i=1;i<types.length;i++)
            buf.append(',').append('\'').append(types[i]).append('\'');
      }
      return buf.toString();
   }

   /**
    * The new object is marked for lazy loading so its details are read on first use, and is cached
    * so later lookups by type and name find it.
    */
   protected SchemaObject createObjectFromDB(Schema schema, String name, String type, DBObjectID id) 
   {
      AbstractSchemaObject object = null;
      DBObjectBuilder builder = getBuilderForType(type);
      if (builder != null)
      {
         object = (AbstractSchemaObject) builder.createObject(name, schema, id);
         markForLazyInit(object);
         cacheObject(object);
      }
      return object;
   }

   private void createObject(SchemaObject object, String objectType, boolean replace) throws DBException
   {
      createObjects(new SchemaObject[] {object}, objectType, replace);
   }
   
   /**
    * All create DDL is generated first, so a type the generator cannot handle fails before any
    * existing object is dropped.
    */
   private void createObjects(SchemaObject[] objects, String objectType, boolean replace) throws DBException {
      Ddl[] ddl = new Ddl[objects.length];
      DDLGenerator gen = getDDLGenerator();
      if (gen != null) {
         for (int i=0; i<objects.length; i++) {
            ddl[i] = gen.getCreateDDL(objects[i], false, false);
            if (ddl[i] == null ) throw new DBException(new UnsupportedOperationException());
         }
      }
      if (replace) {
         SchemaObject[] oldObjects = new SchemaObject[objects.length];
         int count=0;
         for (int i=0; i<objects.length; i++) {
            SchemaObject old = getObject(objectType, objects[i].getSchema(), objects[i].getName());
            if (old != null) {
               if (old == objects[i]) throw new DBException(new IllegalStateException(new StringBuffer().append("new ").append(objectType).append(" == old ").append(objectType).toString()));
               if (!canDelete(old, false)) throw new DBException(old, new StringBuffer().append("Cannot drop existing ").append(objectType).toString());
               // Existing objects are packed at the front of the array as they are found.
               oldObjects[count++] = old;
            }
         }
         if (count > 0) {
            // The array is trimmed to the real count so deleteObjects never gets null slots.
            if (count < oldObjects.length) {
               SchemaObject[] tmp = oldObjects;
               oldObjects = new SchemaObject[count];
               System.arraycopy(tmp,0,oldObjects,0,count);  
            }
            deleteObjects(oldObjects, false);
         }
      }
      // Unlike createObjects with supplied DDL, the full fragment order is run here, drop
      // fragments included.
      executeDdl(ddl, Ddl.s_ddlOrder);
   }
   
   protected DBObjectID createSynonymRefID(Schema schema, String name, String type, int id)
   {
      // An id of 0 means there is no database id, so the reference is resolved by schema and name
      // instead.
      return (id == 0)? new NameBasedRefID(schema, name) : createID(schema, name, type, id);
   }

   /**
    * Does not synchronize on the connection, since it runs during construction. If the USER_USERS
    * query fails, the JDBC metadata user name is used without tablespace properties; if that also
    * fails, the result is null.
    */
   protected Schema createSchema(Connection conn)
   {
      Schema       currSchema   = null;
      Statement    stmt = null;
      ResultSet    rs   = null;
      try{
         stmt = conn.createStatement();
         sqlTrace(CURR_USER_QUERY);
         rs   = stmt.executeQuery(CURR_USER_QUERY);
         if (rs.next())
         {
            currSchema = createSchema(rs.getString(1));
            OracleSchemaProperties props = new OracleSchemaProperties();
            props.setDefaultTablespace(rs.getString(2));
            props.setTemporaryTablespace(rs.getString(3));
            // Stored under a string key so later code can read the tablespaces from the schema.
            currSchema.setProperty("OracleSchemaProperties", props);
         }
      }catch (SQLException ex){
         try{
            currSchema = createSchema(conn.getMetaData().getUserName());
         }catch(SQLException x){}
      }finally{
         if (rs!=null) try{rs.close();}catch(Exception ex){}
         if (stmt!=null) try{stmt.close();}catch(Exception ex){}
      }
      return currSchema;
   }

   private void executeDdl(Ddl[] ddl, String [] fragOrder) throws DBException
   {
      executeDdl(ddl, fragOrder, false);
   }

   /**
    * Runs fragments in fragOrder as the outer loop, so each fragment runs for every DDL object
    * before the next fragment starts, e.g. all CREATE statements for two tables before either
    * table's later fragments. The Statement is created only when there is something to run.
    */
   private void executeDdl(Ddl[] ddl, String [] fragOrder, boolean ignoreErrors) throws DBException
   {
      Connection conn = getConnection();
      synchronized(conn){
         Statement stmt = null;
         try{
            for (int i=0; i<fragOrder.length; i++){
               for (int j=0; j<ddl.length; j++) {
                  if (ddl[j] != null) {
                     String sql[] = ddl[j].getArrayTrimSlash(fragOrder[i]);
                     if (sql != null){
                        for (int k=0; k<sql.length; k++) {
                           if (stmt == null) stmt = conn.createStatement();
                           sqlTrace(sql[k]);
                           try{
                              stmt.execute(sql[k]);
                           }catch(SQLException  ex){
                              // With ignoreErrors, a failing statement is logged and the rest
                              // still run; otherwise the first failure stops everything.
                              if (!ignoreErrors) throw new DBException(ex);
                              DBUtil.getLog().trace("BaseOracleDatabase SQL execution failed, but ignored:");
                              DBUtil.logStackTrace(ex);
                           }
                        }
                     }
                  }
               }
            }
         }catch(SQLException ex){
            throw new DBException(ex);
         }finally{
            if (stmt!=null) try{stmt.close();}catch(Exception ex){}
         }
      }
   }
   
   /**
    * Synchronized on this so two threads cannot both fill the map, then on the connection for the
    * query itself.
    */
   private synchronized void loadSchemas() throws DBException {
      if (_schemas == null) {
         TreeMap set = new TreeMap();
         // The current schema is added first because USERS_QUERY leaves out the connected user.
         set.put(_currSchema.getName(),_currSchema);

         Statement stmt = null;
         ResultSet rs = null;
         Connection conn = getConnection();
         synchronized(conn){
            try{
               stmt = conn.createStatement();
               sqlTrace(USERS_QUERY);
               rs = stmt.executeQuery(USERS_QUERY);
               String       username;
               Schema       schema;
               while (rs.next()) 
               {
                  username = rs.getString(1);
                  schema = createSchema(username);
                  set.put(username, schema);
               }
            }
            catch(SQLException ex)
            {
               // On failure _schemas stays null, so the next call tries the load again.
               throw new DBException(ex);
            }
            finally
            {
               if (rs!=null) try{rs.close();}catch(Exception ex){}
               if (stmt!=null) try{stmt.close();}catch(Exception ex){}
            }
         }
         // Assigned only after the whole result set is read, so other callers never see a
         // half-filled map.
         _schemas = set;
      }
   }

    /**
     * These types share one Oracle namespace, which is why name checks use a single query for all
     * of them.
     */
    private boolean isMainObjectType(String type)
   {
      return "TABLE".equals(type) ||
             "VIEW".equals(type) ||
             "SEQUENCE".equals(type) ||
             "SYNONYM".equals(type) ||
             "PACKAGE".equals(type) ||
             "FUNCTION".equals(type) ||
             "PROCEDURE".equals(type) ||
             "TYPE".equals(type)    ;
   }
   
   /**
    * Binds the schema and object name as the first two parameters and traces them; the query text
    * must have exactly those two placeholders.
    */
   protected PreparedStatement getStatement(Connection connection, String query, String schema, String objectName) throws SQLException {
      PreparedStatement stmt = connection.prepareStatement(query);
      stmt.setString(1, schema);
      stmt.setString(2, objectName);
      sqlTrace(query, new Object[] {schema, objectName});
      return stmt;
   }
   
   protected abstract PreparedStatement      getStatement(Connection connection, int queryId, String schema, String objectName) throws SQLException;
   protected abstract PreparedStatement      getStatement(Connection connection, int queryId, String schema, String objectName, String objectType) throws SQLException;
   protected abstract PreparedStatement      getQueryExistsStatement(Connection connection, String schema, String objectName, String objectType) throws SQLException;
   protected abstract PreparedStatement      getQueryMainNamespaceStatement(Connection connection, String schema, String namePattern) throws SQLException;
   protected abstract PreparedStatement      getValidateMainNamespaceStatement(Connection connection, String schema, String name) throws SQLException;
   private PreparedStatement     getValidateConstraintNamespaceStatement(Connection connection, String schema, String objectName) throws SQLException {
      PreparedStatement stmt = connection.prepareStatement(VALIDATE_CONSTRAINT_NAMESPACE);
      stmt.setString(1, schema);
      stmt.setString(2, objectName);
      stmt.setString(3, schema);
      stmt.setString(4, objectName);
      sqlTrace(VALIDATE_CONSTRAINT_NAMESPACE, new Object[] {schema, objectName, schema, objectName});
      return stmt;
   }

   /**
    * Shared boxed constants available to other classes in this package, so those values need not
    * be boxed again.
    */
   static final Long LONG_0 = new Long(0);
   static final Long LONG_1 = new Long (1);
   static final Long LONG_2 = new Long (2);
   static final Long LONG_6 = new Long(6);
   static final Long LONG_9 = new Long(9);
   static final Long LONG_4000 = new Long(4000);
   static final Long LONG_2000 = new Long(2000);

}
