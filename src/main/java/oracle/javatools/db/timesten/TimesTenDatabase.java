package oracle.javatools.db.timesten;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.Database;

/**
 * A TimesTen database.
 */
public interface TimesTenDatabase extends Database
{
  /**
   * Words that cannot be used as unquoted identifiers, in upper case.
   */
  Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
      "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BINARY", "BY", "CASE", "CAST",
      "CHAR", "CHARACTER", "CHECK", "COLUMN", "COMMIT", "CONSTRAINT", "CREATE", "CROSS",
      "CURRENT_SCHEMA", "CURRENT_USER", "CURSOR", "DATASTORE_OWNER", "DATE", "DEC", "DECIMAL",
      "DEFAULT", "DELETE", "DESC", "DISTINCT", "DOUBLE", "DROP", "ELSE", "END", "ESCAPE", "EXISTS",
      "FIRST", "FLOAT", "FOR", "FOREIGN", "FROM", "FULL", "GRANT", "GROUP", "HAVING", "IN", "INDEX",
      "INNER", "INSERT", "INT", "INTEGER", "INTERSECT", "INTERVAL", "INTO", "IS", "JOIN", "KEY",
      "LEFT", "LIKE", "LONG", "MINUS", "NATIONAL", "NCHAR", "NOT", "NULL", "NUMERIC", "NVARCHAR",
      "OF", "ON", "OR", "ORDER", "OUTER", "PRIMARY", "PROCEDURE", "PUBLIC", "REAL", "REFERENCES",
      "REVOKE", "RIGHT", "ROLLBACK", "ROWNUM", "ROWS", "SELECT", "SELF", "SESSION_USER", "SET",
      "SMALLINT", "SOME", "SYSDATE", "SYSTEM_USER", "TABLE", "THEN", "TIME", "TIMESTAMP", "TINYINT",
      "TO", "UNION", "UNIQUE", "UPDATE", "USER", "USING", "VALUES", "VARBINARY", "VARCHAR", "VARYING",
      "VIEW", "WHEN", "WHERE", "WITH"
  }));
}
