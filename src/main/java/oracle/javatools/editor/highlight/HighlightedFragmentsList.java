/*
 * Keeps highlighted fragments as three parallel arrays of style, start and end, ordered by offset
 * and never overlapping. add splits existing fragments where a new range crosses their edges. Each
 * piece of the overlap then takes whichever style has the higher priority. Styles are first
 * resolved by name through the registry, so setHighlightRegistry must be called before add or
 * addSentinel. get hands out one reused fragment object, so callers read its fields before the
 * next call.
 */
package oracle.javatools.editor.highlight;

/**
 * represents a list of non-overlapping highlighted fragments of text.
 * These are very cheap to allocate and hence do not support an Iterator-style access.
 */
public final class HighlightedFragmentsList
{
  private static final int DEFAULT_LIST_SIZE = 32;
  private static final float DEFAULT_PADDING = .25f;
  /**
   * Entry i of the three arrays together describes one fragment; only the first numFragments
   * entries are in use.
   */
  private HighlightStyle[] fragmentStyleList;
  private int[] fragmentStartList;
  private int[] fragmentEndList;
  private int numFragments;
  private HighlightStyle sentinelStyle;
  private int preferredSize = DEFAULT_LIST_SIZE;
  /**
   * The single object returned by every get call, overwritten each time and reset by clear.
   */
  private HighlightedFragment cachedFragment;
  private HighlightRegistry highlightRegistry;

  public HighlightedFragmentsList()
  {
    fragmentStyleList = null;
    fragmentStartList = null;
    fragmentEndList = null;
    numFragments = 0;
    preferredSize = preferredSize;
    cachedFragment = new HighlightedFragment(null, -1, -1);

    highlightRegistry = null;
    ensureCapacity(preferredSize);
  }

  /**
   * set the highlight registry for bulding this fragments list.
   */
  public void setHighlightRegistry(HighlightRegistry registry)
  {
    highlightRegistry = registry;
  }

  /**
   * ensure the list can hold at least a certain number of elements.
   */
  private void ensureCapacity(int newSize)
  {
    // The first allocation uses the exact size requested. Later growth adds 25 percent, so needing
    // 33 slots with 32 allocated gives 33 + 8 = 41.
    int oldSize = fragmentStyleList==null?0:fragmentStyleList.length;
    if(oldSize>=newSize)return;

    if(fragmentStyleList!=null)
    {
      int increment = (int)(newSize*DEFAULT_PADDING);
      newSize +=increment;
    }
    HighlightStyle[] newFragmentHighlightList = new HighlightStyle[newSize];
    int[] newFragmentStartList = new int[newSize];
    int[] newFragmentEndList = new int[newSize];
    if(numFragments>0)
    {
      System.arraycopy(fragmentStyleList,0, newFragmentHighlightList, 0, oldSize);
      System.arraycopy(fragmentStartList,0, newFragmentStartList,0 , oldSize);
      System.arraycopy(fragmentEndList,0, newFragmentEndList, 0, oldSize);
    }

    fragmentStyleList = newFragmentHighlightList;
    fragmentStartList = newFragmentStartList;
    fragmentEndList = newFragmentEndList;
  }

  /**
   * shift all elements at and after index over by count.
   */
  private void shiftDown(int index, int count)
  {
    // Moves entries index to numFragments-1 up by count slots, leaving the old values in the gap.
    // The caller must overwrite the gap and raise numFragments.
    ensureCapacity(numFragments+count);
    int numFragmentsToShift = numFragments-index;
    System.arraycopy(fragmentStyleList,index,fragmentStyleList,index+count,numFragmentsToShift);
    System.arraycopy(fragmentStartList,index,fragmentStartList,index+count,numFragmentsToShift);
    System.arraycopy(fragmentEndList,index,fragmentEndList,index+count,numFragmentsToShift);
  }

  private HighlightStyle getRealStyle(HighlightStyle highlightStyle)
  {
    // Styles are matched by name, so the stored style is the registry's instance rather than the
    // one passed in.
    if(highlightRegistry==null)
    {
      throw new IllegalStateException("cannot add style without registry");
    }

    HighlightStyle realStyle;
    String styleName = highlightStyle.getName();
    realStyle = highlightRegistry.lookupStyle(styleName);
    return realStyle;
  }

  public void addSentinel(HighlightStyle highlightStyle)
  {
    HighlightStyle realStyle = getRealStyle(highlightStyle);
    if(realStyle==null)
    {
      System.err.println("Could not find highlight: " + highlightStyle.getName());
      return;
    }
    if(!realStyle.getEnabled())return;
    
    // Only the highest-priority enabled sentinel is kept; on equal priority the first one stays.
    if(sentinelStyle==null) sentinelStyle = realStyle;
    else if (realStyle.getPriority()>sentinelStyle.getPriority())sentinelStyle = realStyle;
  }
  public HighlightStyle getSentinel()
  {
    return sentinelStyle;
  }


