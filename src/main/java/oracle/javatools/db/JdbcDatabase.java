package oracle.javatools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.util.ModelUtil;

/**
 Database implementation for generic JDBC databases
 */
public class JdbcDatabase extends AbstractDatabase {

    /** Property key marking the default schema created when none can be read */
    public static final String DEFAULT_SCHEMA_KEY = "isDefaultSchema";

    /** ODBC state for a Not-Implemented exception */
    public static final String ODBC_NOT_IMPLEMENTED = "IM001";

    /**
     DataType Domain identifier used for all DataType with the JdbcDatabase
    */
    public static final int DOMAIN_ALL = 65535;

    /**
     * The size attribute is shared by every sized character and LOB type defined below. Its last
     * flag is false, so size is optional, as the [(<size>)] in each pattern shows.
     */
    private static final DataTypeAttribute[] DATATYPE_ATTRIBUTE_SIZE = new DataTypeAttribute[] {
        new DataTypeAttribute("size", 89, 0L, null, new Long(1L), false) };

    /** ANSI DataType CHAR */
    public static final DataType ANSI_CHAR = new PredefinedDataType(DOMAIN_ALL, "CHAR", "CHAR[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);

    /** ANSI DataType CHARACTER */
    public static final DataType ANSI_CHARACTER = new PredefinedDataType(DOMAIN_ALL, "CHARACTER", "CHARACTER[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);

    /** ANSI DataType CHAR VARYING */
    public static final DataType ANSI_CHAR_VARYING = new PredefinedDataType(DOMAIN_ALL, "CHAR VARYING",
        "CHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType CHARACTER VARYING */
    public static final DataType ANSI_CHARACTER_VARYING = new PredefinedDataType(DOMAIN_ALL, "CHARACTER VARYING",
        "CHARACTER VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType VARCHAR */
    public static final DataType ANSI_VARCHAR = new PredefinedDataType(DOMAIN_ALL, "VARCHAR", "VARCHAR[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType CHAR LARGE OBJECT */
    public static final DataType ANSI_CHAR_LARGE_OBJECT = new PredefinedDataType(DOMAIN_ALL, "CHAR LARGE OBJECT");
    /** ANSI DataType CHARACTER LARGE OBJECT */
    public static final DataType ANSI_CHARACTER_LARGE_OBJECT = new PredefinedDataType(DOMAIN_ALL, "CHARACTER LARGE OBJECT");
    /** ANSI DataType CLOB */
    public static final DataType ANSI_CLOB = new PredefinedDataType(DOMAIN_ALL, "CLOB");
    /** ANSI DataType BIT */
    public static final DataType ANSI_BIT = new PredefinedDataType(DOMAIN_ALL, "BIT");
    /** ANSI DataType BIT VARYING */
    public static final DataType ANSI_BIT_VARYING = new PredefinedDataType(DOMAIN_ALL, "BIT VARYING");
    /** ANSI DataType NCHAR */
    public static final DataType ANSI_NCHAR = new PredefinedDataType(DOMAIN_ALL, "NCHAR", "NCHAR[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);

    /** ANSI DataType NATIONAL CHAR */
    public static final DataType ANSI_NATIONAL_CHAR = new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHAR",
        "NATIONAL CHAR[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NATIONAL CHARACTER */
    public static final DataType ANSI_NATIONAL_CHARACTER = new PredefinedDataType(DOMAIN_ALL, "NATIONAL CHARACTER",
        "NATIONAL CHARACTER[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NVARCHAR */
    public static final DataType ANSI_NVARCHAR = new PredefinedDataType(DOMAIN_ALL, "NVARCHAR", "NVARCHAR[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NCHAR VARYING */
    public static final DataType ANSI_NCHAR_VARYING = new PredefinedDataType(DOMAIN_ALL, "NCHAR VARYING",
        "NCHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NATIONAL CHAR VARYING */
    public static final DataType ANSI_NATIONAL_CHAR_VARYING = new PredefinedDataType(DOMAIN_ALL,
        "NATIONAL CHAR VARYING", "NATIONAL CHAR VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NATIONAL CHARACTER VARYING */
    public static final DataType ANSI_NATIONAL_CHARACTER_VARYING = new PredefinedDataType(DOMAIN_ALL,
        "NATIONAL CHARACTER VARYING", "NATIONAL CHARACTER VARYING[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NATIONAL CHARACTER LARGE OBJECT */
    public static final DataType ANSI_NATIONAL_CHARACTER_LARGE_OBJECT = new PredefinedDataType(DOMAIN_ALL,
        "NATIONAL CHARACTER LARGE OBJECT", "NATIONAL CHARACTER LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NCHAR LARGE OBJECT */
    public static final DataType ANSI_NCHAR_LARGE_OBJECT = new PredefinedDataType(DOMAIN_ALL, "NCHAR LARGE OBJECT",
        "NCHAR LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType NCLOB */
    public static final DataType ANSI_NCLOB = new PredefinedDataType(DOMAIN_ALL, "NCLOB", "NCLOB[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType BINARY LARGE OBJECT */
    public static final DataType ANSI_BINARY_LARGE_OBJECT = new PredefinedDataType(DOMAIN_ALL, "BINARY LARGE OBJECT",
        "BINARY LARGE OBJECT[(<size>)]", DATATYPE_ATTRIBUTE_SIZE);
    /** ANSI DataType BLOB */
    public static final DataType ANSI_BLOB = new PredefinedDataType(DOMAIN_ALL, "BLOB", "BLOB[(<size>)]",
        DATATYPE_ATTRIBUTE_SIZE);

    /**
     * Precision and scale are shared by the NUMERIC, DECIMAL, DEC, FLOAT and REAL definitions.
     */
    private static final DataTypeAttribute DATATYPE_ATTRIBUTE_PRECISION = new DataTypeAttribute("precision",
        90, 0L, null, null, false);
    private static final DataTypeAttribute DATATYPE_ATTRIBUTE_SCALE = new DataTypeAttribute("scale",
        91, 0L, null, null, false);

    /** ANSI DataType NUMERIC */
    public static final DataType ANSI_NUMERIC = new NumericDataType(DOMAIN_ALL, "NUMERIC", "NUMERIC[(<precision>[, <scale>])]",
        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION, DATATYPE_ATTRIBUTE_SCALE }, null);
    /** ANSI DataType DECIMAL */
    public static final DataType ANSI_DECIMAL = new NumericDataType(DOMAIN_ALL, "DECIMAL", "DECIMAL[(<precision>[, <scale>])]",
        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION, DATATYPE_ATTRIBUTE_SCALE }, null);
    /** ANSI DataType DEC */
    public static final DataType ANSI_DEC = new NumericDataType(DOMAIN_ALL, "DEC", "DEC[(<precision>[, <scale>])]",
        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION, DATATYPE_ATTRIBUTE_SCALE }, null);
    /** ANSI DataType INTEGER */
    public static final DataType ANSI_INTEGER = new NumericDataType(DOMAIN_ALL, "INTEGER", null);
    /** ANSI DataType INT */
    public static final DataType ANSI_INT = new NumericDataType(DOMAIN_ALL, "INT", null);
    /** ANSI DataType BIGINT */
    public static final DataType ANSI_BIGINT = new NumericDataType(DOMAIN_ALL, "BIGINT", null);
    /** ANSI DataType SMALLINT */
    public static final DataType ANSI_SMALLINT = new NumericDataType(DOMAIN_ALL, "SMALLINT", null);
    /** ANSI DataType FLOAT */
    public static final DataType ANSI_FLOAT = new NumericDataType(DOMAIN_ALL, "FLOAT", "FLOAT[(<precision>)]",
        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION }, null);
    /** ANSI DataType REAL */
    public static final DataType ANSI_REAL = new NumericDataType(DOMAIN_ALL, "REAL", "REAL[(<precision>)]",
        new DataTypeAttribute[] { DATATYPE_ATTRIBUTE_PRECISION }, null);
    /** ANSI DataType DOUBLE PRECISION */
    public static final DataType ANSI_DOUBLE_PRECISION = new NumericDataType(DOMAIN_ALL, "DOUBLE PRECISION", null);
    /** ANSI DataType DATE */
    public static final DataType ANSI_DATE = new PredefinedDataType(DOMAIN_ALL, "DATE");
    /** ANSI DataType TIME */
    public static final DataType ANSI_TIME = new PredefinedDataType(DOMAIN_ALL, "TIME");
    /** ANSI DataType TIME WITH TIME ZONE */
    public static final DataType ANSI_TIME_WITH_TIME_ZONE = new PredefinedDataType(DOMAIN_ALL, "TIME WITH TIME ZONE");
    /** ANSI DataType TIME WITHOUT TIME ZONE */
    public static final DataType ANSI_TIME_WITHOUT_TIME_ZONE = new PredefinedDataType(DOMAIN_ALL, "TIME WITHOUT TIME ZONE");
    /** ANSI DataType TIMESTAMP */
    public static final DataType ANSI_TIMESTAMP = new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP");
    /** ANSI DataType TIMESTAMP WITH TIME ZONE */
    public static final DataType ANSI_TIMESTAMP_WITH_TIME_ZONE = new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITH TIME ZONE");
    /** ANSI DataType TIMESTAMP WITHOUT TIME ZONE */
    public static final DataType ANSI_TIMESTAMP_WITHOUT_TIME_ZONE = new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP WITHOUT TIME ZONE");
    /** ANSI DataType BOOLEAN */
    public static final DataType ANSI_BOOLEAN = new PredefinedDataType(DOMAIN_ALL, "BOOLEAN");
    /** ANSI DataType INTERVAL */
    public static final DataType ANSI_INTERVAL = new PredefinedDataType(DOMAIN_ALL, "INTERVAL");
    /** ANSI DataType ROW */
    public static final DataType ANSI_ROW = new PredefinedDataType(DOMAIN_ALL, "ROW");
    /** ANSI DataType REF */
    public static final DataType ANSI_REF = new PredefinedDataType(DOMAIN_ALL, "REF");

    /**
     * The catalog of this database
     */
    protected String _catalog;
    /**
     * The Schema objects that have been read from the database's metadata
     */
    private Map _schemas;

    /**
     * This stays null until getIdentifierQuoteString() first reads it.
     */
    private String _quoteString;

    /**
     * Indicates whether or not schemas are supported by this database
     */
    private boolean _supportSchemas;

    /////////////////////////////////////////////////////////////////////////////
    //
    // Initialization
    //
    /////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new JdbcDatabase with an existing connection on the specified data source
     * @param connName the name of the data source represented by this Database
     * @param conn the connection used to initialize this Database
     */
    public JdbcDatabase(String connName, Connection conn) {
        super(connName, conn);
    }

    /**
     * Creates a new JdbcDatabase with an existing connection.
     * @param conn the connection used to initialize this Database
     */
    public JdbcDatabase(Connection conn) {
        this(null, conn);
    }

    /**
     * Probes the Connection of this database to determine the casing policy
     * that should be used for simple identifiers.
     * @return 2 for upper case, 1 for lower case, or 0 for mixed case
     */
    protected int getCasePolicy() {
        int casePolicy = 0;

        try {
            DatabaseMetaData dmd = getConnection().getMetaData();

            // Mixed case is the default and is also the result when metadata can't be read. When
            // mixed case isn't supported, drivers that store lowercase identifiers are treated the
            // same as any driver that doesn't store uppercase.
            if (!dmd.supportsMixedCaseIdentifiers()) {
                casePolicy = dmd.storesUpperCaseIdentifiers() ? 2 : 1;
            }
        }
        catch (SQLException ex) {
            // just return mixed casing
        }

        return casePolicy;
    }

    /**
     * Reads the catalog and schema support from the connection and registers
     * builders for the supported object types
     */
    protected void registerBuilders() {
        Set types = new HashSet();

        try {
            Connection conn = getConnection();

            _catalog = conn.getCatalog();

            DatabaseMetaData dmd = getConnection().getMetaData();
            ResultSet rs = dmd.getTableTypes();
            while (rs.next()) {
                // Some drivers pad the type names, so trimming is needed for the contains() checks
                // below to match.
                types.add(rs.getString(1).trim());
            }
            
            // Check whether or not schemas are supported
            ResultSet rs1 = dmd.getSchemas();
            // Schemas count as supported only if getSchemas() returns at least one row. An empty
            // result turns off schema filtering in the builders and in _schemaMatches. Neither
            // this result set nor the table-types one is closed here.
            _supportSchemas = rs1.next();
        }
        catch (SQLException ex) {
            // just assume that TABLE is supported
            types.clear();
            types.add("TABLE");
        }

        // setup the proper builders
        if (types.contains("TABLE")) {
            registerBuilder("TABLE", new JdbcTableBuilder(this, _catalog, _supportSchemas));
        }
        if (types.contains("VIEW")) {
            registerBuilder("VIEW", new JdbcViewBuilder(this, _catalog, _supportSchemas));
        }
        if (types.contains("SYNONYM")) {
            registerBuilder("SYNONYM", new JdbcSynonymBuilder(this, _catalog, _supportSchemas));
        }
    }

    public String getDatabaseType() {
        return "Generic JDBC";
    }

    public String getUserName() throws DBException {
        String name = null;

        try {
            DatabaseMetaData dmd = getConnection().getMetaData();

            name = dmd.getUserName();
        }
        catch (SQLException ex) {
            throw new DBException(ex);
        }

        return name;
    }

    /**
     * Returns whether or not the current user has the specified <type> of privilege to this server object.
     * This implementation delegates to the superclass for any type except CREATE and DELETE,
     * which it assumes require schema privileges and returns false for.
     */
    public boolean hasPriviledge(String type, Schema schema, String priv) {
        // CREATE and DELETE are refused outright because this class never changes the database,
        // which matches canCreate and canDelete below.
        if ("CREATE".equals(priv) || "DELETE".equals(priv)) {
            return false;
        }
        else {
            return super.hasPriviledge(type, schema, priv);
        }
    }

    public String getIdentifierQuoteString() {
        // The quote string is read once and cached. An empty string after a failure is cached too,
        // so the metadata isn't queried again.
        if (_quoteString == null) {
            try {
                DatabaseMetaData dmd = getConnection().getMetaData();

                _quoteString = dmd.getIdentifierQuoteString();
            }
            catch (SQLException ex) {
                // An empty quote string stands for "no quoting" when the metadata can't be read.
                _quoteString = "";
            }
        }

        return _quoteString;
    }

    /**
     * This implementation indicates that object creation does not update the database.
     */
    public boolean canCreate(SchemaObject object, boolean replace) {
        return false;
    }

    /**
     * This implementation indicates that object deletion does not update the database.
     */
    public boolean canDelete(SchemaObject object, boolean cascade) {
        return false;
    }

    /**
     * This implementation of create requires database support, which 
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     */
    public void createObject(SchemaObject object, boolean replace) throws DBException {
        throw new DBException(object, new UnsupportedOperationException("Object Creation"));
    }

    /**
     * This implementation of delete requires database support, which
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     * @throws DBException with an UnsupportedOperationException
     */
    public void deleteObject(SchemaObject object, boolean cascade) throws DBException {
        throw new DBException(object, new UnsupportedOperationException("Object Deletion"));
    }

    /**
     * The default implementation of this method does nothing.
     */
    public void validateObject(DBObject object) throws ValidationException {
    }

    /**
     * The default implementation of this method does nothing.
     */
    public void validateObject(DBObject original, DBObject update) throws ValidationException {
    }

    /**
     * This implementation of update requires database support, which
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     * @throws DBException with an UnsupportedOperationException
     */
    public void updateObject(SchemaObject oldObject, SchemaObject newObject) throws DBException {
        throw new DBException(oldObject, new UnsupportedOperationException("Object Update"));
    }

    /**
     * This implementation attempts to create a Schema to represent each string
     * returned by a getSchemas() call to the database's DatabaseMetaData. If no name is provided, the empty string is used to find the proper one.
     */
    public Schema getSchema(String name) throws DBException {
        loadSchemas();
        // A null name maps to the key "", which only exists when the default schema was created.
        // With real schemas loaded, a null lookup returns null.
        if (name == null) {
            //return the default schema
            name = "";
        }
        return (Schema) _schemas.get(name);
    }

    public boolean isUseSchema() {
        return _supportSchemas;
    }

    /**
     * This implementation utilizes the results of a getSchemas() call to the database's DatabaseMetadata to create the Schemas. If there is not support for obtaining the schema names a schema for that is invisible
     * to the user is given.
     */
    public Schema[] listSchemas() throws DBException {
        loadSchemas();

        Collection list = _schemas.values();

        // The order is the TreeMap's name order.
        return (Schema[]) list.toArray(new Schema[list.size()]);
    }

    /**
     * This implementation indicates that schema creation is not supported by the JDBC drivers
     */
    public boolean canCreate(Schema schema, boolean replace) {
        return false;
    }

    /**
     * This implementation of create requires database support, which
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     * @throws DBException with an UnsupportedOperationException
     */
    public void createSchema(Schema schema, boolean replace) throws DBException {
        throw new DBException(schema, new UnsupportedOperationException("Create Schema"));
    }

    /**
     * This implementation indicates that schema deletion is not supported by the JDBC drivers
     */
    public boolean canDelete(Schema schema, boolean cascade) {
        return false;
    }

    /**
     * This implementation of delete requires database support, which
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     * @throws DBException with an UnsupportedOperationException
     */
    public void deleteSchema(Schema schema, boolean cascade) throws DBException {
        throw new DBException(schema, new UnsupportedOperationException("Schema Deletion"));
    }

    /**
     * This implementation of update requires database support, which
     * is not defined by JDBC, so an UnsupportedOperationException will
     * be thrown.
     * @throws DBException with an UnsupportedOperationException
     */
    public void updateSchema(Schema oldSchema, Schema newSchema) throws DBException {
        throw new DBException(oldSchema, new UnsupportedOperationException("Schema Update"));
    }

    private void loadSchemas() throws DBException {
        if (_schemas == null) {
            // A TreeMap keeps listSchemas() sorted by name. The map is built once and cached for
            // the life of this object, so schemas added on the server later are not seen.
            _schemas = new TreeMap();

            // column 1 of the getSchemas() result is the schema name
            ResultSet rs = null;

            try {
                DatabaseMetaData dmd = getConnection().getMetaData();

                rs = dmd.getSchemas();

                while (rs.next()) {
                    String name = rs.getString(1);

                    _schemas.put(name, createSchema(name));
                }
            }
            catch (SQLException ex) {
                // check to see if this a result of the database not supporting the operation
                if ("S1C00".equals(ex.getSQLState())) {
                    // "Driver Does Not Support This Function" or "Driver Doesn't support API parameter"
                    _schemas.clear();
                }
                else {
                    // an actual error, so bail
                    _schemas = null;
                    throw new DBException(ex);
                }
            }
            finally {
                // Closing errors are swallowed so they don't hide the original exception or the
                // schemas that were already loaded.
                if (rs != null) {
                    try {
                        rs.close();
                    }
                    catch (Exception ex) {
                    }
                }
            }

            // if no schemas were retrieved, create a default one and mark it
            if (_schemas.size() == 0) {
                Schema defaultSchema = createSchema("");
                defaultSchema.setProperty(DEFAULT_SCHEMA_KEY, Boolean.TRUE);
                _schemas.put("", defaultSchema);
            }
        }
    }

    /**
     * Examines the state of a SQLException to determine if it's
     * an actual error or an indication that the driver doesn't support an operation.
     * @param ex the SQLException to inspect
     * @throws SQLException if the exception has a state that is something other than
     <li> S1C00 - Driver does not support this API
     <li> IM001 - ODBC driver method not supported
     */
    static void checkUnsupportedOperation(SQLException ex) throws SQLException {
        String state = ex.getSQLState();

        // check to see if this a result of the database not supporting the operation
        if (ModelUtil.areDifferent(state, "S1C00") && ModelUtil.areDifferent(state, ODBC_NOT_IMPLEMENTED)) {
            throw ex;
        }
    }

    protected SchemaObject createByIDImpl(DBObjectID id) throws DBException {
        SchemaObject object = null;

        if (id instanceof DMDObjectID) {
            DMDObjectID dmdID = (DMDObjectID) id;

            // Only DMDObjectID is understood here, and other ID types return null. The ID is
            // copied onto the new object so that it keeps the identity it was looked up by.
            object = createSchemaObjectImpl(dmdID.getType(), dmdID.getSchema(), dmdID.getName());
            if (object != null) {
                object.setID(id);
            }
        }

        return object;
    }

    protected SchemaObject[] listObjectsImpl(String[] objectTypes, Schema schema, String ref) throws DBException {
        List l = new ArrayList();
        ResultSet rs = null;

        try {
            DatabaseMetaData dmd = getConnection().getMetaData();
            // use metadata for list
            boolean moreRows = false;

            // The schema name is used both for the metadata query and for filtering rows in
            // _schemaMatches.
            String schemaName = convertObject(schema);

            try {
                // restrict to the requested schema when schemas are supported
                rs = dmd.getTables(_catalog, isUseSchema() ? schemaName : null, ref, objectTypes);

                // If the schema-restricted query returns nothing, it is retried with a null schema
                // pattern, which covers databases whose schema names don't match the ones they
                // report. The schema filter below then discards rows from other schemas.
                moreRows = rs.next();
                if (!moreRows) {
                    _closeResultSet(rs);
                    // try all schemas that we have access to 
                    rs = dmd.getTables(_catalog, null, ref, objectTypes);
                    moreRows = rs.next();
                }

            }
            catch (SQLException ex) {
                String state = ex.getSQLState();

                // S1C00 means the driver doesn't support the call with these arguments. The retry
                // drops both the schema and the name pattern, so every object of the requested
                // types comes back. Any other SQL state goes to the outer handler and becomes a
                // DBException.
                if ("S1C00".equals(state)) {
                    // if this datasource only supports catalog, try it for everything
                    _closeResultSet(rs);
                    rs = dmd.getTables(_catalog, null, null, objectTypes);
                    moreRows = rs.next();
                }
                else {
                    throw ex;
                }
            }

            while (moreRows) {
                AbstractSchemaObject object = null;
                String rsCat = rs.getString(1);
                String rsSchema = rs.getString(2);
                String rsName = rs.getString(3);
                String rsType = rs.getString(4);

                // Rows are filtered here because the fallback queries above may return objects
                // from every schema or catalog. A null catalog or schema on either side counts as
                // a match, so drivers that leave these columns empty still list their objects.
                if (_catalogMatches(rsCat) && _schemaMatches(schemaName, rsSchema)) {
                    DBObjectBuilder builder = getBuilderForType(rsType);

                    if (builder != null) {
                        // The object is always attached to the requested schema, not to rsSchema.
                        // With schema support off, or with an empty requested name, rows from any
                        // schema end up under this one Schema.
                        Schema objSchema = schema;

                        DBObjectID id = DMDObjectID.createObjectID(objSchema, rsName, rsType, this);

                        object = (AbstractSchemaObject) builder.createObject(rsName, objSchema, id);
                    }
                }

                if (object != null) {
                    // Objects are only marked for lazy initialisation here, so details such as
                    // columns are not read from the metadata while the list is built.
                    markForLazyInit(object);

                    l.add(object);
                }

                moreRows = rs.next();
            }
        }
        catch (SQLException ex) {
            throw new DBException(ex);
        }
        finally {
            _closeResultSet(rs);
        }

        return (SchemaObject[]) l.toArray(new SchemaObject[l.size()]);
    }

    /**
     * @param dmdDataTypeName the data type name reported by the metadata
     * @return modified name
     */
    protected String normaliseDataTypeName(String dmdDataTypeName) {
        return dmdDataTypeName;
    }

    /**
     * @param dataType the data type of the value
     * @param defaultValue the default value reported by the metadata
     * @return modified defaultValue
     */
    protected String normaliseDefaultValue(DataType dataType, String defaultValue) {
        return defaultValue;
    }

    private static void _closeResultSet(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            }
            catch (SQLException ex) {
            }
        }
    }

    private boolean _catalogMatches(String cat) {
        // A null catalog on either side matches anything, for drivers that don't report catalogs.
        return (_catalog == null || cat == null || _catalog.equals(cat));
    }

    private boolean _schemaMatches(String requestedSchema, String returnedSchema) {
        // The schema check only applies when schemas are supported and a schema name was
        // requested.
        return (!_supportSchemas || !ModelUtil.hasLength(requestedSchema)
                || ModelUtil.areEqual(requestedSchema, returnedSchema));
    }

}
