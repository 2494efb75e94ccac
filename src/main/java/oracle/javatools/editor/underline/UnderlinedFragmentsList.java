package oracle.javatools.editor.underline;

/**
 * A list of underlined fragments, each with a style and a start and end offset.
 * The number of fragments is maintained separately from the capacity
 * of the internal arrays.
 */
public final class UnderlinedFragmentsList
  {

  // This is the default initial list size
  private static final int DEFAULT_LIST_SIZE = 16;

  // When the list grows, how much padding should be added
  private static final float DEFAULT_PADDING = 0.25f;


  // Each fragment is held as three parallel arrays
  private UnderlineStyle[] fragmentStyleList;
  /**
   * Start and end offsets are parallel to fragmentStyleList; slot i of all three arrays describes
   * one fragment, and add keeps fragments sorted by start and non-overlapping.
   */
  private int[] fragmentStartList;
  private int[] fragmentEndList;
  // This is the number of fragments. It is distinct from the size of the arrays
  private int numFragments;
  // This is the initial size of the arrays
  private int preferredSize = DEFAULT_LIST_SIZE;

  // This is my cached fragment
  private UnderlinedFragment cachedFragment;
  // This is the underline registry used for looking up presentation for styles
  private UnderlineRegistry underlineRegistry;

  /**
   * Create a new fragments list.
   *
   * Note that this class is NOT Object.clone() safe.
   *
   * @post create an empty list
   */
  public UnderlinedFragmentsList()
    {
    // The arrays start null so that ensureCapacity allocates exactly preferredSize with no growth
    // padding.
    this.fragmentStyleList = null;
    this.fragmentStartList = null;
    this.fragmentEndList   = null;
    this.numFragments      = 0;
    this.preferredSize     = DEFAULT_LIST_SIZE;
    // A single reusable fragment is handed out by get, so each call overwrites what the previous
    // call returned.
    this.cachedFragment    = new UnderlinedFragment();
    this.underlineRegistry = null;
    ensureCapacity(preferredSize);
    }

  /**
   * Associate with this underline model a registry of underline
   * styles.
   *
   * @param registry   a registry of known underline styles
   */
  public void setUnderlineRegistry(final UnderlineRegistry registry)
    {
    this.underlineRegistry = registry;
    }


  /**
   * Ensure internal data structures are properly initialized with
   * the necessary capacity. 
   *
   * @param   newSize   new desired capacity
   */
  private void ensureCapacity(final int newSize)
    {
    // A null style array counts as capacity zero, which is the state only during construction.
    final int oldSize = (fragmentStyleList == null) ? 0 : fragmentStyleList.length;
    // nothing to do if new capacity not bigger than old capacity
    if (oldSize >= newSize) return;

    // Growth pads by a quarter: asking for 17 slots when 16 exist allocates 17 + 4 = 21.
    int capacity = newSize;
    // If we are growing, then pad the capacity
    if (fragmentStyleList != null)
      capacity += (int)(capacity * DEFAULT_PADDING);

    // Allocate the arrays for style, start offset, and end offset
    final UnderlineStyle[] newFragmentUnderlineList = new UnderlineStyle[capacity];
    final int[] newFragmentStartList = new int[capacity];
    final int[] newFragmentEndList   = new int[capacity];

    // Copy the existing arrays into the new ones
    if (numFragments > 0)
      {
      // The whole old capacity is copied, not just numFragments entries, so slots past the count
      // carry over unchanged.
      System.arraycopy(fragmentStyleList,  0, newFragmentUnderlineList, 0, oldSize);
      System.arraycopy(fragmentStartList,  0, newFragmentStartList,     0, oldSize);
      System.arraycopy(fragmentEndList,    0, newFragmentEndList,       0, oldSize);
      }

    // Swap the new arrays in
    fragmentStyleList = newFragmentUnderlineList;
    fragmentStartList = newFragmentStartList;
    fragmentEndList   = newFragmentEndList;
    }
  
  /**
   * Shift fragments down from a starting index
   *
   * @param   index     the first fragment to shift
   * @param   count     the number of slots to shift by
   */
  private void shiftDown(final int index, final int count)
    {
    // Capacity must cover the shifted tail before copying; arraycopy handles the overlapping
    // source and target within one array.
    ensureCapacity(numFragments + count);
    final int numFragmentsToShift = numFragments - index;
    // Moves entries index..numFragments-1 up by count, leaving slots index..index+count-1 to be
    // overwritten by the caller, who must also bump numFragments.
    System.arraycopy(fragmentStyleList, index, fragmentStyleList, index + count, numFragmentsToShift);
    System.arraycopy(fragmentStartList, index, fragmentStartList, index + count, numFragmentsToShift);
    System.arraycopy(fragmentEndList,   index, fragmentEndList,   index + count, numFragmentsToShift);
    }

  /**
   * Get the real style for the specified underline. This requires
   * looking up the style in the registry by name.
   *
   * @param   underlineStyle   the style being added
   * @return  the style with predefined presentation
   */
  private UnderlineStyle getRealStyle(final UnderlineStyle underlineStyle)
    {
    // cannot add style without a registry
    if (underlineRegistry == null)
      throw new IllegalStateException("cannot add style without registry");

    // look up the real style from the underline registry
    String styleName = underlineStyle.getName();
    // A style not known to the registry comes back null, which add reports and ignores.
    return underlineRegistry.lookupStyle(styleName);
    }

  /**
   * Add a new fragment to the list of fragments with the specified
   * underline style.
   *
   * @param   underlineStyle   new underline style (need not be registered)
   * @param   startOffset      starting offset for this fragment
   * @param   endOffset        ending offset for this fragment
   */
  public void add(final UnderlineStyle underlineStyle,
                  final int startOffset,
                  final int endOffset)
    {
    // handle real style for the underline fragment
    UnderlineStyle realStyle = getRealStyle(underlineStyle);
    // Unregistered styles are dropped with a message rather than an exception, so callers can add
    // freely.
    if (realStyle == null)
      {
      System.err.println("Could not find underline: " + underlineStyle.getName());
      return;
      }
    // only add enabled underlines
    if (!realStyle.getEnabled()) return;

    // i only moves forward through the sorted list, so one add is a single pass over the
    // fragments.
    int i = 0;
    int currentStartOffset = startOffset;

    // iterate thru fragments splitting fragments into more fragments
    while (endOffset > currentStartOffset)
      {
      // Look for the first fragment that ends after the current start offset
      while ((i < numFragments) && (currentStartOffset >= fragmentEndList[i]))
        i++;

      // new fragment starts after all existing ones so add to end
      if (i == numFragments)
        {
        // Appending after all fragments covers the whole remaining range in one slot.
        ensureCapacity(numFragments + 1);
        numFragments++;
        fragmentStyleList[i] = realStyle;
        fragmentStartList[i] = currentStartOffset;
        fragmentEndList[i]   = endOffset;
        return;
        }

      // we end before the next fragment starts
      // - insert this fragment at slot i
      if (endOffset <= fragmentStartList[i])
        {
        // The new range fits entirely in the gap before fragment i, so no existing fragment is
        // touched.
        shiftDown(i, 1);
        numFragments++;
        fragmentStyleList[i] = realStyle;
        fragmentStartList[i] = currentStartOffset;
        fragmentEndList[i]   = endOffset;
        return;
        }

      // The old values are captured before any shift, since shiftDown and the writes below
      // overwrite slot i.
      int oldStartOffset = fragmentStartList[i];
      int oldEndOffset   = fragmentEndList[i];
      final UnderlineStyle oldUnderlineStyle = fragmentStyleList[i];

      // the existing fragment starts before the current start offset
      // - split it so that slot i + 1 starts at the current start offset
      if (oldStartOffset < currentStartOffset)
        {
        // Example: existing 0..10, adding from 4 yields 0..4 and 4..10 with the old style, and i
        // moves to the second piece.
        shiftDown(i, 1);
        numFragments++;
        fragmentEndList[i]   = currentStartOffset;
        i++;
        fragmentStyleList[i] = oldUnderlineStyle;
        fragmentStartList[i] = currentStartOffset;
        fragmentEndList[i]   = oldEndOffset;
        oldStartOffset = currentStartOffset;
        }
      // the existing fragment starts after the current start offset
      // - insert the leading part of the new fragment before it at slot i
      else if (oldStartOffset > currentStartOffset)
        {
        // Example: existing 5..10, adding 2..8 first inserts 2..5 with the new style, then
        // continues at 5 against the old fragment.
        shiftDown(i, 1);
        numFragments++;
        fragmentStyleList[i] = realStyle;
        fragmentStartList[i] = currentStartOffset;
        fragmentEndList[i]   = oldStartOffset;
        // Now we have a start offset that matches an existing fragment
        currentStartOffset = oldStartOffset;
        i++;
        }

      // if the existing fragment extends beyond the new one then split
      // it and keep the rest with its old style
      if (oldEndOffset > endOffset)
        {
        // Example: existing 5..10 overlapped up to 8 becomes 5..8 and 8..10, the tail keeping the
        // old style.
        final int newIndex = i + 1;
        shiftDown(newIndex, 1);
        numFragments++;
        fragmentEndList[i]          = endOffset;
        fragmentStartList[newIndex] = endOffset;
        fragmentEndList[newIndex]   = oldEndOffset;
        fragmentStyleList[newIndex] = oldUnderlineStyle;
        oldEndOffset = endOffset;
        }

      // fragment i now covers the overlap; use the higher priority style (the lower number)
      if (realStyle.getPriority() < oldUnderlineStyle.getPriority())
        fragmentStyleList[i] = realStyle;

      // Next iteration continues after the overlapping fragment
      currentStartOffset = oldEndOffset;
      }
    }

  /**
   * Remove all fragments from this underline list.
   *
   * @post all fragments have been released
   */
  public void clear()
    {
    // Slots are reset so no styles stay referenced; capacity is kept for reuse.
    numFragments = 0;
    int listSize = fragmentStyleList.length;
    for (int i = 0; i < listSize; i++)
      {
      fragmentStyleList[i] = null;
      fragmentStartList[i] = -1;
      fragmentEndList[i]   = -1;
      }
    // Resets the shared fragment so an earlier get result no longer shows stale data.
    cachedFragment.underlineStyle = null;
    cachedFragment.startOffset    = -1;
    cachedFragment.endOffset      = -1;
    }

  // ---------------------------------------------------------------------------
  // Accessors
  // ---------------------------------------------------------------------------
  
  public int size()
    {
    return numFragments;
    }
  
  /**
   * The returned object is shared and overwritten on the next get or clear; copy its fields if
   * they must be kept.
   */
  public UnderlinedFragment get(final int i)
    {
    // Only indices below size() are valid even though the arrays may be larger.
    if ((i < 0) || (i >= numFragments))
      throw new IndexOutOfBoundsException("Index out of bounds: " + i);

    cachedFragment.underlineStyle = fragmentStyleList[i];
    cachedFragment.startOffset    = fragmentStartList[i];
    cachedFragment.endOffset      = fragmentEndList[i];
    return cachedFragment;
    }
  
  } // UnderlinedFragmentsList
