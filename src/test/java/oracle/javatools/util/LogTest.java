package oracle.javatools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogTest
{
  /**
   * Run in a child JVM: audit.trace is read once when Log loads, and the file is flushed at exit.
   * The logger's writer thread keeps the JVM alive, so the program ends through System.exit, once
   * the writer has started and registered the hook that flushes the file.
   */
  public static void main(String[] args) throws InterruptedException
  {
    new Log("parser").trace("parsed {0} lines", 42);
    new Log("other").trace("not traced");
    Log.error("failed on {0}", "x.sql");
    Thread.sleep(1000);
    System.exit(0);
  }

  @Test
  public void tracesNamedLogsToFile(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("trace.log");
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-Daudit.trace=parser,!" + file,
      "-cp", System.getProperty("java.class.path"),
      LogTest.class.getName()).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());

    String text = Files.readString(file);
    assertTrue(text.contains("parsed 42 lines"), text);
    assertTrue(text.contains("failed on x.sql"), text);
    assertFalse(text.contains("not traced"), text);
  }
}
