/*
 * Plain stand-in for the database servers that cannot run here (Oracle, DB2,
 * Informix, Sybase, SQL Server, TimesTen) and their JDBC drivers. A connection
 * made for a URL "jdbc:standin:..." only reports, through its metadata, the
 * product name, product version, driver name and user given as the connection
 * properties "product", "version", "driver" and "user", so that the project's
 * vendor detection makes that vendor's Database. Everything else it is asked,
 * statements included, fails with an SQLException.
 */
package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself with DriverManager when the class loads and, for each accepted URL, returns a
 * dynamic-proxy Connection; that connection's Handler also answers its DatabaseMetaData proxy, so
 * both share one closed flag and one set of properties.
 */
public class StandInDriver implements Driver
{
  public static final String URL_PREFIX = "jdbc:standin:";

  static
  {
    try
    {
      DriverManager.registerDriver(new StandInDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
    {
      return null;
    }
    Handler h = new Handler(url, info == null ? new Properties() : info);
    return (Connection) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(),
                                               new Class[] { Connection.class }, h);
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }

  /**
   * Answers the calls on both the connection and its metadata.
   */
  private static class Handler implements InvocationHandler
  {
    private final String _url;
    private final Properties _info;
    private boolean _closed;
    private DatabaseMetaData _metaData;

    Handler(String url, Properties info)
    {
      _url = url;
      _info = info;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      String name = m.getName();
      if (m.getDeclaringClass() == Object.class)
      {
        if (name.equals("equals"))
        {
          return Boolean.valueOf(proxy == args[0]);
        }
        if (name.equals("hashCode"))
        {
          return Integer.valueOf(System.identityHashCode(proxy));
        }
        return "stand-in " + _url;
      }
      if (m.getDeclaringClass() == DatabaseMetaData.class)
      {
        return metaData(name);
      }
      if (name.equals("getMetaData"))
      {
        checkOpen();
        if (_metaData == null)
        {
          _metaData = (DatabaseMetaData) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(),
                                                                new Class[] { DatabaseMetaData.class }, this);
        }
        return _metaData;
      }
      if (name.equals("close"))
      {
        _closed = true;
        return null;
      }
      if (name.equals("isClosed"))
      {
        return Boolean.valueOf(_closed);
      }
      throw unsupported(name);
    }

    private Object metaData(String name) throws SQLException
    {
      checkOpen();
      String version = _info.getProperty("version");
      if (name.equals("getDatabaseProductName"))
      {
        return _info.getProperty("product");
      }
      if (name.equals("getDatabaseProductVersion"))
      {
        return version;
      }
      if (name.equals("getDriverName"))
      {
        return _info.getProperty("driver", "Stand-in JDBC driver");
      }
      if (name.equals("getUserName"))
      {
        return _info.getProperty("user");
      }
      if (name.equals("getURL"))
      {
        return _url;
      }
      if (name.equals("getDatabaseMajorVersion") || name.equals("getDatabaseMinorVersion"))
      {
        // The database version numbers come from the first "digits.digits" match in the "version"
        // property, so "11.2.0" gives 11 and 2. Where there is no such match, this throws, while a
        // real driver reports the server's own version.
        Matcher matcher = Pattern.compile("([0-9]+)\\.([0-9]+)").matcher(version == null ? "" : version);
        if (!matcher.find())
        {
          throw unsupported(name);
        }
        return Integer.valueOf(matcher.group(name.equals("getDatabaseMajorVersion") ? 1 : 2));
      }
      throw unsupported(name);
    }

    private void checkOpen() throws SQLException
    {
      if (_closed)
      {
        throw new SQLException("connection closed");
      }
    }

    private SQLException unsupported(String name)
    {
      return new SQLFeatureNotSupportedException(name + " is not served by the stand-in connection " + _url);
    }
  }
}
