package oracle.javatools.buffer;

/**
 * Thrown when a TextBuffer that has expired is asked for.
 */
public class ExpiredTextBufferException
  extends IllegalStateException
{
  /**
   * Unchecked, so callers need not declare it.
   */
  public ExpiredTextBufferException()
  {
    super("TextBuffer has expired");
  }
}
