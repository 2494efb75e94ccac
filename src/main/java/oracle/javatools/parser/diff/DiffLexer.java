package oracle.javatools.parser.diff;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * Lexer for Diff token stream.
 * This lexer will produce three different types of token:
 * TK_HEADER
 * TK_ADDITION
 * TK_REMOVAL
 * 
 * Where
 *   TK_HEADER is a line that starts with "@@ ", TK_ADDITION is any line that 
 *   begins with a '+' excluding "+++ " lines, and TK_REMOVAL is any line that 
 *   begins with a '-' excluding "--- " lines. Normal lines won't be tokens.
 */
public class DiffLexer extends AbstractLexer implements DiffTokens
{
  /**
   * Scan state reported by fillLexerToken. lastToken 0 with start and end both at the buffer
   * length means no further token was found.
   */
  private int lastToken;
  private int startOffset;
  private int endOffset;
  private boolean useLastToken;

  public DiffLexer()  
  {
    super();
    this.lastToken = -1;
    this.startOffset = -1;
    this.endOffset = -1;
    this.useLastToken = false;
    this.setTextBuffer(null);
    this.setPosition(0);
  } 

  /**
   * Reads the next token from the buffer and return the token type.
   * The token and its start and end are also returned as a LexerToken.
   * The text of the token may be retrieved from the TextBuffer via
   * the getText method.
   * @param lexedToken a LexerToken holding the token values.  When the
   *   method returns the values contained in the passed LexerToken are
   *   replaced with those of the lexed token.
   * @return the token identifier.
   */
  public int lex(LexerToken lexedToken)
  {
    // Set by backup(). Returns the previous token's fields again without moving the position.
    if (useLastToken)
    {
      useLastToken = false;
      return fillLexerToken(lexedToken);
    }
    // no token found yet
    lastToken = 0;
    try
    {
      scan:
      while (true)
      {
        // Each pass starts on a line's first character or on a terminator, because skipLine stops
        // on '\n' or '\r' without consuming it. A '\r' falls to default and is consumed there, and
        // a following '\n' is skipped on the next pass.
        char c = this.textBuffer.getChar(currentPos++);
        this.startOffset = currentPos-1;
        switch (c)
        {
          case '\n':
            // **** Skip the token. ****
            break;
          case '@':
            // **** May have a header... ****
            String charStr = peekChars(2);
            // The first '@' is already consumed, so "@ " completes "@@ ". Near the buffer end
            // peekChars returns fewer characters and the test fails.
            if (charStr.equals("@ "))
            {
              this.lastToken = TK_HEADER;
              skipLine();
              break scan;
            }
            skipLine();
            break;
          case '+':
            // **** May have an addition... ****
            charStr = peekChars(3);
            // Only "+++ " header lines are skipped. "+++x" is an addition, and so is a lone "+" as
            // the last character, which peeks "".
            if (charStr.equals("++ "))
            {
              skipLine();
              break;
            }
            
            // The token runs from the '+' up to, but not including, the line terminator.
            this.lastToken = TK_ADDITION;
            skipLine();
            break scan;
          case '-':
            // **** May have a removal... ****
            charStr = peekChars(3);
            if (charStr.equals("-- "))
            {
              skipLine();
              break;
            }

            this.lastToken = TK_REMOVAL;
            skipLine();
            break scan;
          default:
            skipLine();
            break;
        }
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      // getChar past the end ends the scan. A token already recognised on an unterminated last
      // line keeps its start and ends at the buffer length. Otherwise token 0 with the empty range
      // [length, length] is returned, which also covers an empty buffer.
      currentPos = this.textBuffer.getLength();
      // **** find one more token ****
      if (lastToken == 0)
      {
        startOffset = currentPos;
      }
    }
    this.endOffset = currentPos;
    useLastToken = false;
    return fillLexerToken(lexedToken);
  }

  /**
   * Tells the lexer that the next call to its lex method 
   * should return the same token that it most recently
   * returned.  This method provides for a one-token
   * pushback mechanism.
   */
  public void backup()
  { useLastToken = true; }

  /**
   * Sets the current read position for the lexer from the
   * given offset.  And, also resets the useLastToken member.
   * 
   * NOTE:  If you call setPosition on this lexer, useLastToken
   * will be false regardless of what it was before.
   */
  public void setPosition(int offset)
  {
    super.setPosition(offset); 
    useLastToken = false;
  }

  /**
   * Gets up to <code>count</code> characters starting at the current position.
   * @return String - fewer than <code>count</code> characters if the
   * end of the buffer is reached.
   */
  private String peekChars(int count) 
  {
    // Clamped to the buffer length, so this never reads past the end. For example, with 2
    // characters left, peekChars(3) returns 2 characters.
    StringBuffer charBuffer = new StringBuffer();
    for (int i = currentPos, n = Math.min(currentPos + count, this.textBuffer.getLength());
         i < n;
         i++)
    {
      // **** Get the next char in the buffer ****
      charBuffer.append(this.textBuffer.getChar(i));
    }
    return charBuffer.toString();
  }

  private void skipLine()
  {
    while (true)
    {
      // Leaves currentPos on the terminator so the next lex pass reads it. At the buffer end
      // getChar throws and the catch in lex takes over.
      char c = this.textBuffer.getChar(currentPos);
      switch (c)
      {
        case '\n':
        case '\r':
          return;
        default:
          ++currentPos;
          break;
      }
    }
  }
  
  /**
   * Fill in the passed LexerToken with relevant information
   * contained in this lexer.
   * @param lexedToken the caller's LexerToken
   * @return the token number
   */
  private int fillLexerToken(LexerToken lexedToken)
  {
    // Callers must pass a DefaultLexerToken; any other LexerToken throws ClassCastException.
    DefaultLexerToken outToken = (DefaultLexerToken)lexedToken;
    outToken.setToken(this.lastToken);
    outToken.setStartOffset(this.startOffset);
    outToken.setEndOffset(this.endOffset);
    return this.lastToken;
  }
  
  
  static public String tokenToString(int token)
  {
    switch (token)
    {
      case TK_HEADER: return "TK_HEADER";
      case TK_ADDITION: return "TK_ADDITION";
      case TK_REMOVAL: return "TK_REMOVAL";
      default: break;
    }
    return "**UNKNOWN**";
  }
  
  static public String tokenToText(int token)
  {
    switch (token)
    {
      case TK_HEADER: return "Diff Header";
      case TK_ADDITION: return "Diff Addition";
      case TK_REMOVAL: return "Diff Removal";
      default: break;
    }
    return "**UNKNOWN**";
  }
  
}
