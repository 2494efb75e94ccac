package oracle.javatools.parser.generic;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Helper class for working with braces (such as <code>{</code> and <code>}</code> in java),
 * brackets (such as <code>[</code> and <code>]</code> in java), and parens 
 * (such as <code>(</code> and <code>)</code> in java).<br>
 * <br>
 * The <code>isOpen</code> and <code>isClose</code> methods accept an integer index.  
 * Indices from <code>0</code> up to the number of brace pairs, as returned by 
 * <code>getBraceIndex(ReadTextBuffer, startOffset, endOffset)</code>,
 * are considered to match against open braces, and the same indices offset by
 * <code>CLOSE_ADJUSTMENT</code> are considered to match against
 * close braces.<br>
 * <br>
 * The code below defines a language whose brace helper handles <code>{}</code>,
 * <code>[]</code>, and <code>()</code> pairs.
 * <pre>
 * public class JavaLanguage extends DefaultLanguage
 * {
 *   public JavaLanguage()
 *   {
 *     super
 *     (
 *       ...
 *       new String[][]{ new String[]{"{","}"},
 *                       new String[]{"[","]"},
 *                       new String[]{"(",")" } },
 *       ...
 *     );
 *   }
 *   ...
 * }
 * </pre>
 * This code will find open and close braces of all three types (typically using 
 * a buffer and char offsets).
 * <pre>
 * if (bh.isOpenIndex(bh.getBraceIndex(myBuffer,startOffset,endOffset)))
 * {
 *   ... do some open brace stuff ...
 * }
 * if (bh.isCloseIndex(bh.getBraceIndex(myBuffer,startOffset,endOffset)))
 * {
 *   ... do some close brace stuff ...
 * }
 * </pre>
 * This set of code will check to see if the open brace found in the buffer
 * is paired with an <code>isCloseIndex</code>.
 * <pre>
 * int openBraceIndex = getBraceIndex(myBuffer,startOffset,endOffset);  //Should be >= 0
 * int matchIndex = getMatchingBraceIndex(openBraceIndex);
 * if (isCloseIndex(matchIndex) )  return true;
 * else return false;
 * </pre>
 * 
 * {@link Language}
 */
public final class BraceHelper
{
  /**
   * Close indices are the pair index plus 10000, so pair 2 closes as 10002. Open and close ranges
   * stay apart only while there are at most 10000 pairs.
   */
  private static final int CLOSE_ADJUSTMENT = 10000;

  /**
   * The return value that indicates no brace was found.
   */
  public static final int INVALID_BRACE = -1;

  private String[] openBraceArray;
  private String[] closeBraceArray;

  /**
   * Creates and builds a brace helper.
   * @param language The language to parse.  Must not be null.
   * @throws NullPointerException if <code>language</code> is <code>null</code>.
   */
  public BraceHelper(Language language)
  {
    String[][]  languageBraces = language.getBraces();
    // A language without a brace table gives zero pairs, so every lookup returns INVALID_BRACE.
    int         size = ( ( languageBraces != null ) ? languageBraces.length : 0 );

    this.openBraceArray = new String[ size ];
    this.closeBraceArray = new String[ size ];

    for (int i = 0; i < size; i++)
    {
      String[] braces = languageBraces[i];
      boolean  hasOpen = ( ( braces != null ) && ( braces.length > 0 ) );
      boolean  hasClose = ( ( braces != null ) && ( braces.length > 1 ) );

      // Missing or short pair entries become "", which matchPattern never matches. getBraceLength
      // reports 0 for such an entry.
      this.openBraceArray[i] = ( hasOpen ? braces[0] : "" );
      this.closeBraceArray[i] = ( hasClose ? braces[1] : "" );
    }
  }

