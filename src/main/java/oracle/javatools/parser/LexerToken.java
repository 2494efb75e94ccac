package oracle.javatools.parser;

/**
 * A token handed out by a Lexer: its type and its offsets in the text
 * buffer (the end offset is exclusive).
 */
public interface LexerToken {

  /**
   * Returns the token type, 0 at the end of input.
   */
  public int getToken();

  /**
   * Returns the offset of the first character of the token.
   */
  public int getStartOffset();

  /**
   * Returns the offset just past the last character of the token.
   */
  public int getEndOffset();
}
