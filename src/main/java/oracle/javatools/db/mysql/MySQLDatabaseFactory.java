package oracle.javatools.db.mysql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

public class MySQLDatabaseFactory
  extends DatabaseFactory
{
  @Override
  protected Database createDatabaseImpl(String connName, Connection conn)
  {
    // Any type other than 0 or 1, including -1 for a non-MySQL connection, yields no database.
    switch ( getType(conn) ) {
    case 0:
      return new MySQLDatabaseImpl(connName, conn);
    case 1:
      return new MySQL5(connName, conn);
    default:
      return null;
    }
  }

  /**
   * Returns 0 for MySQL before version 5, 1 for MySQL 5 or later, and -1 if
   * the connection is null, not MySQL, or its metadata cannot be read.
   */
  protected int getType(Connection conn)
  {
    if ( conn != null ) {
      try {
        DatabaseMetaData dmd = conn.getMetaData();
        String dbName = dmd.getDatabaseProductName();
        // A null product name would throw NullPointerException here, which the SQLException
        // handler does not catch.
        if ( dbName.startsWith("MySQL") ) {
          int v = dmd.getDatabaseMajorVersion();
          if ( v >= 5 ) {
            return 1;
          } else {
            return 0;
          }
        }
      } catch ( SQLException sqlx ) {
      }
    }
    return -1;
  }
}
