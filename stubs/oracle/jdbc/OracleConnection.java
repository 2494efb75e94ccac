/*
 * Plain stand-in for the outside Oracle JDBC driver, which cannot be had here.
 * Only the members the project calls; no driver here implements it.
 */
package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface OracleConnection extends Connection
{
  String getSessionTimeZone();

  void setSessionTimeZone(String zone) throws SQLException;
}
