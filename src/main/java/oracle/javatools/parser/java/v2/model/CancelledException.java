package oracle.javatools.parser.java.v2.model;

/**
 * Thrown when a compile is cancelled.
 */
public class CancelledException extends RuntimeException
{
  /**
   * Unchecked, so it passes through compile code without throws clauses.
   */
  public CancelledException()
  {
  }
}
