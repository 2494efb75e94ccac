package oracle.javatools.db.timesten;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

/**
 * This factory class is responsible for creating {@link Database}
 * objects specific to TimesTen.
 * 
 */
public class TimesTenDatabaseFactory extends DatabaseFactory
{
  /**
   * Creates a TimesTenDatabaseImpl if the supplied connection is a
   * TimesTen connection.  Otherwise, returns <code>null</code>.
   *
   * @param connName the connection name
   * @param conn the <code>Connection</code>
   * @return a <code>Database</code> value or <code>null</code>.
   */
  protected Database createDatabaseImpl(String connName, Connection conn) {
    // A null result means this factory does not handle the connection.
    return isTimesTenConnection(conn) ? new TimesTenDatabaseImpl(connName, conn) : null;
  }

  /**
   * Determines whether the supplied Connection is to a TimesTen database.
   * @param conn the connection
   * @return <code>true</code> only if the supplied object is not
   *         <code>null</code> and is to a TimesTen database
   */
  protected boolean isTimesTenConnection(Connection conn) {
    if (conn != null) {
      try {
        DatabaseMetaData dmd = conn.getMetaData();
        String dbName = dmd.getDatabaseProductName();
        // This is a prefix match, so any product name beginning with "TimesTen" is accepted.
        return dbName.startsWith("TimesTen");
      }
      // Ignore any exceptions and return false
      catch (SQLException sqlx) {
      }
    }
    return false;
  }
}
