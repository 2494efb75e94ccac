/*
 * Fills MaterializedViewLog objects from one dictionary query: createObject makes the named
 * instance with its ID, and fillInObject formats owner and name into the query text, runs it, and
 * copies the master and three logging flags from the first row. SQLException becomes DBException,
 * and resources are closed in finally.
 */
package oracle.javatools.db.ora;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

class MaterializedViewLogBuilder extends OracleDBObjectBuilder {
  /** Constructor */
  MaterializedViewLogBuilder(BaseOracleDatabase db) {
    super(db, MaterializedViewLog.TYPE);
  }
  
  public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
    MaterializedViewLog obj = new MaterializedViewLog(name, schema);
    obj.setID(id);
    return obj;
  }
  
  protected void fillInObject(SchemaObject object) throws DBException {
    MaterializedViewLog log = (MaterializedViewLog)object;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      // Owner and name are placed into the SQL text by MessageFormat instead of being bound, so
      // each first goes through _quoteLiteral.
      String query = MessageFormat.format(OracleDictionaryQueries.ORACLE_MVIEW_LOG_QUERY,_quoteLiteral(AbstractDBObjectProvider.convertObject(log.getSchema())),_quoteLiteral(log.getName()));
      stmt = getConnection().prepareStatement(query);
      sqlTrace(query,null);
      rs = stmt.executeQuery();
      if(rs.next()) {
        log.setMaster(rs.getString(4));
        // Each flag is true only for the exact text "YES"; null or "NO" give false.
        log.setRowidLogged("YES".equals(rs.getString(5)));
        log.setPrimaryKeyLogged("YES".equals(rs.getString(6)));
        log.setColumnsFiltered("YES".equals(rs.getString(7)));
      }
    }
    catch(SQLException ex) {
      throw new DBException(ex);
    }
    finally {
      if(rs != null) try { rs.close(); } catch(Exception ex) { }
      if(stmt != null) try { stmt.close(); } catch(Exception ex) { }
    }
  }

  /**
   * Doubles every single quote, so for example O'HARA becomes O''HARA; null is passed through
   * unchanged.
   */
  private static String _quoteLiteral(String s) {
    return s == null ? null : s.replace("'", "''");
  }
}
