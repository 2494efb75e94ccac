package oracle.javatools.db.ora;

/**
 * This class contains the SQL needed to fill the various kinds of objects
 * and labels from the Oracle data dictionary. Users of this class are expected to
 * prepare and execute these SQL statements as appropriate.
 * 
 */
class OracleDictionaryQueries  {
    /**
     * Holds only constants and is never instantiated.
     */
    private OracleDictionaryQueries() {
        
    }
    
    /**
     * Query to get all Oracle objects, except for tables (see below).                   
     */
    static final String ORACLE_OBJECT_QUERY =     
        "SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS " +
        "WHERE OWNER = ''{0}'' " +
        "AND   OBJECT_NAME LIKE ''{1}'' " +
        "AND   OBJECT_TYPE IN ({2}) " +
        "AND   SUBOBJECT_NAME IS NULL " +
        "AND   OBJECT_NAME NOT LIKE ''BIN$%''";              
    
    /**
     * This query yields tables.
     * <P>
     * It filters out all tables which have a
     * materialized view of the same name.  Those
     * particular tables will be retrieved when the materialized view
     * objects themselves are retrieved.
     * <P>
     */  
    static final String ORACLE_TABLE_QUERY =
        "SELECT O.OBJECT_NAME, " +
        "O.OBJECT_TYPE, " +
        "O.OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS O " +
        "WHERE O.OWNER = ''{0}'' " + 
        "AND   O.OBJECT_TYPE = ''TABLE'' " +
        "AND   O.OBJECT_NAME LIKE ''{1}'' " + 
        "AND NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = O.OBJECT_NAME AND OWNER = O.OWNER)";
    
    
    /**
     * This query yields tables.
     * <P>
     * It filters out all tables which have a
     * materialized view of the same name.  Those
     * particular tables will be retrieved when the materialized view
     * objects themselves are retrieved.
     * <P>
     * Additionally, objects in Oracle's RecycleBin (names starting
     * with BIN$) are excluded.
     * <P>
     */  
    static final String ORACLE10G_TABLE_QUERY =
        "SELECT O.OBJECT_NAME, " +
        "O.OBJECT_TYPE, " +
        "O.OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS O " +
        "WHERE O.OWNER = ''{0}'' " + 
        "AND   O.OBJECT_TYPE = ''TABLE'' " +
        "AND   O.OBJECT_NAME LIKE ''{1}'' " + 
        "AND   O.OBJECT_NAME NOT LIKE ''BIN$%'' " + 
        "AND NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = O.OBJECT_NAME AND OWNER = O.OWNER)";
    
    /**
     * This query yields Oracle8i materialized views.  
     */  
    static final String ORACLE8i_MVIEW_QUERY =
        "SELECT MV.MVIEW_NAME, " +
        "''MATERIALIZED VIEW'', " +
        "O.OBJECT_ID " +
        "FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O " +
        "WHERE MV.OWNER = ''{0}'' " + 
        "AND   MV.MVIEW_NAME LIKE ''{1}'' " +
        "AND   MV.OWNER = O.OWNER " +
        "AND   MV.MVIEW_NAME = O.OBJECT_NAME " +
        "AND   O.OBJECT_TYPE = ''UNDEFINED''";
    
    /**
     * This query yields materialized view logs.  
     */  
    static final String ORACLE_MVIEW_LOG_QUERY =
        "SELECT LOG_TABLE, " + 
        "''MATERIALIZED VIEW LOG'', " +
        "NULL, " +
        "       MASTER, " + 
        "ROWIDS, " +
        "PRIMARY_KEY, " +
        "FILTER_COLUMNS " +
        "FROM SYS.ALL_SNAPSHOT_LOGS " +
        "WHERE LOG_OWNER = ''{0}'' " +
        "AND LOG_TABLE LIKE ''{1}''";
    
    /**
     * This query yields Java Classes.   
     */   
    static final String ORACLE_JAVA_QUERY =
        "SELECT NVL(LONGNAME,OBJECT_NAME), " +
        "OBJECT_TYPE, " +
        "OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS, JAVASNM " +
        "WHERE OWNER = ''{0}'' " +
        "AND NVL(LONGNAME,OBJECT_NAME) LIKE ''{1}'' " +
        "AND OBJECT_TYPE = ''{2}'' " +
        "AND OBJECT_NAME = SHORT(+)";

    
    /**
     * Templates with '' and {n} are MessageFormat patterns: '' becomes one quote and {n} an
     * argument, and the ? queries are for PreparedStatement binding instead.
     */
    static final String ORACLE_ID_QUERY =  
        "SELECT OWNER, OBJECT_NAME, NULL, NULL, NULL, -1 " +
        "FROM SYS.ALL_OBJECTS " +
        "WHERE OBJECT_ID = {0}";

