/*
 * Adapts the generic Oracle database layer to Oracle Lite by building catalog queries against the
 * SYS.ALL_<type>S views and by registering the engine's data types. Query templates carry <type>
 * and <owner> markers that convertQuery fills for each object type, and buildQuery joins one
 * filled copy per supported type with UNION. The prepared-statement factories bind schema and name
 * pairs. createByIDImpl instead formats escaped literal values into a MessageFormat template, runs
 * it while holding the connection's lock, and builds, caches and returns the object. Data types go
 * to the registry from the static initialiser, through the nested Registerer, which is registered
 * as the provider for this class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectBuilder;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * 
 *  Oracle Lite database implementation.
 *
 */
public class OracleLite extends BaseOracleDatabase {
    
    /** type name for this database type */
    public static final String ORACLE_LITE_DATABASE_TYPE = "Oracle Lite";
    
    /** custom object query fields */
    private static String[] OLITE_SCHEMA_OBJECT_TYPES = new String[] {"TABLE", "VIEW", "SEQUENCE", "SYNONYM"};
    /**
     * Types the query helpers accept. INDEX is accepted here but is not among the main-namespace
     * types above, so an index never appears in the namespace UNIONs.
     */
    private static String[] OLITE_OBJECT_TYPES = new String[] {"TABLE", "VIEW", "SEQUENCE", "SYNONYM", "INDEX"};
    /**
     * Prepared instead of a catalog query when the object type is not supported, so callers still
     * get a statement they can execute. The WHERE clause excludes DUAL's row, whose DUMMY is 'X',
     * so the result is empty.
     */
    private static String NO_ROWS_QUERY = "select null from dual where dummy <> 'X'";
    /**
     * Chosen by index through getStatement: 0 reads STATUS, 1 matches names with LIKE, 2 and 3 map
     * an index or trigger name to its table plus the literal 'TABLE', and 4 reads TIMESTAMP
     * through TO_DATE. Each has exactly two ? parameters, schema first, then name. Entries 2 and 3
     * contain no <type> marker, so for them the type only decides, via isOLiteType, whether the
     * query runs at all.
     */
    private static String[] OLITE_QUERIES = new String[] {
            "SELECT STATUS FROM SYS.ALL_<type>S WHERE <owner> = ? AND <type>_NAME = ?",
            "SELECT <type>_NAME FROM SYS.ALL_<type>S WHERE  <owner> = ? AND <type>_NAME LIKE ?",
            "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES WHERE  <owner> = ? AND INDEX_NAME = ?",
            "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS WHERE  <owner> = ? AND TRIGGER_NAME = ?",
            "SELECT TO_DATE(TIMESTAMP, 'YYYY-MM-DD:HH24:MI:SS') FROM SYS.ALL_<type>S WHERE <owner> = ? AND <type>_NAME = ?"};

    /** namespace query */
    private static final String QUERY_OBJECT_EXISTS = "SELECT <type>_NAME FROM SYS.ALL_<type>S WHERE  <owner> = ? AND <type>_NAME = ?";
    /**
     * Names are compared with LIKE, so % and _ in the bound name act as wildcards.
     */
    private static final String QUERY_MAIN_OBJECT_NAMESPACE = "SELECT <type>_NAME FROM SYS.ALL_<type>S WHERE  <owner> = ? AND <type>_NAME LIKE ? ";
    /**
     * Uses an exact name match and also returns the type as a literal second column, so the caller
     * can tell which catalog view matched.
     */
    private static final String VALIDATE_MAIN_OBJECT_NAMESPACE = "SELECT <type>_NAME, '<type>' FROM SYS.ALL_<type>S WHERE  <owner> = ? AND <type>_NAME = ? ";

    /** objects query */
    private static final String OBJECT_QUERY   =
        "SELECT <type>_NAME, ''<type>'', NULL FROM SYS.ALL_<type>S WHERE <owner> = ''{0}'' AND <type>_NAME LIKE ''{1}''";
    
