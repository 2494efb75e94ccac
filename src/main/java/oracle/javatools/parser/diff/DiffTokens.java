package oracle.javatools.parser.diff;

/**
 * The token types of DiffLexer.
 */
public interface DiffTokens
{
  /**
   * Types start at 1, since lex() returns 0 at the end of input.
   */
  public static final int TK_HEADER   = 1;
  public static final int TK_ADDITION = 2;
  public static final int TK_REMOVAL  = 3;
}
