package oracle.javatools.compare.algorithm.sequence;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.compare.CompareAlgorithm;
import oracle.javatools.compare.ContributorKind;

/**
 * Compares two sequence contributors with the greedy O((N+M)D) difference
 * algorithm of E. Myers, after setting aside their common prefix and suffix.
 */
public abstract class SequenceCompareAlgorithm
  extends CompareAlgorithm
{
  /**
   * The largest number of inserted plus removed elements that is searched
   * for; beyond it the compare is too complex.
   */
  private static final int MAX_EDIT_DISTANCE = 4000;

  /**
   * Returns the runs of differing elements in order, or null when the
   * contributors differ in more than MAX_EDIT_DISTANCE elements.
   */
  protected DifferenceBlock[] getDifferences(SequenceCompareContributor first,
                                             SequenceCompareContributor second)
  {
    // Both ends are exclusive; the suffix loop below moves them in.
    int firstEnd = first.getLength();
    int secondEnd = second.getLength();
    int prefix = 0;
    while((prefix < firstEnd) && (prefix < secondEnd) &&
          first.equal(prefix,second,prefix))
      prefix++;
    // Stops at prefix so the suffix never overlaps the prefix. For ABC against ABBC, prefix is 2
    // and only the C is trimmed.
    while((firstEnd > prefix) && (secondEnd > prefix) &&
          first.equal(firstEnd-1,second,secondEnd-1))
    {
      firstEnd--;
      secondEnd--;
    }
    int n = firstEnd-prefix;
    int m = secondEnd-prefix;
    // Identical sequences have no difference blocks.
    if((n == 0) && (m == 0)) return new DifferenceBlock[0];
    // One side is empty, so there is a single block: ABC against ABBC gives n 0 and m 1, so first
    // start 2 length 0, second start 2 length 1.
    if((n == 0) || (m == 0))
      return new DifferenceBlock[] { createBlock(prefix,n,prefix,m) };

    // trace.get(d)[(k+d)/2] is the furthest x reached on diagonal k = x-y
    // with d edits
    List trace = new ArrayList();
    // d never exceeds n+m, so k-1 and k+1 stay within -offset..offset, and offset+k indexes
    // 0..2*offset.
    int offset = n+m+1;
    int[] v = new int[2*offset+1];
    int d = 0;
    search:
    for(;; d++)
    {
      // Memory and time grow with d, since trace keeps d+1 snapshots.
      if(d > MAX_EDIT_DISTANCE) return null;
      int[] snapshot = new int[d+1];
      for(int k = -d; k <= d; k += 2)
      {
        int x;
        // Step down from diagonal k+1 (an insertion, x unchanged) or right from k-1 (a removal,
        // x+1). The backtrack must use the same tie rule.
        if((k == -d) || ((k != d) && (v[offset+k-1] < v[offset+k+1])))
          x = v[offset+k+1];
        else
          x = v[offset+k-1]+1;
        int y = x-k;
        // Follows the run of equal elements; indexes are shifted by prefix into the full
        // sequences.
        while((x < n) && (y < m) && first.equal(prefix+x,second,prefix+y))
        {
          x++;
          y++;
        }
        v[offset+k] = x;
        // (k+d)/2 maps k = -d, -d+2 .. d onto 0..d.
        snapshot[(k+d)/2] = x;
        if((x >= n) && (y >= m))
        {
          trace.add(snapshot);
          break search;
        }
      }
      trace.add(snapshot);
    }

    // Walk back from (n,m) marking the removed and inserted elements
    boolean[] removed = new boolean[n];
    boolean[] inserted = new boolean[m];
    int x = n;
    int y = m;
    // Each step undoes one edit. previous holds x after the run on the earlier diagonal, so the
    // equal run is skipped implicitly.
    for(; d > 0; d--)
    {
      int[] previous = (int[])trace.get(d-1);
      int k = x-y;
      boolean down = (k == -d) ||
        ((k != d) && (previous[(k-1+d-1)/2] < previous[(k+1+d-1)/2]));
      int previousK = down ? k+1 : k-1;
      // Same (k+d)/2 indexing as the forward pass, with d-1.
      int previousX = previous[(previousK+d-1)/2];
      int previousY = previousX-previousK;
      // Going down inserts second[previousY]; going right removes first[previousX].
      if(down) inserted[previousY] = true;
      else removed[previousX] = true;
      x = previousX;
      y = previousY;
    }

    List blocks = new ArrayList();
    int i = 0;
    int j = 0;
    // Unmarked elements are equal in number on both sides and match in order, so they are stepped
    // over in pairs. Each run of removals and insertions becomes one block.
    while((i < n) || (j < m))
    {
      if((i < n) && (j < m) && !removed[i] && !inserted[j])
      {
        i++;
        j++;
        continue;
      }
      int firstStart = i;
      int secondStart = j;
      while((i < n) && removed[i]) i++;
      while((j < m) && inserted[j]) j++;
      // Starts are shifted back by prefix to full-sequence indexes.
      blocks.add(createBlock(prefix+firstStart,i-firstStart,prefix+secondStart,j-secondStart));
    }
    return (DifferenceBlock[])blocks.toArray(new DifferenceBlock[blocks.size()]);
  }

  /**
   * The ancestor fields and the id stay 0.
   */
  private static DifferenceBlock createBlock(int firstStart, int firstLength,
                                             int secondStart, int secondLength)
  {
    DifferenceBlock block = new DifferenceBlock(DifferenceBlock.TYPE_CHANGE);
    block.setStart(ContributorKind.FIRST,firstStart);
    block.setLength(ContributorKind.FIRST,firstLength);
    block.setStart(ContributorKind.SECOND,secondStart);
    block.setLength(ContributorKind.SECOND,secondLength);
    return block;
  }
}