    /** single object query */
    private static final String ID_QUERY     =
        "SELECT <owner>, <type>_NAME, NULL, NULL, NULL FROM SYS.ALL_<type>S WHERE  <owner> = ''{0}'' AND <type>_NAME = ''{1}''";
    /**
     * The doubled quotes and {0}/{1} placeholders are MessageFormat syntax; formatting turns
     * ''{0}'' into a quoted literal holding the owner. The two branches resolve a synonym only
     * when it points at a table or a view. They return the target owner, target name and 'TABLE'
     * or 'VIEW' in columns 3 to 5, matching the five-column shape of ID_QUERY. The synonym name is
     * compared with LIKE.
     */
    private static final String SYNONYM_ID_QUERY =
        "SELECT S.OWNER, S.SYNONYM_NAME, S.TABLE_OWNER, S.TABLE_NAME, ''TABLE'' FROM SYS.ALL_TABLES T, SYS.ALL_SYNONYMS S " +
        "WHERE S.OWNER = ''{0}'' AND S.SYNONYM_NAME LIKE ''{1}'' AND   S.TABLE_OWNER = T.OWNER AND S.TABLE_NAME = T.TABLE_NAME " +
        "UNION " +
        "SELECT S.OWNER, S.SYNONYM_NAME, S.TABLE_OWNER, S.TABLE_NAME, ''VIEW'' FROM SYS.ALL_VIEWS V, SYS.ALL_SYNONYMS S " +
        "WHERE S.OWNER = ''{0}'' AND S.SYNONYM_NAME LIKE ''{1}'' AND   S.TABLE_OWNER = V.OWNER AND S.TABLE_NAME = V.VIEW_NAME";

    /**
     * Cached Class object for this class, filled on first use by the conditional expression in the
     * static block.
     */
    private static Class oracleLiteClass;

    static {        
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        // The conditional loads the Class by name only while the field is still null and stores
        // it, so later uses reuse it. A missing class surfaces as NoClassDefFoundError from
        // loadClass.
        dtr.registerProvider(new Registerer(), oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);     
    }

    /**
     * Constructor for OracleLite.
     * @param conn the connection.
     */
    OracleLite(Connection conn) {
        this(null, conn);
    }

    /**
     * Constructor for OracleLite.
     * @param name
     * @param conn
     */
    OracleLite(String name, Connection conn) {
        super(name, conn);
    }

    
    /**
     * Constant answers that are the same for every instance; supportsJava is always false.
     */
    public int getOracleDatabaseType() { return 8; }
    public String getDatabaseType() { return ORACLE_LITE_DATABASE_TYPE; }
    public boolean supportsJava() { return false; }
    
    /**
     * The schema is built from the JDBC metadata user name. Any SQLException is swallowed and null
     * is returned, so callers must accept a null schema.
     */
    protected Schema createSchema(Connection conn) {
        try {
            return createSchema(conn.getMetaData().getUserName());
        }
        catch (SQLException x) { return null; }
    }
    
    /**
     * Only schema, name and type reach the factory; the int argument is ignored, and
     * createByIDImpl passes -1 for it.
     */
    protected DBObjectID createID(Schema schema, String name, String type, int id) {
        return OracleLiteObjectID.createObjectID(schema, name, type, this);        
    }
    
    /**
     * The returned text still holds the {0} and {1} placeholders and doubled quotes, with one
     * SELECT per supported type joined by UNION. Unsupported types are dropped, and if none remain
     * the result is an empty string. For example, {"TABLE", "FOO"} gives a single TABLE select.
     */
    protected String getStandardQuery(String[] types) {
        return buildQuery(OBJECT_QUERY, types);  
    }
    
    /**
     * No extra per-type query exists for this engine; null is returned for every type.
     */
    protected String getCustomQuery(String type) { return null; }
    