  /**
   * Finds a brace in the provided buffer.
   * @return the index of the brace found, or <code>INVALID_BRACE</code>.
   */
  private int findBrace(String[] braceArray, ReadTextBuffer buffer,
                        int startOffset, int endOffset)
  {
    final int size = braceArray.length;

    // The first match wins, so an earlier pair shadows a later one with the same text.
    for (int i = 0; i < size; i++)
    {
      if (matchPattern(braceArray[i], buffer, startOffset, endOffset))
      {
        return i;
      }
    }

    return INVALID_BRACE;
  }

  /**
   * Matches the provided pattern to a section of the provided buffer.
   * @return <code>true</code> if the pattern matches, false otherwise.
   */
  private boolean matchPattern(String pattern, ReadTextBuffer buffer,
                               int startOffset, int endOffset)
  {
    if ( ( pattern == null ) || ( pattern.length() == 0 ) )
    {
      return false;  // null patterns never match
    }

    // The range must be exactly the brace. "{" matches only when endOffset - startOffset is 1; a
    // wider range containing it does not.
    if (pattern.length() != ( endOffset - startOffset ))
    {
      return false;  // length mismatch means no match
    }

    for (int            tb_offset = startOffset, p_offset = 0, patternLength =
                          pattern.length(); p_offset < patternLength; )
    {
      final char tb_c = buffer.getChar( tb_offset++ );
      final char p_c = pattern.charAt( p_offset++ );

      if (tb_c != p_c)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Gets if the index refers to a brace in the openBraceArray: {, [, (
   * @return <code>true</code> if open brace, <code>false</code> otherwise.
   * @see #isCloseIndex
   */
  public boolean isOpenIndex(int index)
  {
    return ( ( index >= 0 ) && ( index < this.openBraceArray.length ) );
  }

  /**
   * Gets if the index refers to a brace in the closeBraceArray: }, ], )
   * @return <code>true</code> if close brace, <code>false</code> otherwise.
   */
  public boolean isCloseIndex(int index)
  {
    // INVALID_BRACE becomes -10001 here and is rejected.
    index -= CLOSE_ADJUSTMENT;

    return ( isOpenIndex( index ) );
  }

  /**
   * Gets the length of the brace at the given index.
   * @param index of a given brace.
   * @return return positive value if index is valid <br>
   * return <code>BraceHelper.INVALID_BRACE</code> if index out of range 
   */
  public int getBraceLength(int index)
  {
    if (isOpenIndex( index ))
    {
      return ( this.openBraceArray[index].length() );
    }
    else if (isCloseIndex( index ))
    {
      return ( this.closeBraceArray[index - CLOSE_ADJUSTMENT].length() );
    }

    return ( INVALID_BRACE );
  }

  /**
   * Open indices run from 0 to this count minus 1.
   */
  public int getBracePairsCount()
  {
    return ( this.openBraceArray.length );
  }

  /**
   * Gets the index of the brace at <code>startOffset</code> in the
   * provided buffer.
   * @return the index of the brace found, or <code>INVALID_BRACE</code>.
   */
  public int getBraceIndex(ReadTextBuffer buffer, int startOffset,
                           int endOffset)
  {
    // Open braces are tried first, so a pair whose open and close text are equal always reports
    // the open index.
    int index = findBrace( this.openBraceArray, buffer, startOffset,
                           endOffset );

    if (index == INVALID_BRACE)
    {
      index = findBrace( this.closeBraceArray, buffer, startOffset, endOffset );
      if (index != INVALID_BRACE)
      {
        index += CLOSE_ADJUSTMENT;
      }
    }

    return ( index );
  }

  /**
   * Returns matching brace index of given index. It doesn't matter if given brace
   * is open or close. The return value will always point to the opposite.
   * @return matching brace index 
   * or <code>INVALID_BRACE</code> if given index points nor to open neither to close brace.
   */
  public int getMatchingBraceIndex(int index)
  {
    if (isOpenIndex( index ))
    {
      // For example, open 1 maps to 10001, and 10001 maps back to 1.
      return ( index + CLOSE_ADJUSTMENT );
    }
    else if (isCloseIndex( index ))
    {
      return ( index - CLOSE_ADJUSTMENT );
    }

    return ( INVALID_BRACE );
  }

}
