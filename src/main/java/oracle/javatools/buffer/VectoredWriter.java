package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A writer class optimized for a single sequential write pass. On every call
 * write to the target buffer if there is space available there. When that
 * buffer reaches capacity, allocate a new buffer and add it to the buffer
 * list.
 *
 * Each class operates unsynchronized. It is inappropriate to carry around extra
 * overhead for synchronization within a sequential processing scheme.
 */
final class VectoredWriter extends Writer
{
  /**
   * Internal (default) constructor. Only the enclosing package can
   * instantiate this class.
   */
  VectoredWriter()
  {
    bufferList = new ArrayList();
    allocateBuffer();
  }


  /**
   * Basic write() operation. Receive the next consecutive byte and put it
   * in the buffer. Allocate a new buffer any time the current buffer is filled.
   *
   * @param c     The next consecutive byte
   */
  public void write(int c) throws IOException
  {
    // A full buffer is only replaced on the next write, so toCharArray never sees an empty
    // trailing buffer.
    if ( spaceLeft == 0 )
    {
      allocateBuffer();
    }

    writeBuffer[writeOffset++] = (char) c;
    spaceLeft--;
    totalBytes++;
  }


  /*
   * Write a consecutive sequence of bytes to the current internal buffer.
   * Allocate new buffers, link them to the bufferList, and copy over
   * as much of the original array as possible.
   *
   * This optimization is based on the expectation that the source array
   * can be moved with an arraycopy operation.
   */
  public void write(char[] buffer, int offset, int length) throws IOException
  {
    int bytesToWrite = length;
    int bufferOffset = offset;

    // Splits the source across buffers; e.g. 5000 chars into an empty writer fill 4060 in the
    // first buffer and 940 in a new one.
    while ( bytesToWrite > 0 )
    {
      if ( spaceLeft == 0 )
      {
        allocateBuffer();
      }

      // Never copies past the current buffer's end.
      int bytesToCopy = Math.min(bytesToWrite, spaceLeft);

      System.arraycopy(buffer, bufferOffset, writeBuffer,
        writeOffset, bytesToCopy);

      bufferOffset   += bytesToCopy;
      writeOffset    += bytesToCopy;
      bytesToWrite   -= bytesToCopy;
      spaceLeft      -= bytesToCopy;
      totalBytes     += bytesToCopy;
    }
  }


  /**
   * Basic flush() call -- does nothing since all data is held in memory.
   */
  public void flush() throws IOException
  {
  }


  /**
   * A basic close() -- does nothing since all data is held in memory.
   */
  public void close() throws IOException
  {
  }


  /**
   * Concatenate all written characters into a single array.
   */
  public char[] toCharArray()
  {
    // Only the last buffer may be partly filled, so min() trims just that one.
    char[] outputBuffer  = new char[totalBytes];
    int outputOffset     = 0;
    int totalBytesToCopy = totalBytes;
    int listSize         = bufferList.size();

    for ( int i = 0; i < listSize; i++ )
    {
      char[] bufferToCopy = (char[]) bufferList.get(i);
      int bytesToCopy     = Math.min(totalBytesToCopy, bufferToCopy.length);

      System.arraycopy(bufferToCopy, 0, outputBuffer, outputOffset, bytesToCopy);

      outputOffset      += bytesToCopy;
      totalBytesToCopy  -= bytesToCopy;
    }
    return outputBuffer;
  }


  /**
   * Allocate a new buffer, make it the current write buffer and add it to
   * the buffer list.
   */
  private void allocateBuffer()
  {
    int listSize = bufferList.size();

    // Checks that every earlier buffer is exactly full; any other total means the counters
    // drifted.
    if ( listSize * DEFAULT_VECTOR_SIZE != totalBytes )
      throw new IllegalStateException("Bad byte count: " + totalBytes);

    writeBuffer = new char[DEFAULT_VECTOR_SIZE];
    writeOffset = 0;
    spaceLeft   = DEFAULT_VECTOR_SIZE;

    bufferList.add(writeBuffer);
  }

  private List bufferList;          // Set of internal buffers
  private char[] writeBuffer;       // Current write buffer
  private int writeOffset;          // Next write offset in the current buffer
  private int spaceLeft;            // Remaining bytes to write before next buffer
  /**
   * Counts characters, not bytes, despite the name.
   */
  private int totalBytes = 0;       // Total number of bytes

  private static final int DEFAULT_VECTOR_SIZE = 4060;
}
