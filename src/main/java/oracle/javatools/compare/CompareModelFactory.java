/*
 * Asks each algorithm in ALGORITHMS, in array order, whether it can compare the two contributors,
 * and returns the model built by the first one that accepts.
 */
package oracle.javatools.compare;

import oracle.javatools.compare.algorithm.text.TextCompareAlgorithm;

/**
 * Builds the compare model of two contributors with the first algorithm
 * that accepts them.
 */
public final class CompareModelFactory
{
  private static final CompareAlgorithm[] ALGORITHMS =
  {
    new TextCompareAlgorithm()
  };

  private CompareModelFactory()
  {
  }

  public static CompareModel createCompareModel(CompareContributor first, CompareContributor second)
    throws CompareFailedException
  {
    for(int i = 0; i < ALGORITHMS.length; i++)
    {
      if(ALGORITHMS[i].canCompare(first,second))
        return ALGORITHMS[i].compare(first,second);
    }
    // Reached only when every algorithm in the array declines the pair.
    throw new CompareFailedException("No compare algorithm for "+first+" and "+second);
  }
}
