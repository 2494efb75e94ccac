/*
 * Exercises the patch engine on real files in a JUnit temp directory. It compares two trees into a
 * model, formats the model as unified diff text, parses that text back, matches its entries and
 * hunks against a target tree, and applies them. Helpers write files, snapshot a tree as a map
 * from relative path to contents, and copy trees, so one assertEquals can compare a whole
 * directory. apply runs match and then apply on one engine with a leading-path strip count, and it
 * is used for both forward and reversed patches.
 */
package oracle.javatools.patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PatchEngineTest
{
  @TempDir
  Path _dir;

  private static void write(Path dir, String path, String text) throws IOException
  {
    Path file = dir.resolve(path);
    // Creates missing parent directories, so nested paths such as sub/added.txt can be written.
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  private static Map<String, String> tree(Path dir) throws IOException
  {
    Map<String, String> files = new TreeMap<>();
    // try-with-resources closes the walk stream, which holds open directory handles. The keys are
    // relative paths, including any .orig backups.
    try (Stream<Path> paths = Files.walk(dir))
    {
      // The cast turns the stream's iterator method into an Iterable for the for-each loop.
      for (Path p : (Iterable<Path>)paths.filter(Files::isRegularFile)::iterator)
        files.put(dir.relativize(p).toString(), Files.readString(p));
    }
    return files;
  }

  private static void copy(Path from, Path to) throws IOException
  {
    for (Map.Entry<String, String> e : tree(from).entrySet())
      write(to, e.getKey(), e.getValue());
  }

  /**
   * Counts the path's components as one more than its slashes, after the separators are converted.
   * A base of /tmp/x/from has 3 slashes and gives 4, and the tests pass that as the strip count
   * for paths that begin with the base.
   */
  private static int prefixOf(Path base)
  {
    String path = PatchIndexFile.convertToPatchSeparators(base.toString());
    return path.length() - path.replace("/", "").length() + 1;
  }

  private static PatchModel apply(PatchModel model, Path target, int prefix,
    PatchApplyOptions applyOptions, PatchListener listener) throws IOException
  {
    // The target tree is the engine's contributor, so matching reads files under it and applying
    // writes there.
    PatchEngine engine = new PatchEngine(new FilePatchContributor(target.toFile(), null));
    if (listener != null)
      engine.addPatchListener(listener);
    PatchMatchOptions options = new PatchMatchOptions();
    options.setPrefixSlashNumber(prefix);
    // The context from matchModel goes into applyModel, which changes only what was matched.
    engine.applyModel(model, engine.matchModel(model, options), applyOptions);
    return model;
  }

  @Test
  public void createFormatParseApplyAndReverse() throws Exception
  {
    Path from = _dir.resolve("from");
    Path to = _dir.resolve("to");
    // changed.txt gets a replaced line, a deleted line and an appended line. removed.txt exists
    // only in from and sub/added.txt only in to, while sub/same.txt is identical and must yield no
    // entry: three entries in all.
    write(from, "changed.txt", "alpha\nbeta\ngamma\ndelta\nepsilon\n");
    write(to, "changed.txt", "alpha\nBETA\ngamma\nepsilon\nzeta\n");
    write(from, "removed.txt", "gone one\ngone two\n");
    write(to, "sub/added.txt", "new one\nnew two\n");
    write(from, "sub/same.txt", "same\n");
    write(to, "sub/same.txt", "same\n");

    PatchEngine engine = new PatchEngine(new FilePatchContributor(to.toFile(), null));
    PatchCreateOptions createOptions = new PatchCreateOptions();
    createOptions.setRecursive(true);
    createOptions.setIncludeNewFiles(true);
    PatchModel created = engine.createModel(new FilePatchContributor(from.toFile(), null), createOptions);
    String text = new PatchFormat().format(created);

    assertEquals(3, created.getEntries().length);
    assertTrue(text.contains("@@ -2 +2 @@\n-beta\n+BETA\n@@ -4 +3,0 @@\n-delta\n@@ -5,0 +5 @@\n+zeta\n"), text);
    // A removed file has /dev/null as its new side and an empty new range. An added file has
    // /dev/null as its old side and a hunk that starts at -0,0.
    assertTrue(text.contains("+++ /dev/null\n@@ -1,2 +0,0 @@\n-gone one\n-gone two\n"), text);
    assertTrue(text.contains("--- /dev/null\n"), text);
    assertTrue(text.contains("@@ -0,0 +1,2 @@\n+new one\n+new two\n"), text);

    // the formatted patch reads back and turns a copy of "from" into "to"
    Path target = _dir.resolve("target");
    copy(from, target);
    final List<String> events = new ArrayList<>();
    // A dynamic proxy records every listener call as its method name and the event's file path,
    // skipping events with ID 12, so the test can check the full sequence without writing each
    // PatchListener method.
    PatchListener listener = (PatchListener)Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { PatchListener.class }, (proxy, method, args) ->
      {
        PatchEvent e = (PatchEvent)args[0];
        if (e.getID() != 12)
          events.add(method.getName() + " " + e.getFilePath());
        return null;
      });
    PatchApplyOptions applyOptions = new PatchApplyOptions();
    // With backups on, each changed or deleted file keeps its old text in a .orig copy, which the
    // expected tree adds.
    applyOptions.setMakeBackupFiles(true);
    apply(new PatchFormat().parse(text), target, prefixOf(from), applyOptions, listener);

    Map<String, String> expected = tree(to);
    expected.put("changed.txt.orig", "alpha\nbeta\ngamma\ndelta\nepsilon\n");
    expected.put("removed.txt.orig", "gone one\ngone two\n");
    assertEquals(expected, tree(target));
    // Events come file by file. A backup comes before the change, and a new file is created before
    // its buffer is written. Start and finish carry no path.
    assertEquals(List.of("patchApplyStarted null",
      "patchFileBackedUp changed.txt", "patchBufferChanging changed.txt", "patchFileSaved changed.txt",
      "patchFileBackedUp removed.txt", "patchFileDeleted removed.txt",
      "patchFileCreated sub/added.txt", "patchBufferChanging sub/added.txt", "patchFileSaved sub/added.txt",
      "patchApplyFinished null"), events);

    // the reversed model turns a copy of "to" back into "from"
    Path back = _dir.resolve("back");
    copy(to, back);
    // Default apply options are used here, so the result must equal from exactly, with no .orig
    // files.
    apply(engine.reverseModel(created, PatchIndexFile.convertToPatchSeparators(from.toString())),
      back, prefixOf(from), new PatchApplyOptions(), null);
    assertEquals(tree(from), tree(back));
  }

  @Test
  public void singleFilesWithOtherNamesPairUp() throws Exception
  {
    write(_dir, "a/old.txt", "x\ny\n");
    write(_dir, "b/new.txt", "x\nz\n");
    File a = _dir.resolve("a").toFile();
    File b = _dir.resolve("b").toFile();
    PatchModel model = new PatchEngine(new FilePatchContributor(b, new File(b, "new.txt")))
      .createModel(new FilePatchContributor(a, new File(a, "old.txt")), new PatchCreateOptions());
    assertEquals(1, model.getEntries().length);
    assertTrue(new PatchFormat().format(model).endsWith("@@ -2 +2 @@\n-y\n+z\n"));
  }

  @Test
  public void hunkMatchesWithinFuzzAfterPrefixStripping() throws Exception
  {
    write(_dir, "f.txt", "x\ny\na\nb\nc\n");
    PatchModel model = new PatchFormat().parse(
      "--- a/f.txt\tThu Jan 01 00:00:00 1970\n+++ b/f.txt\tThu Jan 01 00:00:00 1970\n" +
      "@@ -1,2 +1,2 @@ section\n a\n-b\n+B\n");
    PatchHunk hunk = model.getEntries()[0].getHunks()[0];
    PatchEngine engine = new PatchEngine(new FilePatchContributor(_dir.toFile(), null));
    PatchMatchOptions options = new PatchMatchOptions();

    // without stripping "a/" there is no file to patch
    assertFalse(engine.matchModel(model, options).isEntryMatched(model.getEntries()[0]));

    // the hunk stands two lines below where it says: out of reach of fuzz 1,
    // so it is reported and not applied
    options.setPrefixSlashNumber(1);
    options.setMaximumFuzzFactor(1);
    PatchContext context = engine.matchModel(model, options);
    // -1 marks an unmatched hunk; applyModel then leaves the file as it was.
    assertEquals(-1, context.getHunkMatchLine(hunk));
    engine.applyModel(model, context, new PatchApplyOptions());
    assertEquals("x\ny\na\nb\nc\n", Files.readString(_dir.resolve("f.txt")));

    options.setMaximumFuzzFactor(2);
    context = engine.matchModel(model, options);
    // With fuzz 2 the hunk matches, and applying it replaces b with B.
    assertEquals(3, context.getHunkMatchLine(hunk));
    engine.applyModel(model, context, new PatchApplyOptions());
    assertEquals("x\ny\na\nB\nc\n", Files.readString(_dir.resolve("f.txt")));
  }

  @Test
  public void addedFileInNewDirectoryIsWritten() throws Exception
  {
    PatchModel model = new PatchFormat().parse(
      "--- /dev/null\tThu Jan 01 00:00:00 1970\n+++ b/newdir/x.txt\tThu Jan 01 00:00:00 1970\n" +
      "@@ -0,0 +1,2 @@\n+one\n+two\n");
    // Strip count 1 drops b/ from the new-file path, and the engine creates newdir before it
    // writes x.txt.
    apply(model, _dir, 1, new PatchApplyOptions(), null);
    assertEquals("one\ntwo\n", Files.readString(_dir.resolve("newdir/x.txt")));
  }
}
