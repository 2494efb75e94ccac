package oracle.javatools.db.test;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * JdbcDriverTester provides a main method to perform a collection of actions
 * against a database using a specified JDBC connection string.
 */
public final class JdbcDriverTester
  {

  /**
   * Key used in the properties file to identify the user name
   */
  private static final String USER_KEY = "user";

  /**
   * Key used in the properties file to identify the password
   */
  private static final String PASSWORD_KEY = "password";

  /**
   * Key used in the properties file to identify the URL
   */
  private static final String URL_KEY = "url";

  /**
   * Key used in the properties file to provide the schema to use when
   * querying for tables. This value is used to pass in a value for the
   * <code>schemaPattern</code> parameter of
   * <code>DatabaseMetaData.getTables()</code>. If this value is not
   * provided and the driver returns a schema list, the current user name
   * as returned by <code>DatabaseMetaData.getUserName()</code> will be used.
   */
  private static final String SCHEMA_KEY = "owner_schema";

  /**
   * Key used in the properties file to identify the JDBC driver class name.
   */
  private static final String DRIVER_KEY = "driver";

  /**
   * Url passed to <code>getConnection()</code> on the JDBC driver.
   */
  private String _url;

  /**
   * JDBC driver used to obtain connections.
   */
  private Driver _driver;

  /**
   * Properties passed to the JDBC driver when obtaining the connection.
   * These include "user", "password", and any other properties from the
   * file except the driver, url, and owner schema.
   */
  private Properties _props;

  /**
   * Value provided for the <code>schemaPattern</code> parameter of
   * <code>DatabaseMetaData.getTables()</code>.
   */
  private String _schema;

  /**
   * Connection object used for querying the database.
   */
  private Connection _conn;

  /**
   * The database metadata object associated with <code>_conn</code>.
   */
  private DatabaseMetaData _dmd;

  /**
   * Prints usage information about this class.
   */
  private static void printUsage() {
    System.err.println("JdbcDriverTester will attempt to connect to a database");
    System.err.println("and execute a number of JDBC calls. The output of these");
    System.err.println("calls will provide details about the JDBC implementation");
    System.err.println("of the specified driver.");
    System.err.println();
    System.err.println("To invoke JdbcDriverTester, specify the path to a properties");
    System.err.println("file containing the connection information. The following");
    System.err.println("properties are supported:");
    System.err.println("  " + USER_KEY + " - indicates the username used for the connection");
    System.err.println("  " + PASSWORD_KEY + " - indicates the password used for the connection");
    System.err.println("  " + DRIVER_KEY + " - indicates the JDBC driver class used for the connection.");
    System.err.println("           This class must be available on the classpath.");
    System.err.println("  " + URL_KEY + " - the URL used for the connection");
    System.err.println("  " + SCHEMA_KEY + " - indicates the schema to use when querying for");
    System.err.println("                 tables and views");
    System.err.println();
    System.err.println("JdbcDriverTester requires that the driver and url be specified; the");
    System.err.println("driver class determines whether the user and password are required.");
    System.err.println("Any additional properties specified in the file will be passed to");
    System.err.println("the driver when the connection is created.");
  }

  /**
   * Prints a usage errror to stderr and exits.
   *
   * @param msg a <code>String</code> value
   */
  private static void handleUsageError(String msg) {
    System.err.println("Usage error: " + msg);
    System.err.println();
    printUsage();
    System.exit(-1);
  }

  /**
   * Prints an error message to stderr based on the specified call and
   * exception.
   *
   * @param call a <code>String</code> value
   * @param ex an <code>SQLException</code> value
   */
  private static void printError(String call, SQLException ex) {
    System.err.println("SQLException encountered when calling " + call + ":");
    System.err.println("  " + ex.getLocalizedMessage());
  }

  /**
   * Loads the contents of the specified file as a property set and returns
   * a Properties object representing it.
   *
   * @param fName a <code>String</code> value
   * @return a <code>Properties</code> value
   * @exception IOException if an error occurs
   */
  private static Properties loadPropertiesFromFile(String fName) throws IOException {
    InputStream is = new FileInputStream(fName);
    Properties props = new Properties();
    props.load(is);
    return props;
  }

  private static String quoteValue(String value) {
    // A null is printed without quotes so it can be told apart from the string "null".
    return (value != null) ? ("\"" + value + "\"") : "null";
  }

  /**
   * Main method. The single argument provided should be the path to a
   * properties file containing the connection information. A short description
   * of the properties supported will be printed if no arguments are provided.
   *
   * @param args a <code>String[]</code> value
   */
  public static void main(String[] args) {
    // handleUsageError always ends in System.exit, so execution never goes on to load a file when
    // the argument count is not exactly one.
    if (args.length != 1) {
      handleUsageError("Properties file not specified");
    }
    try {
      Properties propFile = loadPropertiesFromFile(args[0]);
      Properties connProps = new Properties();
      String url = null;
      Driver driver = null;
      String schema = null;
// List the properties in the properties file
      Enumeration e = propFile.keys();
      while (e.hasMoreElements()) {
        // The cast holds because Properties.load only stores String keys.
        String key = (String)e.nextElement();
        String value = propFile.getProperty(key);
        if (DRIVER_KEY.equals(key)) {
          // The driver is instantiated directly instead of through DriverManager, so it does not
          // need to register itself; a missing class or a class that is not a Driver ends up in
          // the catch below.
          Class c = Class.forName(value);
          driver = (Driver)c.newInstance();
          continue;
        }
        if (URL_KEY.equals(key)) {
          url = value;
          continue;
        }
        if (SCHEMA_KEY.equals(key)) {
          schema = value;
          continue;
        }
        // user, password, and other properties should be passed to
        // the driver
        connProps.setProperty(key,value);
      }
      JdbcDriverTester tester = new JdbcDriverTester(url, driver, connProps, schema);
      tester.test();
      tester.close();
    }
    catch (Exception ex) {
      // Any exception, including an IllegalArgumentException from the constructor or a
      // SQLException from reconnecting, is reported as a usage error and exits with status -1.
      handleUsageError(ex.getLocalizedMessage());
    }
  }

  /**
   * Creates a JdbcDriverTester object. 
   *
   * @param url a <code>String</code> value
   * @param driver a <code>Driver</code> object obtained by instantiating
   *               the specified class.
   * @param props a <code>Properties</code> value
   * @param schema a <code>String</code> value. Can be null.
   * @exception SQLException if an error occurs
   */
  private JdbcDriverTester(String url, Driver driver, Properties props, String schema) throws SQLException {
    if ((url == null) || (url.length() == 0)) {
      // Both checks run before resetConnection, so no connection is attempted without a URL and a
      // driver.
      throw new IllegalArgumentException("URL must be specified");
    }
    if (driver == null) {
      throw new IllegalArgumentException("JDBC driver class must be specified");
    }
    _url = url;
    _driver = driver;
    _props = props;
    _schema = schema;
    resetConnection();
  }

  /**
   * This method will run the tests.
   */
  private void test() throws SQLException {
    String catalog = fetchCatalog();
    fetchDriverInfo();
    Set schemas = this.fetchSchemas();
    // A null set means getSchemas() itself failed; an empty set still counts as schemas being
    // supported.
    boolean useSchemas = (schemas != null);
    if (useSchemas && (_schema == null)) {
      try {
        // The user name is used only when owner_schema was not given, so an explicit schema always
        // wins.
        _schema = _dmd.getUserName();
      }
      catch (SQLException ex) {
        printError("getUserName()", ex);
        // After a failure _schema stays null and later calls run on a freshly opened connection.
        resetConnection();
      }
    }
    Set types = this.fetchTableTypes();
    Iterator iter = types.iterator();
    while (iter.hasNext()) {
      String type = (String)iter.next();
      this.fetchTables(catalog, type, _schema);
      // Some drivers pad table type names. A padded type is queried both as returned and trimmed;
      // for example, "TABLE " produces a query for "TABLE " and another for "TABLE".
      if (!type.trim().equals(type)) {
        this.fetchTables(catalog, type.trim(), _schema);
      }
    }
  }

  private void close() {
    if (_conn != null) {
      try {
        _conn.close();
      }
      catch (Exception ex) {
        // ignore
      }
      // The field is cleared even if close() threw, so resetConnection always opens a new
      // connection.
      _conn = null;
    }
  }

  /**
   * Resets the connection to the database. This method is used after
   * errors occur when connecting to the database to ensure that we have
   * a valid connection to work with.
   *
   * @exception SQLException if an error occurs
   */
  private void resetConnection() throws SQLException {
    // The old connection is closed first, so at most one connection is held at a time.
    close();
    _conn = _driver.connect(_url, _props);
    _dmd = _conn.getMetaData();
  }

  /**
   * Fetches the catalog by calling Connection.getCatalog().
   * Prints information about the results.
   *
   * @exception SQLException if an error occurs
   */
  private String fetchCatalog() throws SQLException {
    String catalog = null;
    try {
      System.out.println("Fetching catalog...");
      catalog = _conn.getCatalog();
      System.out.print("  Connection.getCatalog() returned ");
      System.out.println(quoteValue(catalog));
    }
    catch (SQLException ex) {
      printError("getCatalog()",ex);
      // On failure null is returned. getTables() then gets a null catalog, which means the catalog
      // is not used to narrow the search.
      resetConnection();
    }
    return catalog;
  }

  /**
   * Prints information about the JDBC driver by calling several methods
   * in the DatabaseMetaData interface.
   *
   * @exception SQLException if an error occurs
   */
  private void fetchDriverInfo() throws SQLException {
    // cmd records which call was in flight, so the error names the one that failed.
    String cmd = null;
    try {
      cmd = "getDriverName()";
      System.out.println("Fetching driver name...");
      String value = _dmd.getDriverName();
      System.out.println("  " + cmd + " returned " + value);

      cmd = "getDriverVersion()";
      System.out.println("Fetching driver version...");
      value = _dmd.getDriverVersion();
      System.out.println("  " + cmd + " returned " + value);
    }
    catch (SQLException ex) {
      printError(cmd, ex);
      resetConnection();
    }
  }

  /**
   * Calls getSchemas and prints the results.
   *
   * @return a <code>Set</code> containing Strings representing the set of
   *         schemas found, or <code>null</code> if <code>getSchemas()</code>
   *         failed
   * @exception SQLException if an error occurs
   */
  private Set fetchSchemas() throws SQLException {
    ResultSet rs = null;
    Set schemas = null;
    try {
      System.out.println("Fetching schema list...");
      rs = _dmd.getSchemas();
      // The set is created only after getSchemas() returns. An exception during iteration leaves a
      // partial, non-null set, while a failed call leaves null.
      schemas = new HashSet();
      while (rs.next()) {
        String schema = rs.getString(1);
        System.out.println("  Found schema " + quoteValue(schema));
        schemas.add(schema);
      }
    }
    catch (SQLException ex) {
      printError("getSchemas()",ex);
      resetConnection();
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception ex) {
          // ignore
        }
      }
    }
    return schemas;
  }

  /**
   * Calls getTableTypes and prints the results. This method does not
   * immediately quit if an error is encountered; however if an error
   * occurs, only the table types read before it will be returned.
   *
   * @return a <code>Set</code> containing String objects representing
   *         the table types.
   *         An empty set will be returned if no table types are returned.
   * @exception SQLException if an error occurs
   */
  private Set fetchTableTypes() throws SQLException {
    ResultSet rs = null;
    // The set is created before the call, so callers always get a non-null set, possibly partial
    // or empty.
    Set result = new HashSet();
    try {
      System.out.println("Fetching Table Types...");
      rs = _dmd.getTableTypes();
      while (rs.next()) {
        String type = rs.getString(1);
        System.out.println("  Found table type " + quoteValue(type));
        result.add(type);
      }
    }
    catch (SQLException ex) {
      printError("getTableTypes()", ex);
      resetConnection();
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception ex) {
          // ignore
        }
      }
    }
    return result;
  }

  /**
   * Calls getTables with the appropriate parameters, and prints the
   * results. If an error is encountered, the method will quit immediately.
   *
   * @exception SQLException if an error occurs
   */
  private void fetchTables(String catalog, String tableType, String schema) throws SQLException {
    ResultSet rs = null;
    String cmd = null;
    try {
      Set tables = new HashSet();
      // fetch the tables
      cmd = "getTables()";
      System.out.println("Fetching tables of type " + quoteValue(tableType) + 
          " for schema " + quoteValue(schema) + " using catalog " + quoteValue(catalog));
      // "%" matches every table name, and only the single requested type is asked for.
      rs = _dmd.getTables(catalog, schema, "%", new String[] { tableType });
      while (rs.next()) {
        // Columns 1 to 3 of getTables() are TABLE_CAT, TABLE_SCHEM and TABLE_NAME.
        tables.add(new Table(rs.getString(1), rs.getString(2), rs.getString(3)));
      }
      // Each result set is closed before the next metadata call, so only one is open at a time.
      rs.close();
      cmd = "getColumns";
      // fetch column data for all tables
      Iterator iter = tables.iterator();
      while (iter.hasNext()) {
        Table tbl = (Table)iter.next();
        System.out.println("Fetching table data for " + tbl);
        // The catalog and schema reported for each table are used, not the search pattern.
        rs = _dmd.getColumns(tbl._cat, tbl._schema, tbl._name, "%"); 
        while (rs.next()) {
          // Column 4 of getColumns() is COLUMN_NAME.
          System.out.println("  Found column " + rs.getString(4));
        }
        rs.close();
      }
    }
    catch (SQLException ex) {
      printError(cmd, ex);
      // An error skips the remaining tables of this type. test() then moves on to the next type
      // using the new connection.
      resetConnection();
    }
    finally {
      // This closes whichever result set was open when an exception interrupted the loops.
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception ex) {
          // ignore
        }
      }
    }
  }

  /**
   * Class that ties a catalog, schema, and name together to identify a table
   * uniquely.
   */
  private static final class Table
  {
    
    String _cat;
    String _schema;
    String _name;

    Table(String cat, String schema, String name) {
      _cat = cat;
      _schema = schema;
      _name = name;
    }

    public String toString() {
      return quoteValue(_cat) + ":" + quoteValue(_schema) + ":" + quoteValue(_name);
    }
  }

}
