package oracle.javatools.parser.css;

/**
 * Thrown by Tokenizer on a syntax error, or wrapping the exception of a
 * failed read.
 */
public class ParseException
  extends RuntimeException
{
  private Exception exception;
  private int line;
  private int column;

  public ParseException(Exception exception)
  {
    // Takes the message and cause of the failed read. Line and column stay 0.
    super(exception.getMessage(), exception);
    this.exception = exception;
  }

  public ParseException(String message, int line, int column)
  {
    // A syntax error, for which getException() returns null.
    super(message);
    this.line = line;
    this.column = column;
  }

  /**
   * Returns the exception of a failed read, or null.
   */
  public Exception getException()
  {
    return exception;
  }

  public int getLine()
  {
    return line;
  }

  public int getColumn()
  {
    return column;
  }
}
