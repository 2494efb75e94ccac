package oracle.javatools.buffer;

/**
 * LineMap holding the start offset of each line in an array, kept current
 * through the buffer's insert and remove notifications. Line ends are '\n'
 * only, since the buffer stores normalised text.
 */
final class ArrayLineMap
  implements LineMap
{
  private final TextBuffer _textBuffer;
  /**
   * Start offset of each line; _lineStarts[0] is always 0.
   */
  private int[] _lineStarts;
  private int _lineCount;

  ArrayLineMap(TextBuffer textBuffer)
  {
    _textBuffer = textBuffer;
    // _lineCount starts at 1 because even empty text has one line, starting at 0.
    _lineStarts = new int[16];
    _lineCount = 1;
    int length = textBuffer.getLength();
    if (length > 0)
    {
      // The existing text is indexed as if it were one insert at offset 0.
      insertUpdate(0, length, textBuffer.getChars(0, length));
    }
  }

  public int getLineCount()
  {
    return _lineCount;
  }

  public int getLineStartOffset(int line)
  {
    checkLine(line);
    return _lineStarts[line];
  }

  /**
   * The end includes the line's '\n'; the last line ends at the buffer length.
   */
  public int getLineEndOffset(int line)
  {
    checkLine(line);
    return (line + 1 < _lineCount) ? _lineStarts[line + 1] : _textBuffer.getLength();
  }

  public int getLineFromOffset(int offset)
  {
    // the last line whose start is at or before offset
    int low = 0;
    int high = _lineCount - 1;
    while (low < high)
    {
      // Rounds up, so that low = mid always moves. With high = low + 1, rounding down would give
      // mid == low and loop forever.
      int mid = (low + high + 1) >>> 1;
      if (_lineStarts[mid] <= offset)
      {
        low = mid;
      }
      else
      {
        high = mid - 1;
      }
    }
    return low;
  }

  public TextBuffer getTextBuffer()
  {
    return _textBuffer;
  }

  void insertUpdate(int offset, int length, char[] data)
  {
    int newLines = 0;
    for (int i = 0; i < length; i++)
    {
      if (data[i] == '\n')
      {
        newLines++;
      }
    }
    // This is the line whose start stays put. Text inserted exactly at a line start joins that
    // line, since the character before it is a '\n'.
    int line = getLineFromOffset(offset);
    // lines after the one edited shift by the inserted length, and make room
    // for the new line starts
    if (_lineCount + newLines > _lineStarts.length)
    {
      // Grows to at least double. Example: 10 lines, capacity 16, 20 new lines gives max(30, 32) =
      // 32.
      int[] grown = new int[Math.max(_lineCount + newLines, _lineStarts.length * 2)];
      System.arraycopy(_lineStarts, 0, grown, 0, _lineCount);
      _lineStarts = grown;
    }
    // Copies from the end backwards so no entry is overwritten before it has moved up by newLines.
    for (int i = _lineCount - 1; i > line; i--)
    {
      _lineStarts[i + newLines] = _lineStarts[i] + length;
    }
    int next = line + 1;
    for (int i = 0; i < length; i++)
    {
      if (data[i] == '\n')
      {
        // A line starts just after each '\n'. Example: inserting "a\nb" at offset 5 adds a start
        // at 7.
        _lineStarts[next++] = offset + i + 1;
      }
    }
    _lineCount += newLines;
  }

  void removeUpdate(int offset, int length, char[] data)
  {
    int end = offset + length;
    // The line containing offset keeps its start, so only later starts can vanish.
    int first = getLineFromOffset(offset) + 1;
    // line starts inside (offset, end] disappear with the '\n' before them
    int last = first;
    // A start equal to end goes too, because its '\n' at end - 1 was removed.
    while (last < _lineCount && _lineStarts[last] <= end)
    {
      last++;
    }
    int removed = last - first;
    for (int i = last; i < _lineCount; i++)
    {
      _lineStarts[i - removed] = _lineStarts[i] - length;
    }
    _lineCount -= removed;
  }

  private void checkLine(int line)
  {
    if (line < 0 || line >= _lineCount)
    {
      throw new IndexOutOfBoundsException("line " + line + ", line count " + _lineCount);
    }
  }
}
