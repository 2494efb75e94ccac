package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Converts CR, LF and CRLF separators in incoming text to LF and records which separator was most
 * common, in one pass over the data.
 */
abstract class EOLNormalizer
{
  private int _countCR;
  private int _countLF;
  private int _countCRLF;
  protected VectorBuffers _buffers;
  /**
   * Set when the last stored character was a CR, so that an LF arriving next, even at the start of
   * the following chunk, is recognised as the second half of a CRLF.
   */
  private boolean _pushedCR;
  private String _eolType;
  private static final int DEFAULT_BUFFER_SIZE = 4096;

  /**
   *  Return the type of EOL encountered in the buffer most recently processed
   *  by 'normalizeData'.
   */
  public String getEOLType()
  {
    return _eolType;
  }
  
  protected void setEOLType(String eolType)
  {
    _eolType = eolType;
  }

  /**
   *  Return a copy of the given buffer data array, since it will be modified
   *  when normalized.
   */
  protected char[] copyData(char[] data)
  {
    char[] copy = new char[data.length];
    System.arraycopy(data, 0, copy, 0, data.length);
    return copy;
  }

  /**
   *  Initialize counters and default data
   */
  protected void processStart()
  {
    _countCRLF = 0;
    _countLF = 0;
    _countCR = 0;
    _pushedCR = false;
  }
  
  /**
   *  Process the specified buffer data, converting each type EOL separator
   *  to LF.
   *  <p>
   *  <Ul>
   *  <Li> convert every CR to LF, and every CRLF pair to a single LF
   *  <Li> count each CRLF pair, solitary LF and solitary CR encountered
   *  </Ul>
   *  
   *  The normalized data, where each EOL is LF, is added to the buffer vector.
   */
  protected void process(char[] data, int total)
  {    
    // track where the new LF goes and the old data is read
    int to = 0;
    int from = 0;

    // scan through the data looking for tricky EOLs
    while (from < total)
    {
      // Writing never runs ahead of reading, since each character read stores at most one, so the
      // array is compacted in place; "a\r\nb" of length 4 becomes "a\nb" with to ending at 3.
      char ch = data[from++];

      // check for CR-only and CRLF sequences
      if (_pushedCR)
      {
        // the previous character was a CR
        _pushedCR = false;
        
        if (ch == '\n')
        {
          // handle CR+LF combos
          _countCRLF++;
          
          // the CR was already stored as LF, so drop this LF
          continue;
        }
        // The CR was not followed by LF, so it counts as a solitary CR; the current character then
        // falls through and is handled normally.
        _countCR++;
      }

      // always store whatever we're about to
      if (ch == '\r')
      {
        // The CR is stored as LF right away, so a following LF is dropped rather than stored a
        // second time.
        _pushedCR = true;
        ch = '\n';                    // store the CR as LF
      }
      else if (ch == '\n')
      {
        _countLF++;
      }
      data[to++] = ch;
    }
    // The array itself is handed over, so callers must not reuse or refill it after this call.
    _buffers.addBuffer(data, to);
  }
  
  /**
   *  Return the normalized buffer data.
   */
  protected char[] processFinish()
  {
    // check for a pending CR at the end of the last buffer
    if (_pushedCR)
    {
      // A CR as the very last character has no LF after it, so it counts as solitary.
      _countCR++;
    }
    
    // check for the largest EOL count
    int count = _countCRLF;
    String eolType = "\r\n";

    // Strict comparisons mean ties go to CRLF first, then LF, so CR wins only with a strictly
    // larger count.
    if (_countLF > count)
    {
      count = _countLF;
      eolType = "\n";
    }
    if (_countCR > count)
    {
      count = _countCR;
      eolType = "\r";
    }
    
    // With no separators at all, the EOL type set at construction is kept.
    if (count > 0)
    {
      setEOLType(eolType);
    }
    return _buffers.getAllBuffers();
  }
  
  /**
   *  Initialize our EOL counters and buffer vector before processing rolls in.
   */
  private void initialize()
  {
    _countCR = 0;
    _countLF = 0;
    _countCRLF = 0;
    // A new buffer vector per normalizer, so output from separate instances never mixes.
    _buffers = new VectorBuffers();
    _pushedCR = false;
    _eolType = AbstractTextBuffer.platformEOLType;
  }

