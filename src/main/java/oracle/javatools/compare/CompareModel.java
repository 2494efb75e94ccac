package oracle.javatools.compare;

/**
 * The result of a compare: its contributors and the differences between them.
 */
public interface CompareModel
{
  /**
   * May return null for a kind the compare lacks; WedgeCompareView checks before use.
   */
  public CompareContributor getContributor(ContributorKind contributor);

  public int getDifferenceCount();

  public int[] getDifferenceTypeCounts();

  public CompareDifference[] getDifferences();

  public int getConflictCount();

  public int getResolvedCount();
}
