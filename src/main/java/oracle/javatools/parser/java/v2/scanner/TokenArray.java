package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * The tokens of a text, scanned once by a lexer from its current position
 * to the end: token codes with start and (exclusive) end offsets. The last
 * token is the end token, code 0.
 */
public final class TokenArray
{
  /**
   * This counts the filled slots, including the final end token, so it is at least 1 after a scan.
   * The arrays may be longer than tokenCount.
   */
  public int tokenCount;

  public short[] tokenValues;

  public int[] tokenStarts;

  public int[] tokenEnds;

  public TokenArray(JavaLexer lexer)
  {
    // This guesses about one token per four characters, with a minimum of 64. For example, a 1000
    // character text starts with room for 250 tokens.
    scan(lexer, Math.max(64, lexer.getTextBuffer().getLength() / 4));
  }

  public TokenArray(JavadocLexer lexer)
  {
    scan(lexer, 64);
  }

  /**
   * The loop stores the end token (code 0) before it stops, so the last slot always holds code 0.
   */
  private void scan(AbstractLexer lexer, int capacity)
  {
    tokenValues = new short[capacity];
    tokenStarts = new int[capacity];
    tokenEnds = new int[capacity];
    tokenCount = 0;
    LexerToken token = lexer.createLexerToken();
    int tk;
    do
    {
      tk = lexer.lex(token);
      // The check runs before each write, so the slot at tokenCount always exists when it is
      // filled.
      if (tokenCount == tokenValues.length)
        grow();
      // Codes are stored as short, so every token code must fit in 16 bits.
      tokenValues[tokenCount] = (short) tk;
      tokenStarts[tokenCount] = token.getStartOffset();
      tokenEnds[tokenCount] = token.getEndOffset();
      tokenCount++;
    }
    while (tk != 0);
  }

  private void grow()
  {
    // Capacity doubles, and only the first tokenCount entries are copied. All three arrays stay
    // the same length.
    int capacity = tokenValues.length * 2;
    short[] values = new short[capacity];
    int[] starts = new int[capacity];
    int[] ends = new int[capacity];
    System.arraycopy(tokenValues, 0, values, 0, tokenCount);
    System.arraycopy(tokenStarts, 0, starts, 0, tokenCount);
    System.arraycopy(tokenEnds, 0, ends, 0, tokenCount);
    tokenValues = values;
    tokenStarts = starts;
    tokenEnds = ends;
  }

  /**
   * Moves every token by delta characters.
   */
  public void adjust(int delta)
  {
    // This shifts starts and ends alike, so token lengths and order are kept. It has no bounds
    // check, so a large delta can overflow int.
    for (int i = 0; i < tokenCount; i++)
    {
      tokenStarts[i] += delta;
      tokenEnds[i] += delta;
    }
  }

  /**
   * @return the index of the first token that starts at or after offset
   */
  int indexAtOrAfter(int offset)
  {
    // This is a binary search, which relies on tokenStarts rising in scan order. If no token
    // starts at or after offset, it returns tokenCount. For example, with starts [0, 5, 9] and
    // offset 6, it returns 2.
    int low = 0;
    int high = tokenCount;
    while (low < high)
    {
      // An unsigned shift keeps mid non-negative even if low + high overflows int.
      int mid = (low + high) >>> 1;
      if (tokenStarts[mid] < offset)
        low = mid + 1;
      else
        high = mid;
    }
    return low;
  }
}
