package oracle.javatools.db.SQLServer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

public class SQLServerDatabaseFactory extends DatabaseFactory {

    /**
     * Attempts to create a SQL Server database reference, based on
     * the connection parameters the underlying framework provides
     *
     * @param connName      the name under which the connection is registered
     * @param conn          the Connection to the database
     * @return The SQLServerDatabaseImpl created or null if the database is not a SQL Server database.
     */
    protected Database createDatabaseImpl(String connName, Connection conn) {
        if (isSQLServerConnection(conn)) {
            return new SQLServerDatabaseImpl(connName, conn);
        }
        return null;
    }

    /**
     * Checks if the connection is to Microsoft SQL Server, whatever the driver.
     * @param conn SQL connection to database
     * @return true if it is a SQL Server connection, false otherwise
     */
    protected boolean isSQLServerConnection(Connection conn) {
        if (conn == null) {
            return false;
        }
        try {
            DatabaseMetaData dmd = conn.getMetaData();
            String dbName = dmd.getDatabaseProductName();
            // Any driver whose product name contains this exact text counts; the match is
            // case-sensitive.
            if (dbName.indexOf("Microsoft SQL Server") > -1) {
                return true;
            }
        }
        catch (SQLException ex) {
          //skip
        }
        return false;
    }

}
