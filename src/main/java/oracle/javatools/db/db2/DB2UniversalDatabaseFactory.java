/*
 * Creates a DB2 database object for a JDBC connection when the driver name in the connection's
 * metadata contains "DB2", and returns null for any other connection.
 */
package oracle.javatools.db.db2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;

/**
 * Factory for creating DB2 Universal Database implementations.
 */
public class DB2UniversalDatabaseFactory extends DatabaseFactory
{
    protected Database createDatabaseImpl(String connName, Connection conn)
    {
        Database ret = null;
        if (isDB2UniversalConnection(conn))
        {
            ret = new DB2UniversalDatabaseImpl(connName, conn);
        }
        return ret;
    }

    protected boolean isDB2UniversalConnection(Connection conn)
    {
        if (conn != null)
        {
            try
            {
                DatabaseMetaData dmd = conn.getMetaData();
                String driverName = dmd.getDriverName();
                // The match is case-sensitive and can fall anywhere in the name; a null
                // connection, or a SQLException while reading metadata, falls through to false.
                int di=driverName.indexOf("DB2");
                if (di > -1) return true;
            }
            catch (SQLException sqlx)
            {
            }
        }

        return false;
    }


}
