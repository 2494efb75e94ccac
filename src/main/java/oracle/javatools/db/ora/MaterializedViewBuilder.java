/*
 * Builds MaterializedView model objects from the Oracle data dictionary. createObject makes an
 * instance with the given name and schema and attaches the ID, and fillInObject then runs one
 * parameterized join of ALL_MVIEWS with ALL_MVIEW_DETAIL_RELATIONS for that owner and name. The
 * first row supplies the view's flags, which the static _parse helpers turn from dictionary text
 * into MaterializedView constants, and every row, the first included, supplies one master name.
 * SQL failures surface as DBException, and the result set and statement are closed in the finally
 * block.
 */
package oracle.javatools.db.ora;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.util.ModelUtil;

/**
 * Constructs and builds MaterializedView instances.
 */
class MaterializedViewBuilder extends OracleDBObjectBuilder {
  /**
   * Columns 1 to 9 repeat on every row because of the join, while columns 10 and 11 differ per
   * detail relation; a view with no detail rows makes the query return no rows at all.
   */
  private static final String MVIEW_QUERY =
    "SELECT "+
    "A.UPDATABLE, "+
    "A.REWRITE_ENABLED, "+
    "A.REWRITE_CAPABILITY, "+
    "A.REFRESH_MODE, "+
    "A.REFRESH_METHOD, "+
    "A.FAST_REFRESHABLE, "+
    "A.LAST_REFRESH_TYPE, "+
    "A.LAST_REFRESH_DATE, "+
    "A.STALENESS, "+
    "B.DETAILOBJ_OWNER, "+
    "B.DETAILOBJ_NAME "+
    "FROM SYS.ALL_MVIEWS A, SYS.ALL_MVIEW_DETAIL_RELATIONS B "+
    "WHERE A.OWNER = B.OWNER AND A.MVIEW_NAME = B.MVIEW_NAME "+
    "AND A.OWNER = ? AND A.MVIEW_NAME = ?";
  
  MaterializedViewBuilder(BaseOracleDatabase db) {
    super(db, MaterializedView.TYPE);
  }
  
  public SchemaObject createObject(String name, Schema schema, DBObjectID id) {
    MaterializedView mview = new MaterializedView(name, schema);
    mview.setID(id);
    return mview;
  }
  
