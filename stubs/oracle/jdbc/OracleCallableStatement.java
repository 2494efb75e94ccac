/*
 * Plain stand-in for the outside Oracle JDBC driver, which cannot be had here.
 * Only the members the project calls; no driver here implements it.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleCallableStatement extends CallableStatement
{
  BLOB getBLOB(int index) throws SQLException;

  void setBLOB(int index, BLOB blob) throws SQLException;
}
