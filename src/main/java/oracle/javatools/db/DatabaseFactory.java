package oracle.javatools.db;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the Database for a JDBC connection. Each vendor factory is asked
 * in turn; the first that recognises the database makes it. A database no
 * vendor factory knows gets a generic JdbcDatabase.
 */
public abstract class DatabaseFactory
{
  /**
   * The vendor factories, in the order they are asked. SQL Server and
   * Sybase Anywhere come before Sybase Enterprise, which takes any Sybase
   * driver.
   */
  private static final String[] FACTORIES = {
    "oracle.javatools.db.ora.OracleDatabaseFactory",
    "oracle.javatools.db.mysql.MySQLDatabaseFactory",
    "oracle.javatools.db.db2.DB2UniversalDatabaseFactory",
    "oracle.javatools.db.informix.InformixDynamicServerFactory",
    "oracle.javatools.db.SQLServer.SQLServerDatabaseFactory",
    "oracle.javatools.db.sybase.AdaptiveServerAnywhereDatabaseFactory",
    "oracle.javatools.db.sybase.AdaptiveServerEnterpriseDatabaseFactory",
    "oracle.javatools.db.timesten.TimesTenDatabaseFactory",
  };

  /**
   * Built once, on first use, by getFactories under the class lock.
   */
  private static List s_factories;

  /** Connection name to { url, java.util.Properties } */
  private static final Map s_connections = new HashMap();

  protected DatabaseFactory()
  {
  }

  /**
   * @return the Database for the connection, or null if this factory does
   * not know the database
   */
  protected abstract Database createDatabaseImpl( String name, Connection conn )
    throws DBException;

  public static Database createDatabase( String name, Connection conn ) throws DBException
  {
    List factories = getFactories();
    for ( int i = 0; i < factories.size(); i++ )
    {
      // The first non-null result wins, so the order of FACTORIES decides between factories that
      // would both accept the database.
      Database db = ( (DatabaseFactory)factories.get( i ) ).createDatabaseImpl( name, conn );
      if ( db != null )
      {
        return db;
      }
    }
    // Used only when every listed factory returned null.
    return new JdbcDatabaseFactory().createDatabaseImpl( name, conn );
  }

  /**
   * Makes a connection name known, so that a Database of that name can open
   * a new connection with createConnection.
   */
  public static void registerConnection( String name, String url, java.util.Properties info )
  {
    synchronized ( s_connections )
    {
      // Registering a name again replaces its url and properties.
      s_connections.put( name, new Object[] { url, info } );
    }
  }

  /**
   * @return a new connection for the database's connection name, or null if
   * the name was not registered
   */
  public static Connection createConnection( Database db ) throws DBException
  {
    Object[] entry;
    // Only the lookup holds the lock; the connection is opened outside it.
    synchronized ( s_connections )
    {
      entry = (Object[])s_connections.get( db.getConnectionName() );
    }
    if ( entry == null )
    {
      return null;
    }
    try
    {
      return DriverManager.getConnection( (String)entry[0], (java.util.Properties)entry[1] );
    }
    catch ( SQLException e )
    {
      throw new DBException( e );
    }
  }

  /**
   * Synchronized so that concurrent first calls build the list only once.
   */
  private static synchronized List getFactories()
  {
    if ( s_factories == null )
    {
      s_factories = new ArrayList();
      for ( int i = 0; i < FACTORIES.length; i++ )
      {
        try
        {
          // Loaded by name, so a vendor package absent from the classpath leaves the other
          // factories usable.
          Class c = Class.forName( FACTORIES[i] );
          Object f;
          try
          {
            // A static getInstance is preferred. A factory without one is made with its public
            // no-argument constructor.
            Method m = c.getMethod( "getInstance" );
            f = m.invoke( null );
          }
          catch ( NoSuchMethodException e )
          {
            f = c.getConstructor().newInstance();
          }
          s_factories.add( f );
        }
        catch ( Exception e )
        {
          // a vendor package that is not there is not asked
          DBUtil.getLog().trace( "no database factory {0}", FACTORIES[i] );
        }
        catch ( LinkageError e )
        {
          // LinkageError is not an Exception. Catching it also skips a vendor class whose
          // dependencies cannot be linked.
          DBUtil.getLog().trace( "no database factory {0}", FACTORIES[i] );
        }
      }
    }
    return s_factories;
  }
}
