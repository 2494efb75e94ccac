package oracle.javatools.compare.algorithm.text;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;

/**
 * Presents one line of another contributor's text buffer as a sequence of characters, so the text
 * algorithm can diff within a single line, as InlineCompareModel does for matched lines. The
 * buffer is shared with the base contributor and the line number is fixed; the length, text and
 * equality methods look up that line's offsets afresh under a read lock.
 */
final class TextLineContributor
  extends TextCompareContributor
{
  private final int _line;
  private final TextBuffer _buffer;

  TextLineContributor(TextCompareContributor baseContributor, int line)
  {
    this._buffer = baseContributor.getTextBuffer();
    this._line = line;
  }

  public String toString()
  {
    getTextBuffer().readLock();
    try
    {
      int lineStart = getTextBuffer().getLineMap().getLineStartOffset(getLineNumber());
      return new String(getTextBuffer().getChars(lineStart,getLength()));
    }
    finally
    {
      getTextBuffer().readUnlock();
    }
  }

  public int getLength()
  {
    getTextBuffer().readLock();
    try
    {
      int lineEnd = getTextBuffer().getLineMap().getLineEndOffset(getLineNumber());
      // A trailing newline is not part of the sequence: a line starting at 10 and ending at 13
      // with a newline at 12 has length 2.
      if(getTextBuffer().getChar(lineEnd-1) == '\n') lineEnd--;
      return (lineEnd - getTextBuffer().getLineMap().getLineStartOffset(getLineNumber()));
    }
    finally
    {
      getTextBuffer().readUnlock();
    }
  }

  public boolean equal(int thisIndex, SequenceCompareContributor other, int otherIndex)
  {
    final TextLineContributor otherLine = (TextLineContributor)other;
    getTextBuffer().readLock();
    otherLine.getTextBuffer().readLock();
    try
    {
      // Indexes are character positions within the line, turned into buffer offsets; the
      // whitespace setting plays no part here.
      int thisDocumentIndex = thisIndex+getTextBuffer().getLineMap().getLineStartOffset(getLineNumber());
      int thatDocumentIndex = otherIndex+otherLine.getTextBuffer().getLineMap().getLineStartOffset(otherLine.getLineNumber());
      char thisChar = getTextBuffer().getChar(thisDocumentIndex);
      char thatChar = otherLine.getTextBuffer().getChar(thatDocumentIndex);
      return (thisChar == thatChar);
    }
    finally
    {
      getTextBuffer().readUnlock();
      otherLine.getTextBuffer().readUnlock();
    }
  }

  public TextBuffer getTextBuffer()
  {
    return _buffer;
  }

  private int getLineNumber()
  {
    return _line;
  }
}
