package oracle.javatools.compare;

/**
 * Thrown when a compare of two contributors cannot be carried out.
 */
public class CompareFailedException
  extends Exception
{
  /**
   * Checked, so every caller of compare must handle a failed compare.
   */
  public CompareFailedException(String message)
  {
    super(message);
  }
}