    /**
     * The object id arrives quoted here, unlike in ORACLE_ID_QUERY. Only synonyms pointing at the
     * listed object types resolve.
     */
    static final String ORACLE_SYNONYM_ID_QUERY =  
        "SELECT S.OWNER, " +
        "S.SYNONYM_NAME, " +
        "O2.OWNER, " +
        "O2.OBJECT_NAME, " +
        "O2.OBJECT_TYPE, " +
        "O2.OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS O, " +
        "SYS.ALL_OBJECTS O2, " +
        "SYS.ALL_SYNONYMS S " +
        "WHERE O.OBJECT_ID = ''{0}'' " +
        "AND S.OWNER = O.OWNER " +
        "AND S.SYNONYM_NAME = O.OBJECT_NAME " +
        "AND S.TABLE_OWNER = O2.OWNER " +
        "AND S.TABLE_NAME = O2.OBJECT_NAME " +
        "AND O2.OBJECT_TYPE IN ( ''PACKAGE'', ''FUNCTION'', ''PROCEDURE'', " +
        "''TABLE'', ''VIEW'', ''TYPE'' )";
    
    /**
     * The join to JAVASNM is an outer join on the short name, so objects without a long name still resolve.
     */
    static final String ORACLE_JAVA_ID_QUERY =  
        "SELECT OWNER, NVL(LONGNAME,OBJECT_NAME), NULL, NULL, NULL, -1 " +
        "FROM SYS.ALL_OBJECTS, JAVASNM " +
        "WHERE OBJECT_ID = {0} " +
        "AND OBJECT_NAME = SHORT(+)";
    
    /**
     * The SQL executed to fill a Sequence.
     */
    static final String ORACLE_SEQUENCE_QUERY =    
        "SELECT MIN_VALUE, " +
        "MAX_VALUE, " +
        "INCREMENT_BY, " +
        "CYCLE_FLAG, " +
        "ORDER_FLAG, " +
        "CACHE_SIZE " +
        "FROM SYS.ALL_SEQUENCES S " +
        "WHERE SEQUENCE_OWNER = ? " +
        "AND SEQUENCE_NAME = ? ";
    
    /**
     * The SQL executed to fill a Sequence in Oracle Lite.
     */
    static final String OLITE_SEQUENCE_QUERY =    
        "SELECT NULL, " +
        "MIN_VALUE, " +
        "MAX_VALUE, " +
        "INCREMENT_BY, " +
        "NULL, " +
        "NULL, " +
        "NULL " +
        "FROM SYS.ALL_SEQUENCES S " +
        "WHERE SEQUENCE_OWNER = ? " +
        "AND SEQUENCE_NAME = ?";
    
    /**
     * The SQL executed to fill a Materialized View or 
     * Materialized View Log
     */
    static final String MVIEW_LOG_DEF_QUERY =
            "SELECT UNIQUE MASTER, " + 
            "ROWIDS, " +
            "PRIMARY_KEY, " +
            "FILTER_COLUMNS " +
            "FROM SYS.ALL_SNAPSHOT_LOGS " +
            "WHERE LOG_OWNER = ? " +
            "AND LOG_TABLE = ?";
    
    /**
     * The SQL executed to gather details on a specific
     * object in a RecycleBin. 
     */
    static final String RECYCLED_OBJECT_QUERY =
        "SELECT ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, " +
        "DROPTIME,  DROPSCN, PARTITION_NAME, CAN_UNDROP, " +
        "CAN_PURGE, SPACE, RELATED, BASE_OBJECT, PURGE_OBJECT " +
        "FROM RECYCLEBIN WHERE OBJECT_NAME = ? ";
    
    /**
     * The SQL executed to query an Oracle RecycleBin. 
     */
    static final String RECYCLEBIN_QUERY =
        "SELECT OBJECT_NAME, ''RECYCLEBIN'', BASE_OBJECT " +
        "FROM RECYCLEBIN WHERE OBJECT_NAME LIKE ''{1}''";
}
