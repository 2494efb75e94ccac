package oracle.javatools.buffer;

/**
 * Maps between offsets and lines of a TextBuffer. A line's end offset
 * includes its '\n'; the last line ends at the buffer length.
 */
public interface LineMap
{
  public int getLineCount();

  public int getLineStartOffset(int line);

  public int getLineEndOffset(int line);

  /**
   * An offset equal to a line's end offset belongs to the following line.
   */
  public int getLineFromOffset(int offset);

  public TextBuffer getTextBuffer();
}
