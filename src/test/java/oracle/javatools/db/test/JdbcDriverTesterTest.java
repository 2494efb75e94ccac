/*
 * Runs JdbcDriverTester as a separate Java process against PostgreSQL and checks its console
 * output. The test first recreates a jdt_test schema with dept and emp. It then writes a
 * properties file naming the driver, URL, credentials and owner schema into a temporary directory,
 * and passes that file's path as the only argument. The child uses the current JVM's java binary
 * and class path, with stderr merged into stdout; it must exit with 0, and its output must name
 * the driver and list both tables for the schema.
 */
package oracle.javatools.db.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JdbcDriverTesterTest
{
  private static final String URL = "jdbc:postgresql://localhost:5432/javatools";

  @Test
  public void reportsDriverAndTables(@TempDir Path dir) throws Exception
  {
    try (Connection c = DriverManager.getConnection(URL, "javatools", "javatools");
         Statement s = c.createStatement())
    {
      s.execute("DROP SCHEMA IF EXISTS jdt_test CASCADE");
      s.execute("CREATE SCHEMA jdt_test");
      s.execute("CREATE TABLE jdt_test.dept (deptno INT PRIMARY KEY, dname VARCHAR(20))");
      s.execute("CREATE TABLE jdt_test.emp (empno INT PRIMARY KEY, deptno INT REFERENCES jdt_test.dept)");
    }
    Path props = dir.resolve("pg.properties");
    Files.write(props, ("driver=org.postgresql.Driver\nurl=" + URL +
                        "\nuser=javatools\npassword=javatools\nowner_schema=jdt_test\n")
                .getBytes(StandardCharsets.UTF_8));

    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"),
      JdbcDriverTester.class.getName(), props.toString()).redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe buffer cannot stall the child.
    String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

    assertEquals(0, p.waitFor(), output);
    assertTrue(output.contains("PostgreSQL JDBC Driver"), output);
    assertTrue(output.contains("of type \"TABLE\" for schema \"jdt_test\""), output);
    assertTrue(output.contains("\"dept\""), output);
    assertTrue(output.contains("\"emp\""), output);
  }
}
