/*
 * Interface for a DBObjectProvider backed by a JDBC connection. It exposes the connection and its
 * name, the database type and user, object existence checks, the stored source text of objects and
 * whether debugging is supported.
 */
package oracle.javatools.db;

import java.sql.Connection;

/**
 * A DBObjectProvider that reads its objects from a database over a JDBC
 * connection.
 */
public interface Database extends DBObjectProvider
{
  public Connection getConnection();

  public String getConnectionName();

  public String getDatabaseType();

  public String getUserName() throws DBException;

  public void close();

  public boolean exists( String type, String schema, String name );

  public String getDatabaseSource( String objectType, Schema schema, String objectName )
    throws DBException;

  public String getDatabaseSource( String objectType, Schema schema, String objectName,
                                   String sourceType )
    throws DBException;

  public boolean supportsDebugging();
}
