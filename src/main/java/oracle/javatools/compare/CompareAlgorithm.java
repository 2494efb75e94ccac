package oracle.javatools.compare;

/**
 * Compares two contributors of the kinds it accepts and builds their
 * compare model.
 */
public abstract class CompareAlgorithm
{
  /**
   * True if this algorithm accepts both contributors, in this order.
   */
  public abstract boolean canCompare(CompareContributor first, CompareContributor second);

  public abstract CompareModel compare(CompareContributor first, CompareContributor second)
    throws CompareFailedException;
}
