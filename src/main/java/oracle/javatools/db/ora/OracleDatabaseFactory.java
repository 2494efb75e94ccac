package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.util.ModelUtil;

public class OracleDatabaseFactory extends DatabaseFactory {

    private static final OracleDatabaseFactory s_instance = new OracleDatabaseFactory();

    /**
     * Takes the first dotted number, e.g. "9.2.0.1.0" from a version banner, which then parses as
     * major 9, minor 2.
     */
    private static final String VERSION_PATTERN = "[0-9]+\\.[0-9.]*";

    /**
     * Returns the singleton instance of the database factory.
     * 
     * @return the database factory singleton
     */
    public static final OracleDatabaseFactory getInstance() {
        return s_instance;
    }
    
    // prevent instantiation elsewhere
    private OracleDatabaseFactory() { }


    /**
     * Returns the appropriate Database object, connected to the 
     * Oracle database accessible by the given java.sql.Connection.
     *  
     * @param connName the connection name (can be null)
     * @param conn a java.sql.Connection to a database
     * @return the Database object for the Oracle database accessible through
     *         the given Connection
     */
    public Database createDatabaseImpl(String connName, Connection conn) {
        
        Database db = null;
        // Type -1 (no connection, not Oracle, or a metadata failure) gives null. Type 0 (an Oracle
        // version too old or unparsed) falls to the generic implementation.
        switch (getType(conn)) {
        case -1:
            db = null;
            break;
        case 1:
            db = new Oracle8(connName, conn);
            break;
        case 2:
            db = new Oracle8i(connName, conn);
            break;
        case 3:
            db = new Oracle9i(connName, conn);
            break;
        case 4:
            db = new Oracle9iR2(connName, conn);
            break;
        case 5:
            db = new Oracle10g(connName, conn);
            break;
        case 6:
            db = new Oracle10gR2(connName, conn);
            break;
        case 7:
            db = new Oracle10gR2XE(connName, conn);
            break;
        case 8:
            db = new OracleLite(connName, conn);
            break;
        default:                                  
            db = new OracleDatabaseImpl(connName, conn);
        }
        return db;
    }

    /**
     * Determines if the given Connection represents a supported Oracle database.
     * The Database object that would be bound to this connection is irrelevant.
     * 
     * @return boolean indicating whether or not this connection represents
     *         a supported Oracle database
     */
    public static boolean isOracleDatabase(Connection conn) {
        
        int type = getType(conn);
        // Type 0 counts as supported here, while Oracle Lite (8) does not.
        return type > -1 && type <= 7;
    }
    
    private static boolean isExpressEdition(String ver) {
        return ver.indexOf("Express Edition") >= 0;
    }
    
    
    
    /**
     * Checks the given connection to determine the type of Oracle 
     * database.
     *   
     * @param conn a valid connection 
     * @return the database type
     */
    private static int getType(Connection conn) {
        int type = -1;
        
        if (conn != null) {
            try {
                DatabaseMetaData dmd = conn.getMetaData();
                String dbName = dmd.getDatabaseProductName();
                
                if (ModelUtil.hasLength(dbName)) {
                    // Lite is checked first because its product names also start with "Oracle".
                    if (dbName.startsWith("Oracle Lite") ||
                        dbName.startsWith("Oracle9i Lite")) {
                       type = 8; 
                    } else if (dbName.startsWith("Personal Oracle") || 
                               (dbName.startsWith("Oracle") && !dbName.startsWith("Oracle Rdb"))) {
                        
                        // Type 0 is the result when the product is Oracle but the version cannot
                        // be read.
                        type = 0;
                        String ver = dmd.getDatabaseProductVersion();
                        
                        int[] version = getOracleMajorMinorVersion(ver);
                        
                        if (version != null && version.length == 2) {
                            int major = version[0];
                            int minor = version[1];
                        
                            // Gives e.g. 8.0 → 1, 8.1 → 2, 9.0 → 3, 9.2 → 4, 10.1 → 5, 10.2 → 6 (7
                            // for Express Edition). The minor test also applies above major 10, so
                            // 11.1 maps to 5.
                            if (major < 8) {
                                type = 0;
                            } else if (major == 8) {
                                type = minor >= 1 ? 2 : 1;
                            } else if (major == 9) {
                                type = minor >= 2 ? 4 : 3;
                            } else if (major > 9) {
                                if (minor < 2) {
                                    type = 5;
                                } else if (isExpressEdition(ver)) {
                                    type = 7;
                                } else {
                                    type = 6;
                                }
                            }
                        }
                    }
                }   
            } catch (SQLException sqlx) { } // leave the type as the default
        }

        return type;
    }
    
    /**
     * Returns null when the string is empty or holds no digit-dot number. Otherwise it returns
     * {major, minor}, where an unparsable major defaults to 8 and a minor missing its trailing dot
     * defaults to 0; so "10.2" yields {10, 0}.
     */
    public static int[] getOracleMajorMinorVersion(String dbVersion) {
        
        if (ModelUtil.hasLength(dbVersion)) {
            
            Pattern pattern = Pattern.compile(VERSION_PATTERN);
            Matcher matcher = pattern.matcher(dbVersion);
            String num = matcher.find() ? matcher.group() : null;
            
            if (ModelUtil.hasLength(num)) {
                int major = 8;
                int minor = 0;
                
                int idx = num.indexOf('.');
                if (idx != -1) {
                    // parse major version
                    try {
                        major = Integer.parseInt(num.substring(0, idx));
                    } catch (NumberFormatException ex) {
                        // keep the default
                    }
                    int start = idx + 1;

                    // parse minor version
                    idx = num.indexOf('.', start);
                    if (idx != -1) {
                        try {
                            minor = Integer.parseInt(num.substring(start, idx));
                        } catch (NumberFormatException ex) {
                            // keep the default
                        }
                    }  
                }
                
                return new int[] {major, minor};
            }
        }
        return null;
    }
}
