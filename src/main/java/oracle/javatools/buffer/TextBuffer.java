package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharsetDecoder;

import javax.swing.undo.UndoableEdit;

/**
 * A modifiable, lockable block of text with line mapping, offset marks,
 * listeners, undo and end-of-line normalised loading and saving.
 */
public interface TextBuffer
  extends ReadTextBuffer
{
  /**
   * offset may range up to getLength(), where it appends. Throws ReadOnlyException in read-only
   * mode.
   */
  public UndoableEdit insert(int offset, char[] data)
    throws ReadOnlyException;

  public UndoableEdit insert(int offset, Reader reader)
    throws IOException, ReadOnlyException;

  public UndoableEdit append(char[] data)
    throws ReadOnlyException;

  public UndoableEdit remove(int offset, int count)
    throws ReadOnlyException;

  public UndoableEdit removeToEnd(int offset)
    throws ReadOnlyException;

  public LineMap getLineMap();

  public void addTextBufferListener(TextBufferListener listener);

  public void removeTextBufferListener(TextBufferListener listener);

  public void writeLock()
    throws ReadOnlyException;

  public boolean tryWriteLock()
    throws ReadOnlyException;

  public void writeUnlock();

  public void beginEdit()
    throws ReadOnlyException;

  public UndoableEdit endEdit();

  public boolean isModified();

  public void clearModified();

  /**
   * Undo of an edit is allowed only while this id still equals the id the edit left behind.
   */
  public int getChangeId();

  public void read(Reader reader)
    throws IOException;

  public void read(FileChannel channel, CharsetDecoder decoder)
    throws IOException;

  public void write(Writer writer)
    throws IOException;

  public void write(Writer writer, boolean clearModifiedOnWrite)
    throws IOException;

  public String getPlatformEOLType();

  public String getEOLType();

  public void setEOLType(String newEolType)
    throws ReadOnlyException;

  public OffsetMark addOffsetMark(int offset);

  /**
   * With bias true, text inserted at the mark's offset goes before the mark; with false, after it.
   */
  public OffsetMark addOffsetMark(int offset, boolean bias);

  public void removeOffsetMark(OffsetMark offsetMark);

  public void setReadOnly(boolean readOnly);

  public boolean isReadOnly();
}
