package oracle.javatools.parser;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * A Lexer breaks the text of a ReadTextBuffer into tokens, starting at a
 * position that may be set at any time.
 */
public interface Lexer {

  /**
   * Sets the text buffer to lex.
   */
  public void setTextBuffer(ReadTextBuffer textBuffer);

  /**
   * Returns the text buffer being lexed.
   */
  public ReadTextBuffer getTextBuffer();

  /**
   * Sets the offset the next lex() call starts from.
   */
  public void setPosition(int offset);

  /**
   * Creates a LexerToken suited for this lexer's lex() method.
   */
  public LexerToken createLexerToken();

  /**
   * Reads the next token into the given LexerToken.
   * @return the token type, 0 at the end of input.
   */
  public int lex(LexerToken lexedToken);

  /**
   * Makes the next lex() call return the last token again.
   */
  public void backup();
}
