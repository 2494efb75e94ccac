/*
 * Connects the generic JDBC database layer to Oracle. The constructor installs an
 * OracleDDLGenerator and stores a Set under the current schema's "USER PRIVS" property, then fills
 * that same Set from SESSION_PRIVS; hasPrivilege later reads it. Object lookup runs against
 * SYS.ALL_OBJECTS. The listing and ID query methods return MessageFormat-style patterns, and
 * createByIDImpl formats an ID query, builds the object with the builder registered for its type,
 * and caches it. The existence and namespace helpers return PreparedStatements bound by position
 * as owner, name, then an optional type. A static block registers a Registerer so the registry can
 * ask for this class's Oracle data types and type-name synonyms.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectBuilder;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DateDataType;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.validators.PackageValidator;
import oracle.javatools.db.validators.PlSqlValidator;

public class OracleDatabaseImpl extends BaseOracleDatabase {
  /**
   * Lists the privileges enabled for the connected session, one per row; the constructor collects
   * column 1 of every row into the "USER PRIVS" set.
   */
  private static final String PRIVS_QUERY = 
    "SELECT PRIVILEGE FROM SESSION_PRIVS";
    
  /** Enterprise mode queries, looked up by index, so their order
   *  is important.
   */
  private static String[] ENTERPRISE_QUERIES =
    new String[]{ 
      "SELECT STATUS FROM SYS.ALL_OBJECTS " +
      "WHERE  OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?",
      "SELECT OBJECT_NAME FROM SYS.ALL_OBJECTS " +
      "WHERE  OWNER = ? AND OBJECT_NAME LIKE ? AND OBJECT_TYPE = ?",
      "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_INDEXES " +
      "WHERE  OWNER = ? AND INDEX_NAME = ? ", 
      "SELECT TABLE_NAME, 'TABLE' FROM SYS.ALL_TRIGGERS " +
      "WHERE  OWNER = ? AND TRIGGER_NAME = ? ", 
      "SELECT TO_DATE(TIMESTAMP, 'YYYY-MM-DD:HH24:MI:SS') FROM SYS.ALL_OBJECTS " +
      "WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?"};
      
  /**
   * Bind order is owner, object name, object type, which matches the positions the private
   * getStatement sets (1, 2, then 3 when a type is given).
   */
  private static final String QUERY_OBJECT_EXISTS = 
    "SELECT OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? "
  + "AND OBJECT_TYPE = ?";
  
  /**
   * Outer-joins JAVASNM on SHORT so that a Java object can be matched by its long name; when no
   * JAVASNM row exists, NVL falls back to OBJECT_NAME, so short names still match.
   */
  private static final String QUERY_JAVA_EXISTS =
    "SELECT OBJECT_NAME FROM JAVASNM, SYS.ALL_OBJECTS WHERE OWNER = ? AND " +
    "OBJECT_NAME = SHORT(+) AND NVL(LONGNAME,OBJECT_NAME) = ? " +
    "AND OBJECT_TYPE = ?";
  
  /**
   * Has only two placeholders, owner and a LIKE pattern for the name, so it is bound without a
   * type; it finds names already used by any of the listed kinds of object.
   */
  private static final String QUERY_MAIN_OBJECT_NAMESPACE =
    "SELECT OBJECT_NAME FROM SYS.ALL_OBJECTS " +
    "WHERE OWNER = ? AND OBJECT_TYPE IN " +
    "( 'TABLE', 'VIEW', 'SEQUENCE', 'PACKAGE', 'PROCEDURE', 'FUNCTION', 'TYPE', 'SYNONYM' ) " +
    "AND OBJECT_NAME LIKE ?";
  
  /**
   * Exact-name variant of the namespace query that also returns OBJECT_TYPE, so a caller can tell
   * which kind of object already holds the name.
   */
  private static final String VALIDATE_MAIN_OBJECT_NAMESPACE =
    "SELECT OBJECT_NAME, OBJECT_TYPE FROM   SYS.ALL_OBJECTS " +
    "WHERE  OWNER = ? AND    OBJECT_NAME = ? AND    OBJECT_TYPE IN " +
    "( 'TABLE', 'VIEW', 'SEQUENCE', 'PACKAGE', 'PROCEDURE', 'FUNCTION', 'TYPE', 'SYNONYM' )";

  // register the Oracle data types for this database class
  static {
    // Runs once when the class loads, so the data type provider is keyed to OracleDatabaseImpl
    // before any instance exists.
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    Registerer registerer = new Registerer();
    dtr.registerProvider(registerer, OracleDatabaseImpl.class);
  }

  /** Constructs a new OracleDatabaseImpl using the
   *  specified JDBC connection */
  OracleDatabaseImpl(Connection conn) {
    // Delegates with a null database name.
    this(null, conn);
  }

  /** Constructs a new OracleDatabaseImpl with database name name, using 
   *  the specified JDBC connection */
  OracleDatabaseImpl(String name, Connection conn) {
    super(name, conn);
    // Set after super(...) returns, so the generator can receive a fully constructed base
    // database.
    this.setDDLGenerator(createDDLGenerator());
    //read user privileges
    Set<String> privs = new HashSet<String>();
    // The Set is attached to the schema before it is filled, so rows added below are visible
    // through the property; if the query fails, the set stays empty and every hasPrivilege check
    // returns false.
    Schema currSchema = this.getCurrentSchema();
    currSchema.setProperty("USER PRIVS",privs);
    Statement stmt = null; ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      sqlTrace(PRIVS_QUERY);
      rs = stmt.executeQuery(PRIVS_QUERY);
      while (rs.next()) {
        privs.add(rs.getString(1));
      }
    }
    catch (SQLException ex) {
      //oh well, we just can't enable privilege based features
    }
    finally {
      // The result set is closed before its statement, and close failures are swallowed so that
      // one failed close does not skip the other.
      if (rs!=null) try { rs.close(); } catch (Exception ex) {}
      if (stmt!=null) try { stmt.close(); } catch (Exception ex) {}
    }

  }
  
  /** @return the Oracle database type, currently always
   *  returns 0 */
  public int getOracleDatabaseType() {
    // Fixed at 0 whatever the connection.
    return 0;
  }
  
  /** @return "Oracle Database" */
  public String getDatabaseType() {
    return "Oracle Database";
  }

  /** This database does not support Java Source/Class objects 
   *  @return false */
  public boolean supportsJava() {
    // Reported as false even though getQueryExistsStatement still has a query for the JAVA object
    // types.
    return false;
  }
  
  /**
   * The base builders are registered first, then the trigger builder and one PlSqlSourceBuilder
   * for each of FUNCTION, PROCEDURE and PACKAGE; the three PL/SQL builders differ only in the type
   * string they are given.
   */
  protected void registerBuilders() {
    super.registerBuilders();
    registerBuilder("TRIGGER",new OracleTriggerBuilder(this));
    registerBuilder("FUNCTION",new PlSqlSourceBuilder(this,"FUNCTION"));
    registerBuilder("PROCEDURE",new PlSqlSourceBuilder(this,"PROCEDURE"));
    registerBuilder("PACKAGE",new PlSqlSourceBuilder(this,"PACKAGE"));  
  }

  /**
   * PACKAGE gets its own validator, while PROCEDURE and FUNCTION each get a separate
   * PlSqlValidator instance.
   */
  protected void registerValidators() {
    super.registerValidators();
    registerValidator("PACKAGE",new PackageValidator(this));
    registerValidator("PROCEDURE",new PlSqlValidator(this));
    registerValidator("FUNCTION",new PlSqlValidator(this));
  }

  /** @return an OracleDDLGenerator instance */
  protected DDLGenerator createDDLGenerator() {
    return new OracleDDLGenerator(this);
  }
  
  protected boolean hasPrivilege(String priv) {
    // Looks the privilege up in the set the constructor stored, so the result depends on the
    // privileges enabled when this database was created. The match is exact and case-sensitive
    // against what SESSION_PRIVS returned, for example "CREATE TABLE".
    return ((Set)getCurrentSchema().getProperty("USER PRIVS")).contains(priv);
  }

  public void close() {
    super.close();
  }
  
  protected DBObjectID createID(Schema schema, 
                                String objName, 
                                String type, int id) {
    // The schema and object name are not used; the ID is built only from the numeric object id and
    // the type, which is what getIDQuery later needs to reload the object.
    return TopLevelObjectID.createObjectID(id,type,this);
  }
  
  /**
   * The types argument is not read here; {0} is the owner, {1} a LIKE name pattern and {2} the IN
   * list, and each doubled quote becomes one quote when formatted. For owner SCOTT, pattern EMP%
   * and list 'TABLE','VIEW', the filter reads OWNER = 'SCOTT' AND OBJECT_NAME LIKE 'EMP%' AND
   * OBJECT_TYPE IN ('TABLE','VIEW').
   */
  protected String getStandardQuery(String[] types) {
    return "SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_ID FROM SYS.ALL_OBJECTS "
         + "WHERE OWNER = ''{0}'' AND " +
         "  OBJECT_NAME LIKE ''{1}'' AND " +
         "  OBJECT_TYPE IN ({2}) AND " +
    // only return top-level objects
         "  SUBOBJECT_NAME IS NULL AND " + 
    // filter out BIN$ recycle bin items
         "  OBJECT_NAME NOT LIKE ''BIN$%''";
  }

  protected boolean isCustomQuery(String type) {
    // TABLE is always routed to getCustomQuery; other types defer to the base class.
    return type.equals("TABLE") || super.isCustomQuery(type);
  }
  
  protected String getCustomQuery(String type) {
    // Returns null for every type except TABLE. The table query fixes the type, so it uses only
    // {0} and {1}, and the NOT EXISTS clause drops any table whose owner and name match a row in
    // SYS.ALL_MVIEWS.
    return
      // tables
        type.equals("TABLE")?
        "SELECT O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID FROM SYS.ALL_OBJECTS O "
      + "WHERE O.OWNER = ''{0}'' AND " +
        "  O.OBJECT_TYPE = ''TABLE'' AND " +
        "  O.OBJECT_NAME LIKE ''{1}'' AND " +
    // exclude tables that are Materialized View internal tables
        "NOT EXISTS " +
        "(SELECT 1 FROM SYS.ALL_MVIEWS "+
        "WHERE MVIEW_NAME = O.OBJECT_NAME AND OWNER = O.OWNER)":
        null;
  }
  
  /**
   * Returns null when the id is not a TopLevelObjectID, when no builder is registered for its
   * type, or when the ID query finds no row. Otherwise it builds the object from row columns 1
   * (owner) and 2 (name) and caches it.
   */
  protected SchemaObject createByIDImpl(DBObjectID id) throws DBException {
    AbstractSchemaObject object = null;
    if (id instanceof TopLevelObjectID) {
      TopLevelObjectID oraID = (TopLevelObjectID)id;
      String type = oraID.getType();
      DBObjectBuilder builder = getBuilderForType(type);
      if (builder!=null) {
        // The id is converted to a String first because MessageFormat would apply locale number
        // formatting to an Integer argument; for example, 12345 could become "12,345" and break
        // the SQL.
        String query = MessageFormat.format(getIDQuery(type), 
                                            new Integer(oraID.getID()).toString());
        Statement stmt = null; ResultSet rs = null;
        Connection conn = getConnection();
        // Statement creation and reading are serialized on the shared connection, so concurrent
        // lookups on this database do not interleave on it.
        synchronized(conn) {
          try {
            stmt = conn.createStatement();
            sqlTrace(query);
            rs = stmt.executeQuery(query);
            if (rs.next()) {
              Schema owner = getSchema(rs.getString(1));
              String name = rs.getString(2);
              object = (AbstractSchemaObject)builder.createObject(name, owner, id);
              // A synonym gets a reference ID built from the target's owner, name, type and id in
              // columns 3 to 6, while any other object gets its own id and is marked for lazy
              // loading of its details.
              if ("SYNONYM".equals(type)) {
                DBObjectID refID =
                createSynonymRefID(getSchema(rs.getString(3))
                                   ,rs.getString(4) //object name
                                   ,rs.getString(5) //object type
                                   ,rs.getInt(6) //object ID
                                  );
                ((Synonym)object).setReference(refID);
              }
              else {
                object.setID(id);
                markForLazyInit(object); 
              }
              //commit to cache
              cacheObject(object);
            }
          }
          catch (SQLException ex) {
            // Any SQL failure is surfaced as a DBException, and nothing is cached for that id.
            throw new DBException(ex);
          }
          finally {
            if (rs!=null) try { rs.close(); } catch (Exception ex) {}
            if (stmt!=null) try { stmt.close(); } catch (Exception ex) {}
          }
        }
      }
    }
    return object;
  }
  
  /**
   * Both queries return six columns in the same order, so createByIDImpl can read them by the same
   * indexes. The plain query fills 3 to 6 with NULLs and -1 because only synonyms read them; for
   * id 42 it becomes WHERE OBJECT_ID = 42. The synonym query joins the synonym to its target and
   * keeps only targets of the six listed types, so a synonym to any other kind of object returns
   * no row.
   */
  protected String getIDQuery(String type) {
    return
      "SYNONYM".equals(type) ?
        //Synonym synonyms can point to a variety of objects
        "SELECT S.OWNER, S.SYNONYM_NAME, O2.OWNER, O2.OBJECT_NAME," +
              " O2.OBJECT_TYPE, O2.OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS O, SYS.ALL_OBJECTS O2, SYS.ALL_SYNONYMS S " +
        "WHERE O.OBJECT_ID = ''{0}'' "+
          "AND S.OWNER = O.OWNER " +
          "AND S.SYNONYM_NAME = O.OBJECT_NAME " +
          "AND S.TABLE_OWNER = O2.OWNER " +
          "AND S.TABLE_NAME = O2.OBJECT_NAME " +
          "AND O2.OBJECT_TYPE IN ( ''PACKAGE'', ''FUNCTION'', ''PROCEDURE'', "+
                                  "''TABLE'', ''VIEW'', ''TYPE'' )"
       :
        "SELECT OWNER, OBJECT_NAME, NULL, NULL, NULL, -1 " +
        "FROM SYS.ALL_OBJECTS WHERE OBJECT_ID = {0}";
  }
  
  /** @return a PreparedStatement for the enterprise mode query at
   *  queryIdx, bound to schema and objectName */
  protected PreparedStatement getStatement(Connection connection, int queryIdx,
                                       String schema, String objectName)
                                       throws SQLException {
     // The index selects from ENTERPRISE_QUERIES, so it must match that array's order. This form
     // leaves the type unbound, which only suits the two-placeholder entries at indexes 2 and 3.
     return getStatement(connection, ENTERPRISE_QUERIES[queryIdx], 
                         schema, objectName, null);
  }

  /** @return a PreparedStatement for the enterprise mode query at
   *  queryIdx, bound to schema, objectName and objectType */
  protected PreparedStatement getStatement(Connection connection, int queryIdx,
                                       String schema, String objectName,
                                       String objectType) throws SQLException {
     // Use this form for entries 0, 1 and 4, which need a third placeholder for the object type.
     // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     return getStatement(connection, ENTERPRISE_QUERIES[queryIdx], 
                         schema, objectName, objectType);
  }    
    
  protected PreparedStatement getQueryExistsStatement(Connection connection,
                                                      String schema, 
                                                      String objectName,
                                                      String objectType)
  throws SQLException {
    // objectType must be non-null because equals is called on it. The comparison is case-sensitive
    // while binding upper-cases the type, so "java source" uses the plain query yet is bound as
    // JAVA SOURCE.
    String query = 
      objectType.equals("JAVA SOURCE") || 
      objectType.equals("JAVA CLASS") ||
      objectType.equals("JAVA RESOURCE")
    ? QUERY_JAVA_EXISTS : QUERY_OBJECT_EXISTS;
    sqlTrace(query,new Object[]{schema,objectName,objectType});
    return getStatement(connection, query, schema, objectName, objectType);
  }
  
  protected PreparedStatement getQueryMainNamespaceStatement(Connection connection, 
                                                             String schema, 
                                                             String objectName)
  throws SQLException {
    // Binds only the owner and the name pattern, because this query has no type placeholder.
    return getStatement(connection, QUERY_MAIN_OBJECT_NAMESPACE, 
                        schema, objectName);
  }
 
  protected PreparedStatement getValidateMainNamespaceStatement(Connection connection, 
                                                                String schema, 
                                                                String objectName)
  throws SQLException {
    // Binds the owner and the exact name; the query supplies its own type list.
    return getStatement(connection, VALIDATE_MAIN_OBJECT_NAMESPACE, 
                        schema, objectName);
  }
  
  /**
   * Placeholders are set by position, so a query must expect owner, name and, if objectType is
   * non-null, type, in that order. The type is upper-cased to match the dictionary's type values.
   * The caller receives an open statement and is responsible for closing it.
   */
  private PreparedStatement getStatement(Connection connection, String query,
                                         String schema, String objectName,
                                         String objectType) throws SQLException {
    PreparedStatement stmt = connection.prepareStatement(query);
    stmt.setString(1, schema);
    stmt.setString(2, objectName);
    if (objectType!=null) stmt.setString(3, objectType.toUpperCase());
    sqlTrace(query,new Object[]{schema,objectName,objectType});
    return stmt;
  }
  
  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so the registration calls
   * below can use it inline.
   */
  static Class loadClass(String s) {
    try {
      return (Class.forName(s));
    }   
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Each call to registerDataTypes builds fresh DataType instances and registers them, together
   * with synonyms, against OracleDatabaseImpl.
   */
  static class Registerer extends DataTypeRegistry.Registerer {

    public void registerDataTypes(DataTypeRegistry dtr) {

      // Range shared by FLOAT and by the REAL and DOUBLE PRECISION synonyms, which therefore
      // report the same limits.
      NumericDataType.MinMaxValue MIN_MAX_FLOAT =
        new NumericDataType.MinMaxValue( "1.0e-130",
                                         "9.9999999999999999999999999999999999999e+125",
                                         NumericDataType.MinMaxValue.FLOAT );

      // Signed whole-number range shared by the INT, INTEGER and SMALLINT synonyms, so SMALLINT
      // accepts the same values as INTEGER.
      NumericDataType.MinMaxValue MIN_MAX_INT =
        new NumericDataType.MinMaxValue( "-99999999999999999999999999999999999999",
                                         "99999999999999999999999999999999999999",
                                         NumericDataType.MinMaxValue.SIGNED_INT);

      // NUMBER is the target of every numeric synonym except REAL and DOUBLE PRECISION, which map
      // to FLOAT.
      DataType DATATYPE_NUMBER = new OracleNumberDataType(1);

      // In the template, bracketed parts are optional, so FLOAT may be written with or without a
      // precision.
      DataType DATATYPE_FLOAT = new NumericDataType( 1,
                                                     "FLOAT",
                                                     "FLOAT[(<precision>)]",
                                                     1L,
                                                     126,
                                                     new Long(126),
                                                     false,
                                                     null,
                                                     MIN_MAX_FLOAT);

      // Unlike CHAR below, the VARCHAR2 template has no brackets, so a size is part of the
      // declared form.
      DataType DATATYPE_VARCHAR2 = new CharacterDataType( 1,
                                                          "VARCHAR2",
                                                          "VARCHAR2(<size>)",
                                                          1L,
                                                          4000L,
                                                          4000L,
                                                          true,
                                                          null
                                                        );

      DataType DATATYPE_CHAR = new CharacterDataType( 1,
                                                      "CHAR",
                                                      "CHAR[(<size>)]",
                                                      1L,
                                                      2000L,
                                                      1L,
                                                      false,
                                                      null
                                                    );

      // LONG uses the shorter constructor with no template; its upper bound is Integer.MAX_VALUE.
      DataType DATATYPE_LONG = new CharacterDataType( 1,
                                                        "LONG",
                                                        1L,
                                                        2147483647L
                                                      );

      DataType DATATYPE_RAW = new BinaryDataType( 1,
                                                  "RAW",
                                                  "RAW(<size>)",
                                                  1L,
                                                  2000L,
                                                  2000L,
                                                  true,
                                                  null
                                                );

      // LONG RAW is the binary counterpart of LONG and has the same 1 to Integer.MAX_VALUE bounds.
      DataType DATATYPE_LONG_RAW = new BinaryDataType( 1,
                                                       "LONG RAW",
                                                       1L,
                                                       2147483647L
                                                     );

      DataType DATATYPE_ROWID = new PredefinedDataType( 1,
                                                        "ROWID"
                                                      );

      DataType DATATYPE_DATE = new DateDataType( 1,
                                                 "DATE"
                                               );

      // Every registration is keyed to the class loaded by name. The third argument pairs the type
      // with a JdbcDatabase ANSI constant; LONG RAW and RAW are registered without one.
      dtr.registerDataType(DATATYPE_CHAR
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_CHARACTER);

      dtr.registerDataType(DATATYPE_DATE
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_DATE);
     
      dtr.registerDataType(DATATYPE_FLOAT
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_FLOAT);
   
      // LONG shares the ANSI character mapping with CHAR.
      dtr.registerDataType(DATATYPE_LONG
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_CHARACTER);
    
      dtr.registerDataType(DATATYPE_LONG_RAW
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));
    
      dtr.registerDataType(DATATYPE_NUMBER
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_NUMERIC);
    
      dtr.registerDataType(DATATYPE_RAW
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));
    
      dtr.registerDataType(DATATYPE_ROWID
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_REAL);
    
      dtr.registerDataType(DATATYPE_VARCHAR2
                            ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl")
                            ,JdbcDatabase.ANSI_CHARACTER_VARYING);

      // synonym character-> char
      dtr.registerSynonym("CHARACTER"
                          ,DATATYPE_CHAR
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));
    
      // synonym char varying -> varchar2
      dtr.registerSynonym("CHAR VARYING"
                          ,DATATYPE_VARCHAR2
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      // synonym character varying -> varchar2
      dtr.registerSynonym("CHARACTER VARYING"
                          ,DATATYPE_VARCHAR2
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      // LONG VARCHAR, like VARCHAR above and below, points at an Oracle type rather than defining
      // a new one.
      dtr.registerSynonym("LONG VARCHAR"
                          ,DATATYPE_LONG
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym("VARCHAR"
                          ,DATATYPE_VARCHAR2
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      // DEC, DECIMAL and NUMERIC all resolve to the same DATATYPE_NUMBER instance.
      dtr.registerSynonym("DEC"
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym("DECIMAL"
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym("NUMERIC"
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      // These synonyms are real NumericDataType objects that carry their own range, unlike the
      // name-only synonyms above, yet each one is still registered against an Oracle base type
      // below.
      DataType SYNONYM_INT = new NumericDataType( 1,
                                                  "INT",
                                                  MIN_MAX_INT
                                                );

      DataType SYNONYM_INTEGER = new NumericDataType( 1,
                                                      "INTEGER",
                                                      MIN_MAX_INT
                                                    );

      DataType SYNONYM_SMALLINT = new NumericDataType( 1,
                                                       "SMALLINT",
                                                       MIN_MAX_INT
                                                     );

      DataType SYNONYM_REAL = new NumericDataType( 1,
                                                   "REAL",
                                                   MIN_MAX_FLOAT
                                                 );

      DataType SYNONYM_DOUBLE_PRECISION = new NumericDataType( 1,
                                                               "DOUBLE PRECISION",
                                                                MIN_MAX_FLOAT
                                                              );

      // The INT, INTEGER and SMALLINT objects map to NUMBER, so declaring any of them resolves to
      // Oracle NUMBER.
      dtr.registerSynonym(SYNONYM_INT
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym(SYNONYM_INTEGER
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym(SYNONYM_SMALLINT
                          ,DATATYPE_NUMBER
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      // REAL and DOUBLE PRECISION map to FLOAT and share MIN_MAX_FLOAT with it.
      dtr.registerSynonym(SYNONYM_REAL
                          ,DATATYPE_FLOAT
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

      dtr.registerSynonym(SYNONYM_DOUBLE_PRECISION
                          ,DATATYPE_FLOAT
                          ,loadClass("oracle.javatools.db.ora.OracleDatabaseImpl"));

    }

  }
  
}