  public abstract char[] normalizeData() throws IOException;
  
  static EOLNormalizer getNormalizer(char[] data)
  {
    return new ArrayNormalizer(data);
  }
  
  static EOLNormalizer getNormalizer(Reader reader)
  {
    return new ReaderNormalizer(reader);
  }
  
  static EOLNormalizer getNormalizer(FileChannel channel
                                   , CharsetDecoder decoder)
  {
    return new ChannelNormalizer(channel, decoder);
  }
  
  /*-----------------------------------------------------------------*
   *       P R I V A T E   C L A S S E S 
   *-----------------------------------------------------------------*/
  private static class ArrayNormalizer extends EOLNormalizer
  {
    private char[] _data;
    private ArrayNormalizer(char[] data)
    {
      _data = data;
    }
    public char[] normalizeData()
    {
      // A null source gives the shared empty array and leaves the EOL type at its initial value.
      if (_data == null)
      {
        return AbstractTextBuffer.EMPTY_CHARS;
      }
      
      // Processing rewrites the array in place, so a copy keeps the caller's data unchanged.
      char[] copy = copyData(_data);
      processStart();
      process(copy, copy.length);
      char[] bufferData = processFinish();
      
      return (bufferData);
    }
  }
  
  private static class ReaderNormalizer extends EOLNormalizer
  {
    private Reader _reader;
    private ReaderNormalizer(Reader reader)
    {
      _reader = reader;
    }
    public char[] normalizeData() throws IOException
    {
      if (_reader == null)
      {
        return AbstractTextBuffer.EMPTY_CHARS;
      }
      
      processStart();
      
      while (true)
      {
        // A fresh array each time, because process keeps a reference to every chunk.
        char[] buffer = new char[DEFAULT_BUFFER_SIZE];
        
        int charsRead = _reader.read(buffer);
        
        if (charsRead == -1)
        {
          break;
        }
        process(buffer, charsRead);
      }
      // The reader is closed only when the end is reached; an exception from read leaves it open.
      _reader.close();
      
      return processFinish();
    }
  }
  
  private static class ChannelNormalizer extends EOLNormalizer
  {
    private FileChannel _channel;
    private CharsetDecoder _decoder;
    
    private ChannelNormalizer(FileChannel channel, CharsetDecoder decoder)
    {
      _channel = channel;
      _decoder = decoder;
    }

    public char[] normalizeData() throws IOException
    {
      if (_channel == null)
      {
        return AbstractTextBuffer.EMPTY_CHARS;
      }
      if (_decoder == null)
      {
        throw new IOException("no charset converter");
      }
      
      byte[] byteData = new byte[DEFAULT_BUFFER_SIZE];
      ByteBuffer byteBuffer = ByteBuffer.wrap(byteData);
      processStart();
      _decoder.reset();
      
      while (true)
      {
        // A fresh array each time, because process keeps a reference to every chunk.
        char[] charData = new char[DEFAULT_BUFFER_SIZE];
        CharBuffer charBuffer = CharBuffer.wrap(charData);
        
        // Bytes the previous decode call left over, the start of a character split across two
        // reads, stay at the front of the buffer and are decoded with the bytes read next.
        int bytesRead  = _channel.read(byteBuffer);
        boolean endOfInput = (bytesRead == -1);
        
        byteBuffer.flip();
        CoderResult result = _decoder.decode(byteBuffer, charBuffer, endOfInput);
        if (result.isError())
        {
          _channel.close();
          result.throwException();
        }
        if (endOfInput)
        {
          _decoder.flush(charBuffer);
        }
        byteBuffer.compact();
        charBuffer.flip();
        
        // Only the characters produced by this decode call are processed.
        process(charData, charBuffer.remaining());
        if (endOfInput)
        {
          break;
        }
      }
      _channel.close();
      return processFinish();
    }
  }

  /**
   * Every subclass starts from the platform EOL type with zero counts and an empty buffer vector.
   */
  EOLNormalizer()
  {
    initialize();
  }
}
