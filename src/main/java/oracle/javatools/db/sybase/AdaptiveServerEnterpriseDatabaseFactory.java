package oracle.javatools.db.sybase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

public class AdaptiveServerEnterpriseDatabaseFactory extends DatabaseFactory {
    /**
     * Constructor
     */
    public AdaptiveServerEnterpriseDatabaseFactory() {
        super();
    }

    /**
     * Attempts to create an Adaptive Server Enterprise database reference, based on
     * the connection parameters the underlying framework provides
     *
     * @param connName      the name under which the connection is registered
     * @param conn          the Connection to the database
     * @return The AdaptiveServerEnterpriseDatabaseImpl created or null if the database is not an AdaptiveServerEnterpriseDatabase.
     */
    protected Database createDatabaseImpl(String connName, Connection conn) {
        if (isAdaptiveServerConnection(conn)) {
            return new AdaptiveServerEnterpriseDatabaseImpl(connName, conn);
        }

        return null;
    }

    
    /**
     * Checks if the driver connects to Sybase ASE. 
     * @param conn SQL connection to database
     * @return true if it is ASE connection, false otherwise
     */
    protected boolean isAdaptiveServerConnection(Connection conn) {
        // A null connection is reported as not Adaptive Server rather than throwing.
        if (conn == null) {
            return false;
        }
        try {
            DatabaseMetaData dmd = conn.getMetaData();
            String driverName=dmd.getDriverName();
            String dbName=dmd.getDatabaseProductName();
            // Either the driver name containing "Sybase" or the product name containing "Adaptive
            // Server Enterprise" is enough; a null name from the metadata would throw
            // NullPointerException, which is not caught.
            if (driverName.indexOf("Sybase")>-1 || dbName.indexOf("Adaptive Server Enterprise")>-1) {
                return true;
            }
        }
        catch (SQLException ex) {   
          //skip
        }
        return false;
    }

}
