package oracle.javatools.buffer;

/**
 * Thrown on an attempt to modify a TextBuffer in read-only mode.
 */
public class ReadOnlyException
  extends IllegalStateException
{
  /**
   * Unchecked, so callers need not catch it.
   */
  public ReadOnlyException()
  {
    super("TextBuffer is read-only");
  }
}
