/*
 * Builds Oracle synonym objects and fills in, on demand, the object each synonym points to.
 * createObject makes a synonym with no reference yet. fillInObject later queries the data
 * dictionary for the target's owner, name, type and object id, using a table-and-view query on
 * Oracle Lite. If that finds nothing, a second query reads only the target names, and the
 * reference becomes a name-based ID instead of one built from an object id.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.util.ModelUtil;

/**
   Builder for Oracle synonyms.
*/
class OracleSynonymBuilder extends OracleDBObjectBuilder
{
  /**
     Creates a builder for the specified database.
   */
    OracleSynonymBuilder(BaseOracleDatabase database)
    {
      super(database, "SYNONYM");
    }

  /**
     Creates an empty Synonym (without reference) 
   */
    public SchemaObject createObject(String name, Schema schema,
    DBObjectID id)
    {
      Synonym result = new Synonym(name, schema, null);
      result.setID(id);
      // The synonym is marked public only when its schema matches the database's public schema.
      result.setPublic(ModelUtil.areEqual(getDatabase().getPublicSchema(), schema));
      return result;
    }

  /**
     Lazy-load code to fill in the synonym details.
   */
    protected void fillInObject(SchemaObject object) throws DBException
    {
      // The assert runs only when assertions are enabled; otherwise a non-Synonym argument fails
      // with ClassCastException on the cast below.
      assert(object != null && object instanceof Synonym);
      Synonym synonym = (Synonym) object;

      PreparedStatement stmt = null;
      ResultSet rs = null;

      try
      {
        BaseOracleDatabase db = getDatabase();
        Connection conn = getConnection();
        String query;
    
        if(db instanceof OracleLite){
            query = OLITE_REFERENCED_OBJECT_QUERY;
        }else{
            query = REFERENCED_OBJECT_QUERY;
        }
        // the Olite query repeats its parameters for the UNION
        String converted_schema_name = AbstractDBObjectProvider.convertObject(synonym.getSchema());
        String converted_object_name = AbstractDBObjectProvider.convertObject(synonym);

        stmt = conn.prepareStatement(query);
        stmt.setString(1, converted_schema_name); // schema
        stmt.setString(2, converted_object_name); // name
        
        // The trace arrays list the values in the same order as the bind positions, so the logged
        // call matches what executes.
        if(db instanceof OracleLite){
            stmt.setString(3, converted_schema_name); // schema
            stmt.setString(4, converted_object_name); // name
            sqlTrace(query, new Object[]{converted_schema_name, converted_object_name, converted_schema_name, converted_object_name}); 
         }else{
            sqlTrace(query, new Object[]{converted_schema_name, converted_object_name});
         }
        rs = stmt.executeQuery();

        // Check if a referenced object was found in the first query. If not, query
        // the names only. This happens when the synonym refers to an invalid object.

        String refSchemaName = null;
        String refObjectName = null;
        String refObjectType = null;
        // Zero means no object id is known, and it later selects a name-based reference instead of
        // an id-based one.
        int refObjectId = 0;

        // Only the first row is read; bodies, indexes and triggers sharing the target owner and
        // name are excluded by the query.
        if (rs.next())
        {
          refSchemaName = rs.getString(1);
          refObjectName = rs.getString(2);
          refObjectType = rs.getString(3);
          // JDBC getInt returns 0 for SQL NULL, so every Oracle Lite row, whose id column is NULL,
          // still ends with a name-based reference.
          refObjectId = rs.getInt(4);
        }
        else
        {
          // close resources of previous query
          try { rs.close(); } catch (Exception exc) {};
          // The first statement and result set must be closed here, because the variables are
          // reassigned and the finally block closes only the latest ones.
          try { stmt.close(); } catch (Exception exc) {};
          
          converted_schema_name = AbstractDBObjectProvider.convertObject(synonym.getSchema());
          converted_object_name = AbstractDBObjectProvider.convertObject(synonym);
      
          // This query has no join, so it returns the target names even when the target object
          // does not exist; the type stays null and the id stays 0.
          stmt = conn.prepareStatement(REFERENCED_OBJECT_NAME_AND_TYPE_QUERY);
          stmt.setString(1, converted_schema_name); // schema
          stmt.setString(2, converted_object_name); // name
          sqlTrace(REFERENCED_OBJECT_NAME_AND_TYPE_QUERY, new Object[]{converted_schema_name, converted_object_name});
          rs = stmt.executeQuery();

          if (rs.next())
          {
            refSchemaName = rs.getString(1);
            refObjectName = rs.getString(2);
          }
        }

        // If neither query returns a row, the schema and name both stay null, giving a
        // NameBasedRefID with a null schema and a null name.
        Schema refSchema = (refSchemaName == null) ? 
          null : db.getSchema(refSchemaName);

        // Example: an ALL_OBJECTS row with id 51234 builds an ID from schema, name, type and that
        // id, while a fallback row (id 0) builds a NameBasedRefID from schema and name.
        DBObjectID refID = (refObjectId == 0) ?
          new NameBasedRefID(refSchema, refObjectName) :
          db.createID(refSchema, refObjectName, 
                              refObjectType, refObjectId);

        synonym.setReference(refID);
      }
      catch (SQLException exc)
      {
        // Any SQL failure from either query is wrapped in DBException for callers.
        throw new DBException(exc);
      }
      finally
      {
        // Close errors are swallowed so they cannot replace a DBException that is already being
        // thrown.
        if (rs != null)
        {
          try { rs.close(); } catch (Exception exc) {};
        }

        if (stmt != null)
        {
          try { stmt.close(); } catch (Exception exc) {};
        }
      }

    }


  /**
   * Type and id come from ALL_OBJECTS, so a row appears only when the target exists and is visible
   * to the current user.
   */
  private static final String REFERENCED_OBJECT_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME, REF.OBJECT_TYPE, REF.OBJECT_ID " +
    " FROM  SYS.ALL_OBJECTS REF, SYS.ALL_SYNONYMS S " +
    " WHERE S.OWNER        = ? " +
    " AND   S.SYNONYM_NAME = ? " +
    " AND   S.TABLE_OWNER  = REF.OWNER" +
    " AND   S.TABLE_NAME   = REF.OBJECT_NAME" +
    " AND   REF.OBJECT_TYPE NOT IN ('PACKAGE BODY', 'TYPE BODY', 'INDEX', 'TRIGGER')";

  /**
   * Only tables and views are resolved; the type is a literal and the id column is NULL.
   */
  private static final String OLITE_REFERENCED_OBJECT_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME, 'TABLE', NULL " +
    " FROM  SYS.ALL_TABLES REF, SYS.ALL_SYNONYMS S " +
    " WHERE S.OWNER        = ? " +
    " AND   S.SYNONYM_NAME = ? " +
    " AND   S.TABLE_OWNER  = REF.OWNER" +
    " AND   S.TABLE_NAME   = REF.TABLE_NAME" +
    " UNION" +
    " SELECT S.TABLE_OWNER, S.TABLE_NAME, 'VIEW', NULL " +
    " FROM  SYS.ALL_VIEWS REF, SYS.ALL_SYNONYMS S " +
    " WHERE S.OWNER        = ? " +
    " AND   S.SYNONYM_NAME = ? " +
    " AND   S.TABLE_OWNER  = REF.OWNER" +
    " AND   S.TABLE_NAME   = REF.VIEW_NAME";

  private static final String REFERENCED_OBJECT_NAME_AND_TYPE_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME " +
    "FROM  SYS.ALL_SYNONYMS S " +
    " WHERE S.OWNER        = ? " +
    " AND   S.SYNONYM_NAME = ? ";
}
