package oracle.javatools.compare;

/**
 * A single difference found by a compare.
 */
public interface CompareDifference
{
  /**
   * Start and length are per contributor, as one difference spans different ranges in each input.
   */
  public int getStart(ContributorKind contributor);

  public int getLength(ContributorKind contributor);

  public boolean isConflict();

  public boolean isResolved();
}
