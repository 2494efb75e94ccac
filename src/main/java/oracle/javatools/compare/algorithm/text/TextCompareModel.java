package oracle.javatools.compare.algorithm.text;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;

/**
 * Holds the result of a two- or three-way comparison: the compared contributors, an optional
 * ancestor, and the array of difference blocks that the counting and reporting methods scan.
 * getDifferenceBlocks hands out the stored array itself, and createInstance reuses the same
 * contributors with a new block array.
 */
public class TextCompareModel
  implements CompareModel
{
  private final CompareContributor _firstContributor;
  private final CompareContributor _secondContributor;
  private final CompareContributor _ancestor;
  private DifferenceBlock[] _differences;

  public TextCompareModel(CompareContributor first, CompareContributor second, DifferenceBlock[] differences)
  {
    this(first,second,null,differences);
  }

  /**
   * The two-argument constructor passes a null ancestor, so getContributor(ANCESTOR) then returns
   * null.
   */
  public TextCompareModel(CompareContributor first, CompareContributor second,
                          CompareContributor ancestor, DifferenceBlock[] differences)
  {
    _firstContributor = first;
    _secondContributor = second;
    _ancestor = ancestor;
    _differences = differences;
  }

  public TextCompareModel createInstance(DifferenceBlock[] differences)
  {
    return new TextCompareModel(_firstContributor,_secondContributor,_ancestor,differences);
  }

  public CompareContributor getContributor(ContributorKind contrib)
  {
    if(contrib == ContributorKind.FIRST) return _firstContributor;
    if(contrib == ContributorKind.SECOND) return _secondContributor;
    if(contrib == ContributorKind.ANCESTOR) return _ancestor;
    // Any kind other than the three known ones, including null, is rejected.
    throw new IllegalArgumentException("Unknown contributor kind: "+contrib);
  }

  public int getDifferenceCount()
  {
    return _differences.length;
  }

  public int[] getDifferenceTypeCounts()
  {
    // Slots hold additions, removals and changes in that order, each judged from FIRST to SECOND;
    // a block is counted in every slot whose test it passes, and an empty array yields three
    // zeros.
    int[] count = new int[3];
    for(int i = 0; i < _differences.length; i++)
    {
      DifferenceBlock db = _differences[i];
      if(db.isAddition(ContributorKind.FIRST,ContributorKind.SECOND))
        count[0]++;
      if(db.isRemoval(ContributorKind.FIRST,ContributorKind.SECOND))
        count[1]++;
      if(db.isChange(ContributorKind.FIRST,ContributorKind.SECOND))
        count[2]++;
    }

    return count;
  }

  public CompareDifference[] getDifferences()
  {
    return getDifferenceBlocks();
  }

  public DifferenceBlock[] getDifferenceBlocks()
  {
    return _differences;
  }

  public String toString()
  {
    StringBuffer str = new StringBuffer();
    // Each block gets a line such as "CB0: " followed by its own text, numbered from zero.
    for(int i = 0; i < _differences.length; i++)
    {
      str.append("CB");
      str.append(String.valueOf(i));
      str.append(": ");
      str.append(_differences[i].toString());
      str.append("\n");
    }
    return str.toString();
  }

  public int getConflictCount()
  {
    int n = 0;
    for(int i = 0; i < _differences.length; i++)
      if(_differences[i].isConflict())
        n++;    
    return n;
  }

  public int getResolvedCount()
  {
    int n = 0;
    for(int i = 0; i < _differences.length; i++)
      if(_differences[i].isResolved()) 
        n++;    
    return n;
  }
    
  public void evaluateOffsets()
  {
    for(int i = 0; i < _differences.length; i++)
    {
      // Only offset-based blocks have offsets to recompute; other blocks are left as they are.
      if(_differences[i] instanceof OffsetDifferenceBlock)
        ((OffsetDifferenceBlock)_differences[i]).evaluateOffets();
    }
  }
}