    /**
     * Returns null when the id is not an OracleLiteObjectID, when no builder exists for its type,
     * or when the catalog query finds no row. Otherwise the new object is cached and then
     * returned.
     */
    protected SchemaObject createByIDImpl(DBObjectID id) throws DBException {
        AbstractSchemaObject object = null;
        if (id instanceof OracleLiteObjectID) {
            OracleLiteObjectID liteID = (OracleLiteObjectID)id;
            String type = liteID.getType();
            DBObjectBuilder builder = getBuilderForType(type);
            if (builder != null) {
                Schema owner = liteID.getSchema();
                String name = liteID.getName();
                // Both values are quote-escaped first, so a name like O'HARA becomes O''HARA
                // inside the quoted literal. MessageFormat inserts arguments verbatim, so the
                // doubling survives. The owner is turned into a string through convertObject.
                String query = MessageFormat.format(getIDQuery(type), new String[] {escapeLiteral(convertObject(owner)), escapeLiteral(name)});
                Statement stmt = null;
                ResultSet rs = null;
                Connection conn = getConnection();
                // Locks the shared connection so that creating, running and closing this query
                // cannot interleave with other code that synchronises on the same connection.
                synchronized (conn) {
                    try {
                        stmt = conn.createStatement();
                        sqlTrace(query);
                        rs = stmt.executeQuery(query);
                        // Only the first row is used; for synonyms, LIKE matching can return more
                        // than one row.
                        if (rs.next()) {
                            object = (AbstractSchemaObject)builder.createObject(name, owner, id);
                            // Synonyms take their target reference from the result row. Every
                            // other type keeps the given id and is marked for lazy initialisation
                            // instead.
                            if ("SYNONYM".equals(type)) {
                                // Columns 3 to 5 of SYNONYM_ID_QUERY hold the target owner, the
                                // target name and 'TABLE' or 'VIEW', so the reference id is built
                                // for that table or view. The -1 fills the ignored numeric id.
                                DBObjectID refID = createID(getSchema(rs.getString(3)), rs.getString(4), rs.getString(5), -1);
                                ((Synonym)object).setReference(refID);
                            }
                            else {
                                object.setID(id);
                                markForLazyInit(object);                            
                            }
                            // Reached on both branches, and only when a row was found.
                            cacheObject(object);
                        }
                    }
                    catch (SQLException ex) { throw new DBException(ex); }
                    finally {
                        // Closing is best-effort. Failures are ignored so they cannot replace the
                        // returned object or the DBException thrown from the try block. The result
                        // set is closed before its statement.
                        if (rs != null) try { rs.close(); } catch(Exception ex) {}
                        if (stmt != null) try { stmt.close(); } catch(Exception ex) {}
                    }    
                }
            }
        }
        return object;
    }
    
    /**
     * Exact-name lookup for one type; an unsupported type yields the no-rows statement, not an
     * exception.
     */
    protected PreparedStatement getQueryExistsStatement(Connection connection, String schema,
          String objectName, String objectType) throws SQLException {
        return getStatement(connection, QUERY_OBJECT_EXISTS, schema, objectName, objectType);
    }
    
    protected PreparedStatement getQueryMainNamespaceStatement(Connection connection, String schema,
          String objectName) throws SQLException {
        // All four main-namespace types pass isOLiteType, so the UNION has four SELECTs with two ?
        // each. That is why eight parameters are bound below, alternating schema and name. The
        // bindings assume exactly four supported entries in OLITE_SCHEMA_OBJECT_TYPES.
        String query = buildQuery(QUERY_MAIN_OBJECT_NAMESPACE, OLITE_SCHEMA_OBJECT_TYPES);
        PreparedStatement stmt = connection.prepareStatement(query);
        stmt.setString(1, schema);
        stmt.setString(2, objectName);
        stmt.setString(3, schema);
        stmt.setString(4, objectName);
        stmt.setString(5, schema);
        stmt.setString(6, objectName);
        stmt.setString(7, schema);
        stmt.setString(8, objectName);
        // Traces the query with the same eight values, in bind order.
        sqlTrace(query, new Object[] {schema, objectName, schema, objectName, schema, objectName, schema, objectName});
        return stmt;
    }