  /**
   * When no row matches, the object is left as it was, so its fields keep their existing values.
   */
  protected void fillInObject(SchemaObject object) throws DBException {
    MaterializedView mview = (MaterializedView)object;
    Schema schema = mview.getSchema();
    String name = mview.getName();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      String schemaName = AbstractDBObjectProvider.convertObject(schema);
      stmt = getConnection().prepareStatement(MVIEW_QUERY);
      stmt.setString(1, schemaName);
      stmt.setString(2, name);
      sqlTrace(MVIEW_QUERY, new Object[] {schemaName, name});
      rs = stmt.executeQuery();
      // The scalar properties are taken from the first row only, since later rows carry the same
      // values.
      if(rs.next()) {
        mview.setUpdatable(_parseUpdatable(rs.getString(1)));
        mview.setRewrite(_parseRewriteEnabled(rs.getString(2)));
        mview.setRewriteType(_parseRewriteCapability(rs.getString(3)));
        mview.setRefreshMode(_parseRefreshMode(rs.getString(4)));
        mview.setRefreshMethod(_parseRefreshMethod(rs.getString(5)));
        mview.setFastRefresh(_parseFastRefreshable(rs.getString(6)));
        mview.setLastRefreshType(_parseLastRefreshType(rs.getString(7)));
        // getTimestamp gives null for a SQL NULL, which the model reports as no refresh having
        // run.
        mview.setLastRefreshDate(rs.getTimestamp(8));
        mview.setStaleness(_parseStaleness(rs.getString(9)));
        ArrayList masters = new ArrayList();
        // Each pass reads the current row before advancing, so the first row's master is not lost;
        // since _parseMasterName never returns null, the loop ends only when rs.next() returns
        // false. Example: rows (SCOTT, EMP) and (SCOTT, DEPT) give masters SCOTT.EMP and
        // SCOTT.DEPT.
        for(String master = _parseMasterName(rs.getString(10), rs.getString(11)); 
        master != null; 
        master = rs.next() ? _parseMasterName(rs.getString(10), rs.getString(11)) : null
        )
        {
          // An empty string comes back when both owner and name are null or empty; such rows are
          // skipped instead of being stored as blank masters.
          if(master.length()>0)
            masters.add(master);
        }
        mview.setMasters((String[])masters.toArray(new String[masters.size()]));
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
   * Only the exact text "Y" gives true; null, "N" or any other value gives false.
   */
  private static boolean _parseUpdatable(String s) {
    return "Y".equals(s);
  }
  
  private static boolean _parseRewriteEnabled(String s) {
    return "Y".equals(s);
  }

  /**
   * Null or unrecognized capability text falls back to REWRITE_TYPE_NONE.
   */
  private static int _parseRewriteCapability(String s) {
    int result = MaterializedView.REWRITE_TYPE_NONE;
    if("TEXTMATCH".equals(s)) {
      result = MaterializedView.REWRITE_TYPE_TEXTMATCH;
    }
    else if("GENERAL".equals(s)) {
      result = MaterializedView.REWRITE_TYPE_GENERAL;
    }
    return result;
  }

  /**
   * DEMAND and COMMIT map to the two ON modes; any other value, null included, gives
   * REFRESH_MODE_NEVER.
   */
  private static int _parseRefreshMode(String s) {
    int result = MaterializedView.REFRESH_MODE_NEVER;
    if("DEMAND".equals(s)) {
      result = MaterializedView.REFRESH_MODE_ON_DEMAND;
    }
    else if("COMMIT".equals(s)) {
      result = MaterializedView.REFRESH_MODE_ON_COMMIT;
    }
    return result;
  }

  private static int _parseRefreshMethod(String s) {
    int result = MaterializedView.REFRESH_METHOD_NEVER;
    if("COMPLETE".equals(s)) {
      result = MaterializedView.REFRESH_METHOD_COMPLETE;
    }
    else if("FORCE".equals(s)) {
      result = MaterializedView.REFRESH_METHOD_FORCE;
    }
    else if("FAST".equals(s)) {
      result = MaterializedView.REFRESH_METHOD_FAST;
    }
    return result;
  }

  /**
   * Matching is exact and case-sensitive, so for example "dml" gives FAST_REFRESH_MODE_NO.
   */
  private static int _parseFastRefreshable(String s) {
    int result = MaterializedView.FAST_REFRESH_MODE_NO;
    if("DIRLOAD".equals(s)){
      result = MaterializedView.FAST_REFRESH_MODE_DIRLOAD;
    }
    else if("DML".equals(s)) {
      result = MaterializedView.FAST_REFRESH_MODE_DML;
    }
    else if("DIRLOAD_DML".equals(s)){
      result = MaterializedView.FAST_REFRESH_MODE_DIRLOAD_DML;
    }
    else if("DIRLOAD_LIMITEDDML".equals(s)) {
      result = MaterializedView.FAST_REFRESH_MODE_DIRLOAD_LIMITEDDML;
    }
    return result;
  }

  /**
   * Only COMPLETE and FAST are recognized here; every other value, null included, gives
   * REFRESH_METHOD_NEVER.
   */
  private static int _parseLastRefreshType(String s) {
    int result = MaterializedView.REFRESH_METHOD_NEVER;
    if("COMPLETE".equals(s)) {
      result = MaterializedView.REFRESH_METHOD_COMPLETE;
    }
    else if("FAST".equals(s)) {
      result = MaterializedView.REFRESH_METHOD_FAST;
    }
    return result;
  }

  /**
   * Null or unlisted staleness text reads as STALENESS_UNKNOWN, not STALENESS_UNDEFINED.
   */
  private static int _parseStaleness(String s) {
    int result = MaterializedView.STALENESS_UNKNOWN;
    if("FRESH".equals(s)) {
      result = MaterializedView.STALENESS_FRESH;
    }
    else if("STALE".equals(s)) {
      result = MaterializedView.STALENESS_STALE;
    }    
    else if("UNUSABLE".equals(s)) {
      result = MaterializedView.STALENESS_UNUSABLE;
    }
    else if("UNDEFINED".equals(s)) {
      result = MaterializedView.STALENESS_UNDEFINED;
    }    
    return result;
  }
  
  /**
   * Puts a dot between owner and name only when both have length: (null, "EMP") gives "EMP",
   * ("SCOTT", null) gives "SCOTT", and two empty values give "".
   */
  private static String _parseMasterName(String schema, String name) {
    StringBuffer buf = new StringBuffer(64);
    if(ModelUtil.hasLength(schema)) {
      buf.append(schema);
    }
    
    if(ModelUtil.hasLength(name)) {
      if(buf.length()>0)
        buf.append('.');
      buf.append(name);
    }
    return buf.toString();
  }
}
