package oracle.javatools.db.sybase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

/**
 * Factory for Sybase Adaptive Server Anywhere database objects.
 */
public class AdaptiveServerAnywhereDatabaseFactory extends DatabaseFactory {

  protected Database createDatabaseImpl(String connName, Connection conn) {
    // Returning null leaves the connection to another factory; this one only builds databases it
    // recognises.
    if (isAdaptiveServerConnection(conn)) {
      return new AdaptiveServerAnywhereDatabaseImpl(connName, conn);
    }
    return null;
  }

  /**
   * Checks to see if this connection is connected to a Sybase Adaptive
   * Server Anywhere database.
   *
   * @param conn the connection
   * @return true if the connection is connected to an Adaptive Server
   * Anywhere database.
   */
  protected boolean isAdaptiveServerConnection(Connection conn) {
    if (conn != null) {
      try {
        DatabaseMetaData dmd = conn.getMetaData();
        String driverName = dmd.getDriverName();
        String dbName = dmd.getDatabaseProductName();

        // if we see the driver name is as expected return true
        if ((driverName.indexOf("Sybase") > -1) &&
            (dbName.indexOf("Anywhere") > -1)) {
            return true;
         }
      } catch (SQLException sqlx) {
      }
    }
    return false;
  }

}
