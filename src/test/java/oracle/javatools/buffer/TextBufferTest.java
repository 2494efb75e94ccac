/*
 * Exercises the text buffer's editing contract across array, gap and read-only kinds. It covers
 * loading with end-of-line conversion, offset marks, grouped and ordered undo, the incrementally
 * kept line map, bounds checks, and read/write locking across threads. It also checks listener
 * forwarding. Most tests drive a buffer through TextBufferFactory and compare the whole text after
 * each step, using assertLineMap to check the line map against a fresh scan of that text.
 */
package oracle.javatools.buffer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TextBufferTest
{
  /**
   * Reads the whole buffer, from offset 0 for getLength characters.
   */
  private static String text(ReadTextBuffer tb)
  {
    return tb.getString(0, tb.getLength());
  }

  /** Checks every line of the map against a scan of the text. */
  private static void assertLineMap(TextBuffer tb)
  {
    // A line starts at offset 0 and one past each '\n', so text ending in a newline has a final
    // empty line. Each line's end offset is the next line's start, including its newline, and the
    // last line ends at the text length.
    String s = text(tb);
    LineMap map = tb.getLineMap();
    List starts = new ArrayList();
    starts.add(0);
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == '\n')
        starts.add(i + 1);
    assertEquals(starts.size(), map.getLineCount(), s);
    for (int line = 0; line < starts.size(); line++)
    {
      int start = (Integer)starts.get(line);
      int end = line + 1 < starts.size() ? (Integer)starts.get(line + 1) : s.length();
      assertEquals(start, map.getLineStartOffset(line));
      assertEquals(end, map.getLineEndOffset(line));
      assertEquals(line, map.getLineFromOffset(start));
    }
  }

  @Test
  public void loadEditUndoAndSave() throws Exception
  {
    TextBuffer tb = TextBufferFactory.createTextBuffer();
    List events = new ArrayList();
    TextBufferListener listener = new TextBufferListener()
    {
      public void insertUpdate(int offset, int length, char[] data)
      {
        events.add("+" + offset + ":" + new String(data));
      }

      public void removeUpdate(int offset, int length, char[] data)
      {
        events.add("-" + offset + ":" + new String(data));
      }
    };
    tb.addTextBufferListener(listener);

    // Reading turns each "\r\n" into "\n" and records "\r\n" as the EOL type. The trailing newline
    // gives an empty fourth line, and the load itself does not mark the buffer modified.
    tb.read(new StringReader("one\r\ntwo\r\nthree\n"));
    assertEquals("one\ntwo\nthree\n", text(tb));
    assertEquals("\r\n", tb.getEOLType());
    assertFalse(tb.isModified());
    assertEquals(4, tb.getLineMap().getLineCount());

    // Offset 4 is the start of "two". After "zero\r\n" is inserted as the five characters
    // "zero\n", the mark moves to 4 + 5 = 9.
    OffsetMark two = tb.addOffsetMark(4);
    int loadedId = tb.getChangeId();
    tb.insert(0, "zero\r\n".toCharArray());
    assertEquals("zero\none\ntwo\nthree\n", text(tb));
    assertEquals(9, two.getOffset());
    assertEquals(9, tb.getLineMap().getLineStartOffset(2));
    assertTrue(tb.isModified());
    assertNotEquals(loadedId, tb.getChangeId());
    assertEquals("+0:zero\n", events.get(events.size() - 1));

    // While the buffer is read-only, removing throws ReadOnlyException, and the flag is cleared
    // before the next edit.
    tb.setReadOnly(true);
    assertThrows(ReadOnlyException.class, () -> tb.remove(0, 1));
    tb.setReadOnly(false);

    int beforeEdit = tb.getChangeId();
    // The removal and the append between beginEdit and endEdit come back as one UndoableEdit.
    // endEdit sits in finally so the edit is closed even if a step throws.
    tb.beginEdit();
    UndoableEdit edit;
    try
    {
      tb.remove(0, 5);
      tb.append("four".toCharArray());
    }
    finally
    {
      edit = tb.endEdit();
    }
    assertEquals("one\ntwo\nthree\nfour", text(tb));
    // The removal event comes just before the append's event, in the order the calls were made.
    assertEquals("-0:zero\n", events.get(events.size() - 2));
    // Removing the five characters before the mark brings it back from 9 to 4.
    assertEquals(4, two.getOffset());
    assertLineMap(tb);

    edit.undo();
    assertEquals("zero\none\ntwo\nthree\n", text(tb));
    // Undoing the grouped edit restores the change id taken before beginEdit, not merely some new
    // id.
    assertEquals(beforeEdit, tb.getChangeId());
    assertLineMap(tb);
    edit.redo();
    assertEquals("one\ntwo\nthree\nfour", text(tb));

    StringWriter out = new StringWriter();
    // Writing emits the loaded "\r\n" for each "\n", adds none after the last line "four", which
    // has no newline, and clears the modified flag.
    tb.write(out);
    assertEquals("one\r\ntwo\r\nthree\r\nfour", out.toString());
    assertFalse(tb.isModified());
  }

  @Test
  public void utf8CharactersAcrossChunksLoadWhole(@TempDir Path dir) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 4095; i++)
      sb.append('a');
    // the 2-byte and 3-byte characters start at byte 4095 and straddle the 4096-byte read
    sb.append("\u00e9\u20ac\nend\n");
    Path file = dir.resolve("utf8.txt");
    Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));

    TextBuffer tb = TextBufferFactory.createTextBuffer();
    try (FileChannel channel = FileChannel.open(file))
    {
      // Decoding through the channel must carry a multi-byte character split across reads into the
      // next read, or the text would differ from the original.
      tb.read(channel, StandardCharsets.UTF_8.newDecoder());
    }
    assertEquals(sb.toString(), text(tb));
    assertEquals("\n", tb.getEOLType());
  }

  @Test
  public void malformedBytesFailTheReadAndUndoReturns(@TempDir Path dir) throws Exception
  {
    Path file = dir.resolve("bad.txt");
    // 0xFF cannot occur in UTF-8, so decoding fails on the second byte.
    Files.write(file, new byte[] { 'a', (byte)0xFF, 'b', '\n', 'c' });
    TextBuffer tb = TextBufferFactory.createTextBuffer();
    FileChannel channel = FileChannel.open(file);
    assertThrows(CharacterCodingException.class,
                 () -> tb.read(channel, StandardCharsets.UTF_8.newDecoder()));
    // The failed read leaves the channel closed.
    assertFalse(channel.isOpen());
    // After the failed read the buffer still accepts edits and returns an undoable edit for them.
    assertNotNull(tb.insert(0, "x".toCharArray()));
  }

  @Test
  public void marksAfterAnInsertMoveWhateverTheirBias()
  {
    TextBuffer tb = TextBufferFactory.createTextBuffer();
    tb.insert(0, "abcdef".toCharArray());
    // The second argument sets the mark's bias. An insert before the mark shifts it by the
    // inserted length: 1 + 2 = 3.
    OffsetMark mark = tb.addOffsetMark(1, false);
    tb.insert(0, "XY".toCharArray());
    assertEquals(3, mark.getOffset());
    tb.insert(3, "-".toCharArray());       // at the mark: its bias keeps it before the text
    assertEquals(3, mark.getOffset());
  }

  @Test
  public void undoOnlyFromTheStateItLeft()
  {
    TextBuffer tb = TextBufferFactory.createArrayTextBuffer();
    UndoableEdit first = tb.insert(0, "ab".toCharArray());
    UndoableEdit second = tb.insert(2, "cd".toCharArray());
    // Only the most recent edit can be undone. first becomes undoable again only after second is
    // undone and the text is back to "ab".
    assertFalse(first.canUndo());
    assertThrows(CannotUndoException.class, first::undo);
    second.undo();
    first.undo();
    assertEquals("", text(tb));
    // Undoing every edit back to the empty start also clears the modified flag.
    assertFalse(tb.isModified());
  }

  @Test
  public void lineMapFollowsEdits()
  {
    TextBuffer tb = TextBufferFactory.createGapTextBuffer();
    tb.insert(0, "alpha\nbeta\ngamma".toCharArray());
    // Fetching the line map before editing means the later edits must update an existing map
    // rather than build a new one.
    tb.getLineMap();
    tb.insert(8, "X\nY\n".toCharArray());   // inside "beta"
    assertLineMap(tb);
    tb.remove(3, 9);                       // across two line ends
    assertLineMap(tb);
    tb.insert(0, "\n".toCharArray());
    // This keeps all but the last two characters. The final assertion checks that the offset equal
    // to the length maps to the last line.
    tb.removeToEnd(tb.getLength() - 2);
    assertLineMap(tb);
    assertEquals(tb.getLineMap().getLineCount() - 1,
                 tb.getLineMap().getLineFromOffset(tb.getLength()));
  }

  @Test
  public void everyKindReadsWithinBoundsOnly()
  {
    // Both kinds get the same edits, so each must keep logical offsets apart from where its
    // storage holds the text.
    TextBuffer[] buffers = {
      TextBufferFactory.createArrayTextBuffer(), TextBufferFactory.createGapTextBuffer()
    };
    for (TextBuffer tb : buffers)
    {
      tb.insert(0, "hello world".toCharArray());
      tb.insert(5, ",".toCharArray());      // the gap now sits after "hello,"
      tb.remove(0, 1);
      assertEquals("ello, world", text(tb));
      // The second argument is a length: 2 + 5 = 7 characters give "lo, w".
      assertEquals("lo, w", tb.getString(2, 5));
      assertThrows(IndexOutOfBoundsException.class, () -> tb.getChar(tb.getLength()));
      // 8 + 4 = 12 exceeds the length of 11, so the request fails instead of returning a short
      // result.
      assertThrows(IndexOutOfBoundsException.class, () -> tb.getChars(8, 4));
    }
    ReadTextBuffer rtb = TextBufferFactory.createReadTextBuffer("abc");
    assertEquals('c', rtb.getChar(2));
    assertThrows(IndexOutOfBoundsException.class, () -> rtb.getChar(3));
  }

  @Test
  public void readHolderMayWriteAndWritersExcludeOthers() throws Exception
  {
    // The first part runs on one thread and checks nested locking. getLockStatus reports 2 while
    // the edit is open and 0 once both locks are released.
    TextBuffer tb = TextBufferFactory.createTextBuffer();
    // BasicEditorPane.cut(): a read lock held while an edit takes the write lock
    tb.readLock();
    tb.beginEdit();
    tb.insert(0, "x".toCharArray());
    assertEquals(2, tb.getLockStatus());
    tb.endEdit();
    tb.readUnlock();
    assertEquals(0, tb.getLockStatus());

    CountDownLatch held = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    // The latch held makes sure the other thread owns its read lock before this thread tries to
    // write, and release lets it drop the lock on cue.
    Thread reader = new Thread(() -> {
      tb.readLock();
      held.countDown();
      try
      {
        release.await();
      }
      catch (InterruptedException e)
      {
      }
      tb.readUnlock();
    });
    reader.start();
    assertTrue(held.await(5, TimeUnit.SECONDS));
    tb.readLock();
    assertFalse(tb.tryWriteLock());          // another thread still reads
    release.countDown();
    tb.writeLock();                          // upgrade once this thread is the only reader
    tb.writeUnlock();
    tb.readUnlock();
    reader.join();
  }

  @Test
  public void forwardingReachesListenersOfEitherForm()
  {
    TextBuffer tb = TextBufferFactory.createTextBuffer();
    List seen = new ArrayList();
    // The forwarder is itself a buffer listener. It passes each event on to its own listeners,
    // calling each in the form it implements, in the order they were added. The four-argument form
    // receives the source buffer.
    ForwardingTextBufferListener forwarder = new ForwardingTextBufferListener(tb);
    TextBufferListener threeArgs = new TextBufferListener()
    {
      public void insertUpdate(int offset, int length, char[] data)
      {
        seen.add("three:" + offset);
      }
    };
    TextBufferListener fourArgs = new TextBufferListener()
    {
      public void insertUpdate(TextBuffer buffer, int offset, int length, char[] data)
      {
        seen.add("four:" + (buffer == tb));
      }
    };
    forwarder.addTextBufferListener(threeArgs);
    forwarder.addTextBufferListener(fourArgs);
    tb.addTextBufferListener(forwarder);
    tb.insert(0, "a".toCharArray());
    assertEquals(List.of("three:0", "four:true"), seen);
  }
}
