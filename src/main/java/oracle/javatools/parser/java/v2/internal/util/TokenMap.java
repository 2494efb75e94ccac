/*
 * Builds two index arrays that link token positions in one parsed file to token positions in
 * another. It walks both symbol trees in step and records the start and end token indices of each
 * paired node in both directions. The constructor fills both arrays with -1, runs the dual
 * traversal, and then pairs the last token of each file with the other's. mapForward and
 * mapBackward read these arrays, and alignSelf widens a region out to the nearest mapped tokens on
 * each side.
 */
package oracle.javatools.parser.java.v2.internal.util;

import java.util.Arrays;

import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.util.OffsetPair;

/**
 *  A mapping of the tokens of one file to the tokens of a second file.
 *  This mapping only considers [starts,ends].
 *
 *  
 */
public final class TokenMap
{
  //############################################################################
  //#
  //#  DATA
  //#
  //#
  //############################################################################
  private final FileSym            fromFile;
  private final FileSym            toFile;
  
  /**
   * forwardMap[i] is the toFile token index paired with fromFile token i, or -1; backwardMap is
   * the reverse.
   */
  public final int[]               forwardMap;
  public final int[]               backwardMap;
  
    
  //############################################################################
  //#
  //#  EXECUTION
  //#
  //#
  //############################################################################
  /**
   *  Builds the mapping of the tokens of one file to the tokens of a second file.
   *  This mapping only considers [starts,ends].
   */
  public TokenMap( FileSym from, FileSym to )
  {
    fromFile = from;
    toFile = to;
    int fromCount = fromFile.tokens.tokenCount;
    forwardMap = new int[fromCount];
    // -1 is the "unmapped" sentinel that map and alignSelf test with "to >= 0".
    Arrays.fill( forwardMap, -1 );
    int toCount = toFile.tokens.tokenCount;
    backwardMap = new int[toCount];
    Arrays.fill( backwardMap, -1 );
    TokenMapTraversal tokenMapTraversal = new TokenMapTraversal( );
    from.traverseDual( to, tokenMapTraversal );
    // Each file must have at least one token, since index count-1 is written here; this pairing
    // also gives the forward end search in alignSelf a mapped stop within the array.
    forwardMap[fromCount-1] = toCount-1;
    backwardMap[toCount-1] = fromCount-1;
  }

  public int mapForward( final int fromIndex )
  {
    return map( fromIndex, forwardMap );
  }
  
  public int mapBackward( final int toIndex )
  {
    return map( toIndex, backwardMap );
  }
  
  /**
   * Any index outside the array, negative included, yields -1 instead of an exception.
   */
  private int map( int index, int[] map )
  {
    int mapped = -1;
    
    try
    {
      mapped = map[index];
    }
    catch ( ArrayIndexOutOfBoundsException e )
    {
      //fall through
    }
    
    return mapped;
  }
  
  void alignSelf( final FormatRegion region, final boolean forward )
  {
    int from, to = 0;
    int[] map;
    final OffsetPair fromIndices, toIndices;
    if ( forward ) 
    {
      map = forwardMap;
      fromIndices = region.fromIndices;
      toIndices = region.toIndices;
    }
    else
    {
      map = backwardMap;
      // For a backward alignment the two OffsetPairs swap roles, so the same search runs over the
      // to-file's indices.
      fromIndices = region.toIndices;
      toIndices = region.fromIndices;
    }
      
    from = fromIndices.getStartOffset( );
    // Moves start left to the nearest mapped token; e.g. start 5 unmapped and 4 mapped to 7 gives
    // from=4, to=7.
    while (from>=0)
    {
      to = map( from, map );
      if ( to >= 0 ) break;
      from--;
    }
    // No mapped token at or before the start, so both sides fall back to token 0.
    if ( from < 0 ) 
    { //This indicates that no index was found with a start-mapping.
      from = 0;
      to = 0;
    }
    int count = map.length;
    //else, the above loop terminated with a valid start index.
    
    //now find a matching end index
    
    int to2;
    int from2 = fromIndices.getEndOffset( );
    to2 = 0;
    while (from2<count)
    {
      to2 = map( from2, map );
      if ( to2 >= 0 ) break;
      from2++;
    }
    
    // Both OffsetPairs are updated in place, so the caller's region now holds the aligned bounds.
    fromIndices.setStartAndEnd( from, from2 );
    toIndices.setStartAndEnd( to, to2 );
  }
  
  //############################################################################
  //#
  //#  FACILITY
  //#
  //#
  //############################################################################
  private class TokenMapTraversal extends Sym.SymDualTraversal
  {
    /**
     * Highest source token index recorded so far; an index is only written when it exceeds this,
     * so a child that starts on its parent's token keeps the parent's mapping.
     */
    int lastMapped;
    
    private void init() 
    {
      lastMapped = -1;
    }
    
    protected boolean enter( final Sym source, final Sym map )
    {
      // Kinds 71 and 70 and their subtrees are not mapped at all.
      if ( source.symKind == 71 )
      {
        return false;
      }
      if ( source.symKind == 70 )
      {
        return false;
      }
      // A null map means the source node has no counterpart in the target tree.
      if ( map != null ) 
      {
        int start = source.getStartIndex();
        if ( start >= 0 )
        {
          if ( lastMapped < start ) 
          {
            int startMap = map.getStartIndex();
            if ( startMap >= 0 )
            {
              forwardMap[start] = startMap;
              backwardMap[startMap] = start;
              lastMapped = start;
            }
          }
        }
      }
      //else don't map it.

      if ( source.symKind == 64 )
      {
        // Unlike kinds 71 and 70, kind 64 returns false only after its start has been recorded.
        return false;
      }
      return true;
    }
    
    protected boolean leave( final Sym source, final Sym map )
    {
      if ( map != null ) 
      {
        int end = source.getEndIndex();
        if ( end >= 0 )
        {
          // For example, with lastMapped 12 an end of 15 is written, but an end of 12 or lower is
          // skipped.
          if ( lastMapped < end ) 
          {
            int endMap = map.getEndIndex();
            if ( endMap >= 0 )
            {
              // A bad index is logged with the node's description and the traversal carries on.
              try
              {
                forwardMap[end] = endMap;
              }
              catch ( ArrayIndexOutOfBoundsException e )
              {
                System.err.println("Length is "+TokenMap.this.forwardMap.length);
                source.describeSelf( 0 );
                e.printStackTrace();
              }
              try
              {
                backwardMap[endMap] = end;
              }
              catch ( ArrayIndexOutOfBoundsException e )
              {
                System.err.println("Length is "+TokenMap.this.backwardMap.length);
                map.describeSelf( 0 );
                e.printStackTrace();
              }
              lastMapped = end;
            }
          }
        }
      }
      return true;
    }
    
    private TokenMapTraversal()
    {
      init();
    }
  }
}