  /**
   * add a highlighted fragment.
   */
  public void add(HighlightStyle highlightStyle, int startOffset, int endOffset)
  {
    // Example: with [10,20) in style A of priority 1, adding B of priority 2 over [5,15) gives
    // [5,10) B, [10,15) B and [15,20) A.
    HighlightStyle realStyle = getRealStyle(highlightStyle);
    if(realStyle==null)
    {
      System.err.println("Could not find highlight: " + highlightStyle.getName());
      return;
    }

    if(!realStyle.getEnabled())return;
    //start in position
    int index = 0;
    // Each pass handles the part of the range up to the end of one existing fragment. An empty or
    // reversed range adds nothing.
    while(endOffset>startOffset)
    {
      while(index<numFragments && startOffset>=fragmentEndList[index])index++;
      
      // The range starts after every fragment, so it is appended whole.
      if(index==numFragments)
      {
        // end of list, out of list!
        ensureCapacity(numFragments+1);
        numFragments++;
        fragmentStyleList[index] = realStyle;
        fragmentStartList[index] = startOffset;
        fragmentEndList[index] = endOffset;
        return;
      }
      // The range fits in the gap before this fragment, so it is inserted at index unchanged.
      if(endOffset<=fragmentStartList[index])
      {
        // we're before the current fragment.
        shiftDown(index,1);
        numFragments++;
        fragmentStyleList[index] = realStyle;
        fragmentStartList[index] = startOffset;
        fragmentEndList[index] = endOffset;
        return;
      }
      else
      {
        // inside the fragment.
        int oldStartOffset = fragmentStartList[index];
        int oldEndOffset = fragmentEndList[index];
        HighlightStyle oldHighlightStyle = fragmentStyleList[index];
        // The old fragment starts earlier, so it is split at startOffset; its head keeps the old
        // style, and index moves to the overlapping tail.
        if(oldStartOffset<startOffset)
        {
          // we overlap the 'current' fragment  with a leading segment
          shiftDown(index,1);
          numFragments++;
          fragmentEndList[index] = startOffset;
          index++;

          fragmentStyleList[index] = oldHighlightStyle;
          fragmentStartList[index] = startOffset;
          fragmentEndList[index] = oldEndOffset;

          oldStartOffset = startOffset;

        }
        else if(oldStartOffset > startOffset)
        {
          // the segment currently starts after our start position
          shiftDown(index,1);
          numFragments++;
          fragmentStyleList[index] = realStyle;
          fragmentStartList[index] = startOffset;
          fragmentEndList[index] = oldStartOffset;

          //now have the right starts, one in deeper than the other
          startOffset = oldStartOffset;
          index++;
        }
        // The old fragment ends later, so its part past endOffset is split off with the old style,
        // leaving index covering exactly the overlap.
        if(oldEndOffset>endOffset)
        {
          // the segment currently ends after our end position
          shiftDown(index+1,1);
          numFragments++;

          fragmentEndList[index] = endOffset;
          fragmentStartList[index+1] = endOffset;
          fragmentEndList[index+1] = oldEndOffset;
          fragmentStyleList[index+1] = oldHighlightStyle;

          //now have the right ends
          oldEndOffset = endOffset;
        }

        // On equal priority the existing style wins.
        if(realStyle.getPriority()>oldHighlightStyle.getPriority())
        {
          fragmentStyleList[index] = realStyle;
        }

        // continue with the remainder after the handled fragment
        startOffset = oldEndOffset;
      }
    }
  }
  public void clear()
  {
    numFragments = 0;
    sentinelStyle = null;
    int listSize = fragmentStyleList.length;
    // Entries are reset to null and -1, but the arrays keep their capacity for reuse.
    for(int i = 0 ; i<listSize ; i++)
    {
      fragmentStyleList[i] = null;
      fragmentStartList[i] = -1;
      fragmentEndList[i] = -1;
    }
    cachedFragment.highlightStyle = null;
    cachedFragment.startOffset = -1;
    cachedFragment.endOffset = -1;
  }

  public int size()
  {
    return numFragments;
  }
  public HighlightedFragment get(int index)
  {
    if(index<0 || index>=numFragments) throw new IndexOutOfBoundsException("Index out of bounds: "+index);
    // The bounds check uses numFragments, not array length, so slots beyond the used entries are
    // never exposed.
    cachedFragment.highlightStyle = fragmentStyleList[index];
    cachedFragment.startOffset = fragmentStartList[index];
    cachedFragment.endOffset = fragmentEndList[index];
    return cachedFragment;
  }
}
