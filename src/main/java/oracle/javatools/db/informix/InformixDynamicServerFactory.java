/*
 * Builds a database object for a JDBC connection only when its driver name contains "Informix". A
 * null connection, a failed metadata lookup or any other driver gives null.
 */
package oracle.javatools.db.informix;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

public class InformixDynamicServerFactory
  extends DatabaseFactory {
  protected Database createDatabaseImpl(String connName, Connection conn) {
    if (isInformixConnection(conn))
      return new InformixDynamicServerImpl(connName, conn);

    return null;
  }

  protected boolean isInformixConnection(Connection conn) {
    if (conn != null) {
      try {
        DatabaseMetaData dmd = conn.getMetaData();
        String driverName = dmd.getDriverName();
        // The match is case-sensitive.
        if (driverName.indexOf("Informix") > -1)
          return true;
      } catch (SQLException sqlx) {
        // Do nothing
      }
    }

    return false;
  }
}
