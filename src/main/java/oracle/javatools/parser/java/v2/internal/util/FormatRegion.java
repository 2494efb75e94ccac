package oracle.javatools.parser.java.v2.internal.util;

import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.util.OffsetPair;

/**
 * A region to reformat: a range of token indexes in the file before a
 * change, and the matching range in the file after it.
 */
public final class FormatRegion
{
  public static final FormatRegion[] EMPTY_ARRAY = new FormatRegion[0];

  /** Token indexes in the file before the change. */
  public final OffsetPair fromIndices;

  /** Token indexes in the file after the change. */
  public final OffsetPair toIndices;

  /**
   * A side left out (null) is found by alignSelf.
   */
  public FormatRegion(OffsetPair fromIndices, OffsetPair toIndices)
  {
    // A missing side becomes (-1, -1), marking it as not yet found.
    this.fromIndices = (fromIndices != null) ? fromIndices : OffsetPair.createFromStartAndEnd(-1, -1);
    this.toIndices = (toIndices != null) ? toIndices : OffsetPair.createFromStartAndEnd(-1, -1);
  }

  /**
   * Widens the region to tokens that the map pairs, and sets the other
   * side to the paired tokens.
   *
   * @param forward true to map from fromIndices to toIndices
   */
  public void alignSelf(TokenMap tokenMap, boolean forward)
  {
    tokenMap.alignSelf(this, forward);
  }

  /**
   * The region of the tokens that overlap the offsets [start, end).
   */
  public static FormatRegion create_fromOffsets(int start, int end, TokenArray tokens)
  {
    int count = tokens.tokenCount;
    int first = 0;
    // First token ending after start; e.g. tokens [0,3), [4,7), [8,10) with start 5 and end 9 give
    // first 1 and last 2.
    while (first < count - 1 && tokens.tokenEnds[first] <= start)
      first++;
    int last = first;
    // Both loops stop at count - 1, so offsets past the text clamp to the last token.
    while (last < count - 1 && tokens.tokenStarts[last + 1] < end)
      last++;
    // The pair holds inclusive token indexes.
    return new FormatRegion(OffsetPair.createFromStartAndEnd(first, last), null);
  }

  public String toString()
  {
    return "from " + fromIndices + " to " + toIndices;
  }
}
