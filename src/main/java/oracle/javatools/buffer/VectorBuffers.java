package oracle.javatools.buffer;

import java.io.IOException;

/**
 * Collects chunks of characters and joins them into one array, through a
 * VectoredWriter.
 */
final class VectorBuffers
{
  private final VectoredWriter _writer = new VectoredWriter();

  /**
   * Add the first len characters of data. The caller may not use data again.
   */
  void addBuffer(char[] data, int len)
  {
    // The IOException becomes unchecked, so addBuffer declares none.
    try
    {
      _writer.write(data, 0, len);
    }
    catch (IOException e)
    {
      // VectoredWriter works in memory only and never throws
      throw new IllegalStateException(e.toString());
    }
  }

  /**
   * Return all characters added, in order, in one array.
   */
  char[] getAllBuffers()
  {
    return _writer.toCharArray();
  }
}
