package oracle.javatools.parser;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Base class for lexers: holds the text buffer and the current scan
 * position, and supplies the default LexerToken.
 */
public abstract class AbstractLexer implements Lexer {

  /**
   * The text being lexed.
   */
  protected ReadTextBuffer textBuffer;
  /**
   * The offset of the next character to scan.
   */
  protected int currentPos;

  public AbstractLexer() {
    // Set a buffer with setTextBuffer() before lexing.
    textBuffer = null;
    currentPos = 0;
  }

  public void setTextBuffer(ReadTextBuffer textBuffer) {
    this.textBuffer = textBuffer;
  }

  public ReadTextBuffer getTextBuffer() {
    return textBuffer;
  }

  public void setPosition(int offset) {
    // No bounds check here. The next lex() reads from this offset.
    currentPos = offset;
  }

  public LexerToken createLexerToken() {
    // Lexers such as TagLexer cast the token they are given to DefaultLexerToken, so tokens passed
    // to lex() should come from here.
    return new DefaultLexerToken();
  }

  public abstract int lex(LexerToken lexedToken);

  public abstract void backup();

  /**
   * The LexerToken created by createLexerToken(), whose fields the lexers set.
   */
  public static class DefaultLexerToken implements LexerToken {
    private int token;
    private int startOffset;
    private int endOffset;

    public int getToken() {
      return token;
    }

    public void setToken(int token) {
      this.token = token;
    }

    public int getStartOffset() {
      return startOffset;
    }

    public void setStartOffset(int startOffset) {
      this.startOffset = startOffset;
    }

    public int getEndOffset() {
      return endOffset;
    }

    public void setEndOffset(int endOffset) {
      this.endOffset = endOffset;
    }
  }
}
