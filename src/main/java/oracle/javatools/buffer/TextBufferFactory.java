package oracle.javatools.buffer;

/**
 * Creates the TextBuffer implementations.
 */
public final class TextBufferFactory
{
  private TextBufferFactory()
  {
  }

  /**
   * Create an empty TextBuffer of the default kind, suited to editing.
   */
  public static TextBuffer createTextBuffer()
  {
    return createGapTextBuffer();
  }

  /**
   * Create an empty TextBuffer held in one array, suited to text built up
   * mostly by appending.
   */
  public static TextBuffer createArrayTextBuffer()
  {
    // Each buffer gets its own lock, so buffers never block each other.
    return new ArrayTextBuffer(new ReadWriteLock());
  }

  /**
   * Create an empty TextBuffer with a gap at the edit point, suited to
   * interactive editing.
   */
  public static TextBuffer createGapTextBuffer()
  {
    return new GapTextBuffer(new ReadWriteLock());
  }

  /**
   * Create an unmodifiable ReadTextBuffer over the given text.
   */
  public static ReadTextBuffer createReadTextBuffer(String text)
  {
    // toCharArray gives a fresh array owned only by the new buffer.
    return new ArrayReadTextBuffer(text.toCharArray());
  }
}
