package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * TextBuffer holding its text in one array around a gap that moves to each
 * edit point, so edits near each other copy little.
 */
final class GapTextBuffer
  extends AbstractTextBuffer
{
  private char[] _data = EMPTY_CHARS;
  /**
   * Text lies in [0, _gapStart) and [_gapEnd, _data.length); the gap between holds no text.
   */
  private int _gapStart;
  private int _gapEnd;

  GapTextBuffer(ReadWriteLock lock)
  {
    super(lock);
  }

  public int getLength()
  {
    // The array length minus the gap. Example: array 10, gap [3, 6) gives length 7.
    return _data.length - (_gapEnd - _gapStart);
  }

  public char getChar(int offset)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, 1);
    // Offsets from the gap start on skip the gap. Example: gap [3, 6), offset 4 reads _data[7].
    return (offset < _gapStart) ? _data[offset] : _data[offset + _gapEnd - _gapStart];
  }

  protected char[] getCharsImpl(int offset, int length)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, length);
    char[] result = new char[length];
    // The characters taken before the gap, clamped to 0..length. Example: gap start 3, offset 1,
    // length 5 gives 2 here and 3 from after the gap.
    int before = Math.max(0, Math.min(length, _gapStart - offset));
    System.arraycopy(_data, offset, result, 0, before);
    int gapLength = _gapEnd - _gapStart;
    System.arraycopy(_data, offset + before + gapLength, result, before, length - before);
    return result;
  }

  protected String getStringImpl(int offset, int length)
    throws IndexOutOfBoundsException
  {
    return new String(getCharsImpl(offset, length));
  }

  protected void getTextImpl(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException
  {
    checkRange(offset, length);
    // the gap is not moved here, since readers share the buffer; a range that
    // spans the gap is copied
    if (offset + length <= _gapStart)
    {
      // Both shared cases hold only until the next edit moves the gap.
      segment.array = _data;
      segment.offset = offset;
    }
    else if (offset >= _gapStart)
    {
      segment.array = _data;
      segment.offset = offset + _gapEnd - _gapStart;
    }
    else
    {
      // A copy here, so this segment does not share _data.
      segment.array = getCharsImpl(offset, length);
      segment.offset = 0;
    }
    segment.count = length;
  }

  protected void insertImpl(int offset, char[] data, int dataOffset, int length)
  {
    if (offset < 0 || offset > getLength())
    {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + getLength());
    }
    // Grows only when the gap is too small for the insert.
    if (length > _gapEnd - _gapStart)
    {
      growGap(length);
    }
    moveGap(offset);
    System.arraycopy(data, dataOffset, _data, _gapStart, length);
    // The inserted text joins the left side, leaving the gap right after it for a following
    // insert.
    _gapStart += length;
  }

  protected void removeImpl(int offset, int count)
  {
    checkRange(offset, count);
    moveGap(offset);
    // Removal only widens the gap over the removed characters.
    _gapEnd += count;
  }

  private void moveGap(int offset)
  {
    if (offset < _gapStart)
    {
      int count = _gapStart - offset;
      // Example: gap [10, 15), offset 7 copies 3 characters from 7 to 12, and the gap becomes [7,
      // 12).
      System.arraycopy(_data, offset, _data, _gapEnd - count, count);
      _gapStart -= count;
      _gapEnd -= count;
    }
    else if (offset > _gapStart)
    {
      int count = offset - _gapStart;
      // The characters after the gap slide down to its start, carrying the gap right.
      System.arraycopy(_data, _gapEnd, _data, _gapStart, count);
      _gapStart += count;
      _gapEnd += count;
    }
  }

  private void growGap(int needed)
  {
    int length = getLength();
    // Doubling at least; the new gap is capacity minus length.
    int capacity = Math.max(length + needed, _data.length * 2);
    char[] grown = new char[capacity];
    int tail = _data.length - _gapEnd;
    System.arraycopy(_data, 0, grown, 0, _gapStart);
    // The tail goes to the end of the new array, so all added space joins the gap and _gapStart is
    // unchanged.
    System.arraycopy(_data, _gapEnd, grown, capacity - tail, tail);
    _data = grown;
    _gapEnd = capacity - tail;
  }

  private void checkRange(int offset, int length)
  {
    if (offset < 0 || length < 0 || offset + length > getLength())
    {
      throw new IndexOutOfBoundsException("offset " + offset + ", length " + length +
                                          ", buffer length " + getLength());
    }
  }
}