    protected PreparedStatement getValidateMainNamespaceStatement(Connection connection, String schema,
            String objectName) throws SQLException {
        // Same four-way UNION and eight bindings as the namespace query, but with exact matching
        // and the type literal as the second column, so each row names both the object and its
        // kind.
        String query = buildQuery(VALIDATE_MAIN_OBJECT_NAMESPACE, OLITE_SCHEMA_OBJECT_TYPES);
        PreparedStatement stmt = connection.prepareStatement(query);
        stmt.setString(1, schema);
        stmt.setString(2, objectName);
        stmt.setString(3, schema);
        stmt.setString(4, objectName);
        stmt.setString(5, schema);
        stmt.setString(6, objectName);
        stmt.setString(7, schema);
        stmt.setString(8, objectName);
        sqlTrace(query, new Object[] {schema, objectName, schema, objectName, schema, objectName, schema, objectName});
        return stmt;
    }
    
    /**
     * Passes an empty type, which isOLiteType rejects, so this overload returns the no-rows
     * statement whatever the index.
     */
    protected PreparedStatement getStatement(Connection connection, int queryIdx, String schema,
            String objectName) throws SQLException {
        return getStatement(connection, OLITE_QUERIES[queryIdx], schema, objectName, "");
    }
    
    /**
     * The index selects from OLITE_QUERIES. An index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException before any statement is prepared.
     */
    protected PreparedStatement getStatement(Connection connection, int queryIdx, String schema,
            String objectName, String objectType) throws SQLException {
        return getStatement(connection, OLITE_QUERIES[queryIdx], schema, objectName, objectType);
    }   
    
    /**
     * A supported type, matched case-insensitively, gets the filled template with schema bound to
     * parameter 1 and name to parameter 2. Any other type gets NO_ROWS_QUERY with no parameters,
     * so callers can execute the result the same way either way.
     */
    private PreparedStatement getStatement(Connection connection, String query, String schema,
            String objectName, String objectType) throws SQLException {
        PreparedStatement stmt;
        if (isOLiteType(objectType)) {
            String queryStmt = convertQuery(query, objectType);
            stmt = connection.prepareStatement(queryStmt);
            stmt.setString(1, schema);
            stmt.setString(2, objectName);
            sqlTrace(queryStmt, new Object[] {schema, objectName});
        }
        else {
            sqlTrace(NO_ROWS_QUERY);
            stmt = connection.prepareStatement(NO_ROWS_QUERY);                
        }
        return stmt;
    }
    
    /**
     * Starts empty and appends each supported type's filled template, with " UNION " only between
     * parts. For {"TABLE", "VIEW"} and QUERY_OBJECT_EXISTS this gives the TABLE select, then
     * UNION, then the VIEW select.
     */
    private String buildQuery(String queryTemplate, String[] types) {
        String query = "";
        for (int i = 0; i < types.length; i++) {          
            if (isOLiteType(types[i])) {
                query = new StringBuffer().append(query).append((query.length() > 0) ? " UNION " : "").append(
                        convertQuery(queryTemplate, types[i])).toString();
            }
        }
        return query;
    }
    
    /**
     * Linear, case-insensitive search over OLITE_OBJECT_TYPES. A null or empty input returns
     * false, because equalsIgnoreCase is false for null and no entry is empty.
     */
    private boolean isOLiteType(String type) {
        for (int i = 0; i < OLITE_OBJECT_TYPES.length; i++) {
            if (OLITE_OBJECT_TYPES[i].equalsIgnoreCase(type)) {
                return true;
            }
        }  
        return false;
    }  
    
    /**
     * Synonyms need the join against tables and views, so they use the fixed SYNONYM_ID_QUERY;
     * every other type fills the generic ID_QUERY.
     */
    private static String getIDQuery(String type) {
        return  "SYNONYM".equals(type) ? SYNONYM_ID_QUERY : convertQuery(ID_QUERY, type); 
    }
    
    private static String convertQuery(String query, String type) {
        // Replaces every <type> marker with the type, and every <owner> marker with the owner
        // column, which is SEQUENCE_OWNER only for the exact string SEQUENCE. For example,
        // "SYS.ALL_<type>S WHERE <owner> = ?" becomes "SYS.ALL_SEQUENCES WHERE SEQUENCE_OWNER = ?"
        // for SEQUENCE and "SYS.ALL_TABLES WHERE OWNER = ?" for TABLE. replaceAll reads the
        // markers as regular expressions, which they match literally since they contain no
        // metacharacters.
        return query.replaceAll("<type>", type).replaceAll("<owner>", type.equals("SEQUENCE") ? "SEQUENCE_OWNER" : "OWNER");
    }

