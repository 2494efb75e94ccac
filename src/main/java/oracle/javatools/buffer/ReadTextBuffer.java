package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * Read access to a block of text: characters by offset, guarded by a read lock.
 */
public interface ReadTextBuffer
{
  /**
   * Return the current length of the data (in characters).
   */
  public int getLength();

  /**
   * Return the character at the given offset.
   *
   * @exception IndexOutOfBoundsException if the offset is negative or not
   *            below the length
   */
  public char getChar(int offset)
    throws IndexOutOfBoundsException;

  /**
   * Returns a new array of exactly length characters starting at offset.
   */
  public char[] getChars(int offset, int length)
    throws IndexOutOfBoundsException;

  public String getString(int offset, int length)
    throws IndexOutOfBoundsException;

  /**
   * The segment may share the buffer's array, so read it under the read lock and do not write to
   * it.
   */
  public void getText(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException;

  public void readLock();

  /**
   * Returns false at once instead of waiting.
   */
  public boolean tryReadLock();

  public void readUnlock();

  /**
   * @return 2 if a write lock is held, 1 if a read lock is held, otherwise 0
   */
  public int getLockStatus();
}
