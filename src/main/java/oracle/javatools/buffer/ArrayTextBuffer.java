package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * TextBuffer holding its text at the start of one array; inserts and removals
 * shift the text after the edit point.
 */
final class ArrayTextBuffer
  extends AbstractTextBuffer
{
  private char[] _data = EMPTY_CHARS;
  private int _length;

  ArrayTextBuffer(ReadWriteLock lock)
  {
    super(lock);
  }

  public int getLength()
  {
    return _length;
  }

  public char getChar(int offset)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, 1);
    return _data[offset];
  }

  protected char[] getCharsImpl(int offset, int length)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, length);
    char[] result = new char[length];
    System.arraycopy(_data, offset, result, 0, length);
    return result;
  }

  protected String getStringImpl(int offset, int length)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, length);
    return new String(_data, offset, length);
  }

  protected void getTextImpl(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, length);
    // The segment shares _data and holds only until the next edit shifts or replaces it.
    segment.array = _data;
    segment.offset = offset;
    segment.count = length;
  }

  protected void insertImpl(int offset, char[] data, int dataOffset, int length)
  {
    // offset may equal _length, which appends; checkRange would reject it for a zero-length range
    // at the end.
    if (offset < 0 || offset > _length)
    {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + _length);
    }
    if (_length + length > _data.length)
    {
      // At least doubles, so repeated appends copy little overall. Example: capacity 100, length
      // 90, inserting 30 gives max(120, 200) = 200.
      char[] grown = new char[Math.max(_length + length, _data.length * 2)];
      // Only the first _length characters are text.
      System.arraycopy(_data, 0, grown, 0, _length);
      _data = grown;
    }
    // Moves the tail right first to open room. arraycopy copes with overlapping ranges in the same
    // array.
    System.arraycopy(_data, offset, _data, offset + length, _length - offset);
    System.arraycopy(data, dataOffset, _data, offset, length);
    _length += length;
  }

  protected void removeImpl(int offset, int count)
  {
    checkRange(offset, count);
    // The characters left past the new _length are ignored.
    System.arraycopy(_data, offset + count, _data, offset, _length - offset - count);
    _length -= count;
  }

  private void checkRange(int offset, int length)
  {
    if (offset < 0 || length < 0 || offset + length > _length)
    {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + length +
                                          ", buffer length " + _length);
    }
  }
}
