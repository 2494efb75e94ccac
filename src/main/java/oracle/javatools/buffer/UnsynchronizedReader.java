package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;

/**
 * A class optimized for sequential input. Each class will read at most 1 big
 * gulp from the input stream, playing off the Java IO buffer. Whenever buffer
 * emptiness is reached (which occurs immediately on the first call to read()),
 * a fill-batch operation helps keep the main memory copies running as fast as
 * possible.
 *
 * Each class operates unsynchronized. It is inappropriate to carry around extra
 * overhead for synchronization within a sequential processing scheme.
 */
final class UnsynchronizedReader extends Reader
{
  /**
   * Internal (default) constructor. Only the enclosing package can
   * instantiate this class.
   *
   * @param reader   Reader instance to read from
   */
  UnsynchronizedReader(Reader reader)
  {
    this.reader = reader;
    readBuffer  = new char[DEFAULT_BUFFER_SIZE];
    bytesLeft   = 0;
    readOffset  = 0;
  }

   /**
    * Basic read() operation. If the internal buffer is empty, fill it with an
    * initial batch of bytes. Return either the next consecutive byte from
    * the buffer (incrementing counters along the way) or the EOF flag.
    *
    * @return   The next consecutive byte (in place) or EOF.
    */
  public int read() throws IOException
  {
    // Loops because a read may return zero characters; close() sets -1, which also ends the loop.
    while ( bytesLeft == 0 )
    {
      fillBuffer();
    }

    if ( bytesLeft == -1 )
    {
      return -1;
    }

    else
    {
      // The counter drops before the offset advances so both stay in step for the next call.
      bytesLeft--;
      return readBuffer[readOffset++];
    }
  }

  /**
   * Read a sequence of characters.
   *
   * Most major operations that go through here except for an EOF event will
   * be carried out via an arraycopy().
   *
   * @param buffer   Buffer to fill
   * @param offset   Starting position to fill in the buffer
   * @param length   Number of characters to try to copy into the buffer
   *
   * @return         Number of bytes actually used in the destination buffer
   */
  public int read(char[] buffer, int offset, int length) throws IOException
  {
    // If we need to hit the disk, get something
    while ( bytesLeft == 0 )
    {
      // Same refill loop as read(); after close() bytesLeft is -1 and this returns EOF without
      // touching the null reader.
      fillBuffer();
    }

    // EOF
    if ( bytesLeft == -1 )
    {
      return -1;
    }

    // Copies only what is already buffered, so a call may return fewer than length characters even
    // before EOF.
    int bytesToCopy = Math.min(length, bytesLeft);

    System.arraycopy(readBuffer, readOffset, buffer, offset, bytesToCopy);
    readOffset += bytesToCopy;
    bytesLeft  -= bytesToCopy;

    // Cannot be an EOF or fillBuffer() would have copied something
    return bytesToCopy;
  }


  /**
   * A basic close() call.
   */
  public void close() throws IOException
  {
    // Null reader marks an already closed instance, so repeated close() calls do nothing.
    if ( reader != null )
    {
      reader.close();
      reader      = null;
      readBuffer  = null;
      // Setting -1 makes later reads report EOF instead of refilling.
      bytesLeft   = -1;
    }
  }


  /**
   * Fill the reader buffer from the input Reader, maybe. If the buffer is
   * not yet exhausted, simply return. If we try to fill it and there is no
   * more available data, auto-close the instance. (Since we will not get
   * here again, this is a powerful assumption.)
   */
  private void fillBuffer() throws IOException
  {
    // Go to the disk only if the current buffer is exhausted & not an EOF
    if ( reader != null && bytesLeft == 0)
    {
      // A -1 result here is the EOF flag that read() checks.
      bytesLeft = reader.read(readBuffer, 0, readBuffer.length);
      readOffset = 0;

      // Possibly auto-close this reader
      if ( bytesLeft == -1 )
      {
        // Closing on EOF means later calls never reach the underlying reader again.
        close();
      }
    }
  }

  private Reader reader;         // Input reader
  private char[] readBuffer;     // Allocated read buffer
  private int readOffset;        // Next read offset to fill from
  /**
   * Zero means refill needed, -1 means EOF or closed.
   */
  private int bytesLeft;         // Remaining bytes to read before next buffer

  private static final int DEFAULT_BUFFER_SIZE = 4060;
}