    /**
     * Doubles single quotes so a value can be placed inside a quoted SQL literal.
     * @param value the value, may be null
     * @return the escaped value, or null
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }
    
    /**
     * Load a class
     * @param className
     * @return Class
     */
    static Class loadClass(String className) {
        // Class.forName also initialises the named class. The checked ClassNotFoundException
        // becomes an unchecked NoClassDefFoundError, so this can be called inside static
        // initialisers and field expressions.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }
    
    /**
     * Registers the Oracle Lite data types.
     */
    static class Registerer extends DataTypeRegistry.Registerer {
        /**
         * Kept separate from the outer class's cached field and filled by the same conditional on
         * the first registration call.
         */
        private static Class oracleLiteClass;
        /**
         * Builds each data type and registers it for this class, most of them with a matching ANSI
         * type. Some ANSI mappings are shared: TINYINT maps to ANSI_SMALLINT, and DATE, TIME and
         * TIMESTAMP all map to ANSI_TIMESTAMP.
         */
        public void registerDataTypes(DataTypeRegistry dtr) {
            DataType BIGINT = new NumericDataType(65535, "BIGINT", NumericDataType.MIN_MAX_BIGINT);
            DataType INTEGER = new NumericDataType(65535, "INTEGER", NumericDataType.MIN_MAX_INT);
            DataType SMALLINT = new NumericDataType(65535, "SMALLINT", NumericDataType.MIN_MAX_SMALLINT);
            DataType TINYINT = new NumericDataType(65535, "TINYINT", NumericDataType.MIN_MAX_SIGNED_TINYINT);
            // Square brackets in the format strings mark optional parts, so DECIMAL, NUMERIC and
            // NUMBER accept a bare name, a precision, or a precision and a scale.
            DataType DECIMAL = new NumericDataType(65535, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]", 0L, 38, null, false, 0L, null, LONG_0, false, null, null);
            DataType NUMERIC = new NumericDataType(65535, "NUMERIC", "NUMERIC[(<precision>[, <scale>])]", 0L, 38, null, false, 0L, null, LONG_0, false, null, null);
            DataType NUMBER = new NumericDataType(65535, "NUMBER", "NUMBER[(<precision>[, <scale>])]", 0L, 38, null, false, 0L, null, LONG_0, false, null, null);
            DataType DOUBLE = new NumericDataType(65535, "DOUBLE", new NumericDataType.MinMaxValue("1.0E-308", "1.0E+308", NumericDataType.MinMaxValue.FLOAT));
            // Among the floating types, only FLOAT's format string takes an optional precision;
            // DOUBLE and REAL are registered without one.
            DataType FLOAT = new NumericDataType(65535, "FLOAT", "FLOAT[(<precision>)]", 1l, 53, null, false, null, new NumericDataType.MinMaxValue("1.0E-308", "1.0E+308", NumericDataType.MinMaxValue.FLOAT));
            DataType REAL = new NumericDataType(65535, "REAL", new NumericDataType.MinMaxValue("1.0E-38", "1.0E+38", NumericDataType.MinMaxValue.FLOAT));
            dtr.registerDataType(BIGINT, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_BIGINT);
            dtr.registerDataType(INTEGER, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_INTEGER);
            dtr.registerDataType(SMALLINT, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(TINYINT, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(DECIMAL, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(NUMERIC, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(NUMBER, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(DOUBLE, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(FLOAT, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_FLOAT);
            dtr.registerDataType(REAL, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_REAL);
            // Lets the registry resolve the alternative names DEC, INT and DOUBLE PRECISION to the
            // same DataType objects registered above.
            dtr.registerSynonym("DEC", DECIMAL, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            dtr.registerSynonym("INT", INTEGER, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            dtr.registerSynonym("DOUBLE PRECISION", DOUBLE, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            
            // CHAR's size is optional in its format string, while VARCHAR and VARCHAR2 require
            // one; LONG and CLOB are built without a format string.
            DataType CHAR = new CharacterDataType(65535, "CHAR", "CHAR[(<size>)]", 1L, 4096L, 1L, false, null);
            DataType LONG = new CharacterDataType(65535, "LONG", 1L, 2000000000L);
            DataType VARCHAR = new CharacterDataType(65535, "VARCHAR", "VARCHAR(<size>)", 1L, 4096L, 4096L, true, null);
            DataType VARCHAR2 = new CharacterDataType(65535, "VARCHAR2", "VARCHAR2(<size>)", 1L, 4096L, 4096L, true, null);
            DataType LONG_VARCHAR = new CharacterDataType(65535, "LONG VARCHAR", "LONG VARCHAR[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType CLOB = new CharacterDataType(1, "CLOB", 1L, 2000000000L);
            dtr.registerDataType(CHAR, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CHAR);
            // LONG maps to ANSI_CLOB like CLOB, whereas LONG VARCHAR maps to
            // ANSI_CHARACTER_VARYING.
            dtr.registerDataType(LONG, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CLOB);        
            dtr.registerDataType(CLOB, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CLOB);        
            dtr.registerDataType(VARCHAR, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerDataType(VARCHAR2, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerDataType(LONG_VARCHAR, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerSynonym("CHARACTER", CHAR, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            
            // One attribute object is shared by TIME and TIMESTAMP, giving both the optional
            // precision shown in their format strings; DATE takes no attributes.
            DataTypeAttribute fractionalPrecision = new DataTypeAttribute("precision", 93, 0L, LONG_6, LONG_6, false);
            DataType DATE = new PredefinedDataType(65535, "DATE");
            DataType TIME = new PredefinedDataType(65535, "TIME", "TIME[(<precision>)]", new DataTypeAttribute[] {fractionalPrecision});
            DataType TIMESTAMP = new PredefinedDataType(65535, "TIMESTAMP", "TIMESTAMP[(<precision>)]", new DataTypeAttribute[] {fractionalPrecision});
            dtr.registerDataType(DATE, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIME, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIMESTAMP, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_TIMESTAMP);
            
            // Of the binary types, only BLOB and BIT receive an ANSI mapping below; the rest are
            // registered by name alone.
            DataType BINARY = new BinaryDataType(1, "BINARY", "BINARY[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType VARBINARY = new BinaryDataType(1, "VARBINARY", "VARBINARY[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType RAW = new BinaryDataType(1, "RAW", "RAW[(<size>)]", 0L, 4096L, 4096L, false, null);
            DataType LONG_RAW = new BinaryDataType(1, "LONG RAW", "LONG RAW[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType LONG_VARBINARY = new BinaryDataType(1, "LONG VARBINARY", "LONG VARBINARY[(<size>)]", 1L, 2000000000L, 2000000000L, false, null);
            DataType BLOB = new BinaryDataType(1, "BLOB", 1L, 2000000000L);
            DataType ROWID = new BinaryDataType(1, "ROWID");
            DataType BIT = new BinaryDataType(1, "BIT");
                
            dtr.registerDataType(BINARY, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            dtr.registerDataType(VARBINARY, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);        
            dtr.registerDataType(RAW, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);        
            dtr.registerDataType(LONG_RAW, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);        
            dtr.registerDataType(LONG_VARBINARY, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            dtr.registerDataType(BLOB, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_BLOB);
            dtr.registerDataType(ROWID, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass);
            dtr.registerDataType(BIT, oracleLiteClass == null ? (oracleLiteClass = loadClass("oracle.javatools.db.ora.OracleLite")) : oracleLiteClass, JdbcDatabase.ANSI_BIT);
        }
        
        /**
         * Load a class.
         * @param className
         * @return Class
         */
        static Class loadClass(String className) {
            // Same conversion as the outer loadClass: a missing class surfaces as
            // NoClassDefFoundError.
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        }
    }
}
