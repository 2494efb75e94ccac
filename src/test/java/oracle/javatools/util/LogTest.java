/*
 * Checks Log tracing in a child JVM started with an audit.trace setting that lists the traced log
 * names and an output file. The child runs main, and the parent reads the trace file and the
 * child's console output. A second run points the file into a missing directory.
 */
package oracle.javatools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogTest
{
  /**
   * Run in a child JVM: audit.trace is read once when Log loads, and the program must end by
   * itself with every queued line written.
   */
  public static void main(String[] args)
  {
    // Traced because parser is listed in audit.trace; {0} is filled from the argument, giving
    // "parsed 42 lines".
    new Log("parser").trace("parsed {0} lines", 42);
    // other is not listed, so this line must not reach the file.
    new Log("other").trace("not traced");
    // The static error call also reaches the file, with its argument filled in.
    Log.error("failed on {0}", "x.sql");
  }

  @Test
  public void tracesNamedLogsToFile(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("trace.log");
    run(file);

    String text = Files.readString(file);
    assertTrue(text.contains("parsed 42 lines"), text);
    assertTrue(text.contains("failed on x.sql"), text);
    assertFalse(text.contains("not traced"), text);

    // The child must still exit with 0 and report that tracing was aborted, with no
    // NullPointerException in its output.
    String output = run(dir.resolve("missing/trace.log"));
    assertTrue(output.contains("tracing aborted") && !output.contains("NullPointerException"), output);
  }

  private static String run(Path file) throws Exception
  {
    // Uses the test JVM's java binary and class path. stderr is merged into stdout, so one read
    // gets all of the output.
    Process p = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-Daudit.trace=parser,!" + file,
      "-cp", System.getProperty("java.class.path"),
      LogTest.class.getName()).redirectErrorStream(true).start();
    // A child that does not end within 10 s is killed and fails the test.
    if (!p.waitFor(10, TimeUnit.SECONDS))
    {
      p.destroy();
      fail("still running after 10 s");
    }
    assertEquals(0, p.exitValue());
    return new String(p.getInputStream().readAllBytes());
  }
}
