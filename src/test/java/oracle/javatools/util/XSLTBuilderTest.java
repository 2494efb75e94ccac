/*
 * Runs XSLTBuilder on a driver XML that names a base directory and a stylesheet with its XML
 * inputs. Each input is transformed into the output directory under the stylesheet's ext, and
 * -clean deletes those outputs again. A second test runs the tool in a child JVM with an
 * incomplete -d option and checks for exit status 1 and a usage message.
 */
package oracle.javatools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XSLTBuilderTest
{
  @TempDir
  Path dir;

  private void write(String name, String text) throws Exception
  {
    Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void transformsAndCleans() throws Exception
  {
    // The stylesheet produces text output, so each file holds only "Title: " followed by the
    // note's title.
    write("page.xsl",
      "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>" +
      "<xsl:output method='text'/>" +
      "<xsl:template match='/note'>Title: <xsl:value-of select='title'/></xsl:template>" +
      "</xsl:stylesheet>");
    write("a.xml", "<note><title>First</title></note>");
    write("b.xml", "<note><title>Second</title></note>");
    // Each xml-file becomes a file in out named after it with the ext attribute: a.xml gives
    // a.txt.
    write("driver.xml",
      "<driver><baseDir>" + dir + "</baseDir>" +
      "<xsl-stylesheet ref='page.xsl' description='Notes' ext='txt'>" +
      "<xml-file ref='a.xml'/><xml-file ref='b.xml'/></xsl-stylesheet></driver>");
    String out = dir.resolve("out").toString();
    String driver = dir.resolve("driver.xml").toString();

    XSLTBuilder.main(new String[] { "-d", out, driver });
    assertEquals("Title: First", Files.readString(dir.resolve("out/a.txt")));
    assertEquals("Title: Second", Files.readString(dir.resolve("out/b.txt")));

    // The same arguments with -clean delete the files that the first run wrote.
    XSLTBuilder.main(new String[] { "-clean", "-d", out, driver });
    assertFalse(new File(out, "a.txt").exists());
    assertFalse(new File(out, "b.txt").exists());
  }

  @Test
  public void badArgumentsPrintUsage() throws Exception
  {
    // A child JVM lets the test read the exit status. -d with no directory after it is the bad
    // input.
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"),
      XSLTBuilder.class.getName(), "-d").redirectErrorStream(true).start();
    // Reading the output until the stream ends waits for the child to finish writing.
    String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

    assertEquals(1, p.waitFor());
    assertTrue(output.contains("Usage:"), output);
  }
}
