package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * Reads the tokens of a TokenArray one by one. Several ArrayedLexers may
 * share one TokenArray, each with its own position. A position inside a
 * token (used to split "&gt;&gt;" into two "&gt;") is lexed again by the
 * lexer given, until the tokens of the array are reached again.
 */
public final class ArrayedLexer
{
  private final TokenArray tokens;

  private final AbstractLexer lexer;

  /**
   * Created on the first raw lex and reused for every later one.
   */
  private LexerToken rawToken;

  ReadTextBuffer textBuffer;

  private boolean skipComments;

  /** The index of the current token, -1 before the first. */
  private int index;

  /** When not negative, the next token is lexed again from this offset. */
  private int rawPos;

  private int token;

  private int startOffset;

  private int endOffset;

  public ArrayedLexer(TokenArray tokens, JavaLexer lexer)
  {
    this(tokens, (AbstractLexer) lexer);
  }

  public ArrayedLexer(TokenArray tokens, JavadocLexer lexer)
  {
    this(tokens, (AbstractLexer) lexer);
  }

  private ArrayedLexer(TokenArray tokens, AbstractLexer lexer)
  {
    this.tokens = tokens;
    this.lexer = lexer;
    skipComments = false;
    index = -1;
    rawPos = -1;
    token = 0;
    // Offsets stay -1 until the first lex().
    startOffset = -1;
    endOffset = -1;
  }

  public void setTextBuffer(ReadTextBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
    lexer.setTextBuffer(textBuffer);
  }

  /**
   * Makes lex() pass over comment tokens.
   */
  public void setSkipComments(boolean skipComments)
  {
    this.skipComments = skipComments;
  }

  /**
   * Makes the next lex() return the token that starts at offset, or the
   * first token after it; inside a token, the rest of it is lexed again.
   */
  public void setPosition(int offset)
  {
    int next = tokens.indexAtOrAfter(offset);
    index = next - 1;
    rawPos = -1;
    // Only an offset strictly inside the token before next is lexed raw. For example, with a token
    // at 10..12 and offset 11, index names that token and rawPos is 11.
    if ((next == tokens.tokenCount || tokens.tokenStarts[next] != offset) &&
        next > 0 && offset < tokens.tokenEnds[next - 1])
      rawPos = offset;
  }

  /**
   * Makes the next lex() return the token at tokenIndex.
   */
  public void setTokenIndex(int tokenIndex)
  {
    index = tokenIndex - 1;
    rawPos = -1;
  }

  /**
   * Moves to the next token.
   *
   * @return its code, 0 at the end
   */
  public int lex()
  {
    if (rawPos >= 0)
      return lexRaw();
    int count = tokens.tokenCount;
    // The last token is never skipped, even when it is a comment, so the loop stops at count - 1.
    do
      index++;
    while (skipComments && index < count - 1 && isComment(tokens.tokenValues[index]));
    // Past the end, the last token is returned again on every call.
    if (index >= count)
      index = count - 1;
    token = tokens.tokenValues[index];
    startOffset = tokens.tokenStarts[index];
    endOffset = tokens.tokenEnds[index];
    return token;
  }

  private int lexRaw()
  {
    if (rawToken == null)
      rawToken = lexer.createLexerToken();
    // Repositioned on every call, because lexing from the array never moves this lexer.
    lexer.setPosition(rawPos);
    token = lexer.lex(rawToken);
    startOffset = rawToken.getStartOffset();
    endOffset = rawToken.getEndOffset();
    // index still names the token this text is part of; once its end is reached, the array
    // takes over again with the token after it.
    rawPos = (endOffset < tokens.tokenEnds[index]) ? endOffset : -1;
    return token;
  }

  private static boolean isComment(int tk)
  {
    // These are the codes JavaLexer gives to line, block and javadoc comments.
    return 24 <= tk && tk <= 26;
  }

  public int getToken()
  {
    return token;
  }

  public int getTokenIndex()
  {
    return index;
  }

  public int getStartOffset()
  {
    return startOffset;
  }

  public int getEndOffset()
  {
    return endOffset;
  }
}
