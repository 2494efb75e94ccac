package oracle.javatools.parser.java.v2;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.parser.ParserDriver;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Parses Java source into a SourceFile.
 */
public final class JavaParser
{
  /**
   * Parses the text of the buffer. Syntax errors are listed by
   * SourceFile.getParseErrors(). The buffer is not pinned to the file.
   *
   * @param j2se the language level: 3 for 1.5, 2 for 1.4
   */
  public static SourceFile parse(TextBuffer textBuffer, byte j2se)
  {
    ParserDriver driver = new ParserDriver();
    driver.setTextBuffer(textBuffer);
    // The lock is taken only after the driver holds the buffer; the finally releases it even when
    // parsing throws.
    textBuffer.readLock();
    try
    {
      return driver.parseFile(j2se);
    }
    finally
    {
      textBuffer.readUnlock();
    }
  }

  /**
   * Not instantiable; parse is the only entry point.
   */
  private JavaParser()
  {
  }
}
