/*
 * Diffs text contributors by running the inherited sequence difference search over them and
 * wrapping the resulting blocks, with both contributors, in a two-way TextCompareModel.
 */
package oracle.javatools.compare.algorithm.text;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareAlgorithm;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;

public class TextCompareAlgorithm
  extends SequenceCompareAlgorithm
{
  public TextCompareAlgorithm()
  {
  }

  public boolean canCompare(CompareContributor first, CompareContributor second)
  {
    return ((first instanceof TextCompareContributor) &&
            (second instanceof TextCompareContributor));
  }

  public CompareModel compare(CompareContributor first, CompareContributor second)
    throws CompareFailedException
  {
    DifferenceBlock diffs[] = super.getDifferences((SequenceCompareContributor)first,
                                                   (SequenceCompareContributor)second);
    // A null result from the inherited search becomes a CompareFailedException rather than an
    // empty model; the casts above assume canCompare returned true for this pair.
    if(diffs == null) throw new CompareFailedException("Too complex");
    return new TextCompareModel((TextCompareContributor)first,
                                (TextCompareContributor)second,
                                diffs);
  }
}
