package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * An unmodifiable ReadTextBuffer over a char array. The data never changes,
 * so the locks do nothing.
 */
final class ArrayReadTextBuffer
  implements ReadTextBuffer
{
  private final char[] _data;

  ArrayReadTextBuffer(char[] data)
  {
    // Keeps the given array itself rather than a copy, so it must not be changed afterwards.
    _data = data;
  }

  public int getLength()
  {
    return _data.length;
  }

  public char getChar(int offset)
    throws IndexOutOfBoundsException
  {
    // the array access throws ArrayIndexOutOfBoundsException past either end
    return _data[offset];
  }

  public char[] getChars(int offset, int length)
    throws IndexOutOfBoundsException
  {
    char[] result = new char[length];
    // arraycopy throws IndexOutOfBoundsException for a range past either end.
    System.arraycopy(_data, offset, result, 0, length);
    return result;
  }

  public String getString(int offset, int length)
    throws IndexOutOfBoundsException
  {
    return new String(_data, offset, length);
  }

  public void getText(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException
  {
    if (offset < 0 || length < 0 || offset + length > _data.length)
    {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + length);
    }
    // The segment shares the array, so callers must not write to it.
    segment.array = _data;
    segment.offset = offset;
    segment.count = length;
  }

  public void readLock()
  {
  }

  public boolean tryReadLock()
  {
    // Always succeeds, since no writer exists.
    return true;
  }

  public void readUnlock()
  {
  }

  public int getLockStatus()
  {
    // Always 0, as no lock is ever really held.
    return 0;
  }
}
