/*
 * Tests how DatabaseFactory.createDatabase picks a Database class from what a connection reports.
 * A parameterized case builds connections from product, version and driver properties and compares
 * the created class name. Another case opens live local MariaDB and PostgreSQL connections. A
 * third checks how major and minor numbers are read out of version banners.
 */
package oracle.javatools.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.javatools.db.ora.OracleDatabaseFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.jdbc.StandInDriver;

/**
 * Vendor detection: the Database made for a connection is the one of the
 * vendor the connection reports.
 */
public class DatabaseFactoryTest
{
  /**
   * The last column is the expected class name relative to oracle.javatools.db. The "Oracle" rows
   * share product and driver and differ only in version text, so the version alone selects among
   * that vendor's classes. The final row expects the generic JdbcDatabase.
   */
  @ParameterizedTest
  @CsvSource( delimiter = '|', value = {
    "Oracle|Oracle8 Enterprise Edition Release 8.0.6.0.0 - Production|Oracle JDBC driver|ora.Oracle8",
    "Oracle|Oracle8i Enterprise Edition Release 8.1.7.0.0 - Production|Oracle JDBC driver|ora.Oracle8i",
    "Oracle|Oracle9i Enterprise Edition Release 9.0.1.0.0 - Production|Oracle JDBC driver|ora.Oracle9i",
    "Oracle|Oracle9i Enterprise Edition Release 9.2.0.1.0 - Production|Oracle JDBC driver|ora.Oracle9iR2",
    "Oracle|Oracle Database 10g Enterprise Edition Release 10.1.0.2.0 - Production|Oracle JDBC driver|ora.Oracle10g",
    "Oracle|Oracle Database 10g Enterprise Edition Release 10.2.0.1.0 - Production|Oracle JDBC driver|ora.Oracle10gR2",
    "Oracle|Oracle Database 10g Express Edition Release 10.2.0.1.0 - Production|Oracle JDBC driver|ora.Oracle10gR2XE",
    "Oracle|Oracle7 Server Release 7.3.4.0.0 - Production|Oracle JDBC driver|ora.OracleDatabaseImpl",
    "Oracle Lite|10.2.0|Oracle Lite JDBC driver|ora.OracleLite",
    "DB2/LINUX|SQL09070|IBM DB2 JDBC Universal Driver Architecture|db2.DB2UniversalDatabaseImpl",
    "Informix Dynamic Server|11.50|IBM Informix JDBC Driver for IBM Informix Dynamic Server|informix.InformixDynamicServerImpl",
    "Adaptive Server Anywhere|9.0.2|jConnect (TM) for JDBC(TM) Sybase|sybase.AdaptiveServerAnywhereDatabaseImpl",
    "Adaptive Server Enterprise|15.0|jConnect (TM) for JDBC (TM)|sybase.AdaptiveServerEnterpriseDatabaseImpl",
    "Microsoft SQL Server|9.00.1399|jTDS Type 4 JDBC Driver for MS SQL Server and Sybase|SQLServer.SQLServerDatabaseImpl",
    "TimesTen|11.2.1|TimesTen JDBC Driver|timesten.TimesTenDatabaseImpl",
    "Oracle Rdb|7.1|Oracle Rdb JDBC driver|JdbcDatabase",
  } )
  void createsTheVendorsDatabase( String product, String version, String driver, String expected )
    throws Exception
  {
    java.util.Properties info = new java.util.Properties();
    info.setProperty( "product", product );
    info.setProperty( "version", version );
    info.setProperty( "driver", driver );
    info.setProperty( "user", "SCOTT" );
    // The URL carries the product, and the properties carry product, version, driver and a user.
    Connection conn = new StandInDriver().connect( "jdbc:standin:" + product, info );
    Database db = DatabaseFactory.createDatabase( "standin", conn );
    assertEquals( "oracle.javatools.db." + expected, db.getClass().getName() );
  }

  @Test
  void createsMySQL5OnMariaDBAndJdbcDatabaseOnPostgreSQL() throws Exception
  {
    // Needs both servers running on localhost. useMysqlMetadata=true asks the MariaDB driver to
    // report itself as MySQL, and the factory then builds MySQL5.
    try ( Connection maria = DriverManager.getConnection(
            "jdbc:mariadb://localhost:3306/javatools?useMysqlMetadata=true", "javatools", "javatools" );
          Connection pg = DriverManager.getConnection(
            "jdbc:postgresql://localhost:5432/javatools", "javatools", "javatools" ) )
    {
      assertEquals( "oracle.javatools.db.mysql.MySQL5",
                    DatabaseFactory.createDatabase( "maria", maria ).getClass().getName() );
      // PostgreSQL gets the generic JdbcDatabase class itself, not a subclass.
      assertEquals( JdbcDatabase.class, DatabaseFactory.createDatabase( "pg", pg ).getClass() );
    }
  }

  @Test
  void readsOracleVersionBanners()
  {
    // The Oracle9i banner gives {9, 2}. A bare "10.2" gives {10, 0}, not {10, 2}. Text with no
    // digits, and empty text, both give null.
    assertArrayEquals( new int[] { 9, 2 },
      OracleDatabaseFactory.getOracleMajorMinorVersion( "Oracle9i Enterprise Edition Release 9.2.0.1.0 - Production" ) );
    assertArrayEquals( new int[] { 10, 0 }, OracleDatabaseFactory.getOracleMajorMinorVersion( "10.2" ) );
    assertNull( OracleDatabaseFactory.getOracleMajorMinorVersion( "Personal Oracle" ) );
    assertNull( OracleDatabaseFactory.getOracleMajorMinorVersion( "" ) );
  }
}
