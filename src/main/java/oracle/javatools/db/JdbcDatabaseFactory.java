package oracle.javatools.db;

import java.sql.Connection;

/**
 * A DatabaseFactory used to create JdbcDatabase objects.
 */
class JdbcDatabaseFactory extends DatabaseFactory
{
   
   /**
    * Returns a new JdbcDatabase for the specified name and connection.
    */
   protected Database createDatabaseImpl(String name, Connection conn) throws DBException
   {
      // Each call builds a new JdbcDatabase on the given connection. No instance is cached or
      // shared.
      return new JdbcDatabase(name, conn);
   }
}
