/*
 * Reads the stored text of a source object with a query that each subclass supplies. The query
 * takes object type, owner and name as its parameters, and the returned rows are joined into one
 * string. A spec and its body use the same path; the body lookup only appends " BODY" to the type.
 * Each statement runs while the builder holds the connection's lock.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;

abstract class DBSourceBuilder
  extends OracleDBObjectBuilder
{
  DBSourceBuilder(BaseOracleDatabase db, String type)
  {
    super(db, type);
  }
  
  /**
   * These are the JDBC parameter positions that every subclass query must follow: type is first,
   * owner second and name third.
   */
  protected static final int WHERE_OBJECT_TYPE = 1;
  protected static final int WHERE_OBJECT_OWNER = 2;
  protected static final int WHERE_OBJECT_NAME = 3;
  
  protected abstract String getQuery();

  protected final String getSource(SourceObject src)
    throws DBException
  {
    return _getSourceImpl(src,false);
  }
  
  protected final String getBodySource(SpecPlSql src)
    throws DBException
  {
    return _getSourceImpl(src,true);
  }
  
  private final String _getSourceImpl(SourceObject src, boolean body)
  throws DBException
  {
    // Asking for a body is accepted only for a SpecPlSql; anything else fails before any database
    // work.
    if ( body )
      if ( !(src instanceof SpecPlSql) )
        throw new IllegalArgumentException("Cannot query for the body of an object that has no body");
    String result = null;
    Schema schema = src.getSchema();
    String name = src.getName();
    Connection conn = getConnection();
    synchronized (conn)
    {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
        String schemaName = AbstractDBObjectProvider.convertObject(schema);
        StringBuffer buf = new StringBuffer();     
        // For example, an object type of "PACKAGE" is queried as "PACKAGE BODY" when the body is
        // requested.
        String type = getObjectType() + (body ? " BODY" : "");
        String query = getQuery();
        stmt = conn.prepareStatement(query);
        stmt.setString(WHERE_OBJECT_TYPE, type);
        stmt.setString(WHERE_OBJECT_OWNER, schemaName);
        stmt.setString(WHERE_OBJECT_NAME, name);
        sqlTrace(query, new Object[] {type, schemaName, name} );
        
        rs = stmt.executeQuery();
        // Column 1 of each row is one line of text. A newline is added when the line lacks one,
        // and a null row becomes an empty line, so the line count is kept.
        while (rs.next())
        {
          String line = rs.getString(1);
          if ( line != null) {
            buf.append(line);
            if ( !line.endsWith("\n"))
              buf.append('\n');
          } else {
            buf.append('\n');
          }
        }
        // When the query returns no rows, the method returns null rather than an empty string.
        if (buf.length()>0)
        {
          result = buf.toString();
        }
      }
      catch (SQLException ex)
      {
        throw new DBException(ex);
      } 
      finally
      {
        // The result set is closed before the statement. Errors from closing are ignored so they
        // cannot hide the result or the original exception.
        if (rs != null)
        {
          try
          {
            rs.close();
          }
          catch (Exception ex)
          {//ignore
          }
        }
        if (stmt != null)
        {
          try
          {
            stmt.close();
          }
          catch (Exception ex)
          {//ignore
          }
        }
      }
    }
    return result;
  }
}
