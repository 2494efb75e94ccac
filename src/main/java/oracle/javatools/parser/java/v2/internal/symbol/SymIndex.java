package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * The token index of a file: for each token the innermost node that
 * owns it, for fast lookup of the node at a character offset.
 */
public final class SymIndex
{
  private final Sym[] indexSyms;
  private final TokenArray indexTokens;

  public SymIndex(FileSym file)
  {
    indexTokens = file.tokens;
    int count = (indexTokens != null) ? indexTokens.tokenCount : 0;
    indexSyms = new Sym[count];
    // An empty or missing token array leaves the index empty, and getSymAt then always returns
    // null.
    if(count > 0)
      file.indexSelf(indexSyms, 0, indexTokens);
  }

  /**
   * The innermost node at the character offset, or null when no token
   * covers it.
   */
  public Sym getSymAt(int offset)
  {
    int count = indexSyms.length;
    if(count == 0)
      return null;
    int[] starts = indexTokens.tokenStarts;
    int[] ends = indexTokens.tokenEnds;
    int lo = 0;
    int hi = count - 1;
    while(lo <= hi)
    {
      // The unsigned shift keeps the midpoint non-negative even if lo + hi overflows.
      int mid = (lo + hi) >>> 1;
      if(offset < starts[mid])
        hi = mid - 1;
      else if(offset >= ends[mid] && !(offset == ends[mid] && mid == count - 1))
        lo = mid + 1;
      else
        return indexSyms[mid];
    }
    return null;
  }
}
