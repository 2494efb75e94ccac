package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavadocTokens;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.LexerUtilities;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

abstract class ParserLayer1a extends InternalUtilities implements
    JavadocTokens, InternalConstants
{
  // ---------- Fields ----------
  
  boolean flag_importsonly;
  
  boolean flag_frozenlexer;
  
  boolean flag_usetokenarray;
  
  boolean flag_setnew;
  
  private boolean firstSkipToken;
  
  FileSym symFile;
  
  short curToken;
  
  byte newlineCount;
  
  /**
   * Language level of the lexers: 3 for 1.5, 2 for 1.4.
   */
  byte j2se;
  
  TokenArray tokens;
  
  ArrayedLexer lexer;
  
  ArrayedLexer lookahead;
  
  ReadTextBuffer textBuffer;
  
  /**
   * Used to determine where line breaks are, for newlineCount.
   *
   * Will be <tt>null</tt> if {@link #textBuffer} is not
   * actually a {@link TextBuffer}.
   */
  private LineMap lineMap;


  // ---------- Operations that can be used directly from super. ----------

  /**
   * Is the current token a keyword?
   */
  static boolean kw(int token)
  {
    // Token codes 96 to 145 inclusive are keywords.
    return (96 <= token && token < 146);
  }
  
  /**
   * Is the current token an operator?
   */
  static boolean op(int token)
  {
    // Token codes 32 to 80 inclusive are operators.
    return (32 <= token && token < 81);
  }

  static public int mod(int token)
  {
    return LexerUtilities.kw2modifier(token);
  }

  static public boolean primitive(int token)
  {
    switch (token)
    {
    case BOOLEAN:
    case BYTE:
    case CHAR:
    case DOUBLE:
    case FLOAT:
    case INT:
    case LONG:
    case SHORT:
      return true;
    }

    return false;
  }
  
  public static boolean literal(int token)
  {
    // Token codes 8 to 15 inclusive are literals.
    return 8 <= token && token < 16;
  }
  

  // ---------- Initialization. ----------

  private void initFields()
  {
    flag_importsonly = false;
    flag_frozenlexer = false;
    flag_usetokenarray = false;
    flag_setnew = false;
    lineMap = null;
  }

  void initializeLexerState(int pos)
  {
    if (flag_usetokenarray)
      tokens = symFile.tokens;
    else
    {
      JavaLexer firstLexer = new JavaLexer(j2se);
      firstLexer.setTextBuffer(textBuffer);
      tokens = new TokenArray(firstLexer);
      
      // Just a weak heuristic. If it looks 1.5-ish, use 1.5.
      if (j2se == 3 && !shouldUse15(tokens))
      {
        // Wasn't enum or whatever, use 1.4.
        j2se = 2;
        JavaLexer lexer14 = new JavaLexer(j2se);
        lexer14.setTextBuffer(textBuffer);
        tokens = new TokenArray(lexer14);
      }
    }
    // Both lexers share the one TokenArray, so the lookahead can be set to any index of the main
    // lexer and read without moving it.
    lexer = new ArrayedLexer(tokens, new JavaLexer(j2se));
    lexer.setTextBuffer(textBuffer);
    lexer.setPosition(pos);
    lookahead = new ArrayedLexer(tokens, new JavaLexer(j2se));
    lookahead.setTextBuffer(textBuffer);
    lookahead.setSkipComments(true);
    // lineMap stays null for other buffers, and skipToken() then leaves newlineCount at 0.
    if (textBuffer instanceof TextBuffer)
      lineMap = ((TextBuffer) textBuffer).getLineMap();
    firstSkipToken = true;
  }

  /**
   * Set the text buffer of the parser, to supply the source to parse.
   *
   * @param textBuffer  The text buffer to parse.
   */
  public void setTextBuffer(ReadTextBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
  }

  final void nextToken(short tk)
  {
    if (curToken == tk)
      skipToken();
    else
      errorExpecting(tk);
  }

  final void nextToken(short tk1, short tk2)
  {
    if ((curToken != tk1) && (curToken != tk2))
      errorExpecting(tk1, tk2);
    else
      skipToken();
  }

  final boolean optionalToken(short tk)
  {
    if (curToken != tk)
      return false;
    skipToken();
    return true;
  }

  final boolean optionalToken(short tk1, short tk2)
  {
    if ((curToken != tk1) && (curToken != tk2))
      return false;
    skipToken();
    return true;
  }

  /**
   * Advances to the next token and records how many line breaks
   * precede it, capped at 127.
   */
  void skipToken()
  {
    if (flag_frozenlexer)
      internalError();
    // Offset where the previous token ended, read before lex() moves the lexer; a negative value
    // means no previous token and gives a count of zero.
    int lastEndOffset = lexer.getEndOffset();
    curToken = (short) lexer.lex();
    int curStartOffset = lexer.getStartOffset();
    newlineCount = 0;
    if (lineMap != null)
    {
      int curLine = lineMap.getLineFromOffset(curStartOffset);
      int count;
      // The first token counts every line above it plus one, so a token on line 0 gets 1 and a
      // token on line 3 gets 4.
      if (firstSkipToken)
        count = curLine + 1;
      else if (lastEndOffset >= 0)
      {
        int lastLine = lineMap.getLineFromOffset(lastEndOffset);
        count = curLine - lastLine;
        }
        else
          count = 0;
        // The count is kept in a byte, so any gap of 127 lines or more is stored as 127.
        if (count < 127)
          newlineCount = (byte) count;
        else
          newlineCount = 127;
    }
    firstSkipToken = false;
  }

  final int lookaheadToken()
  {
    if (flag_frozenlexer)
      internalError();
    // Starts from the lexer's token index and lexes twice: the first lex() gives back the current
    // token again, and the second gives the one after it.
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return lookahead.lex();
  }

  /**
   * If beginToken == current token index, report an unexpected token
   * and skip it.
   *
   * @param beginToken the token index from whence we started on this loop.
   * @return true if the lexer has advanced since beginToken.
   */
  final boolean prevent_infinite(int beginToken)
  {
    int tokenIndex = lexer.getTokenIndex();
    // The loop has made progress, so it can keep going; when it has not, errorUnexpected() skips a
    // token so that the next pass cannot stop on the same spot.
    if (beginToken != tokenIndex)
      return true;
    errorUnexpected();
    return false;
  }

  /** @param message something we didn't implement yet. */
  abstract void notImplementedYet(String message);

  /** Something internal went wrong. */
  abstract void internalError();

  /** Give a normal error. */
  abstract void error(int code);

  /** Give an error saying expected a specific token. */
  abstract void errorExpecting(short token);

  /** Give an error saying expected one of two tokens. */
  abstract void errorExpecting(short token1, short token2);
  
  final void errorUnexpected()
  {
    error(25);
    // Without the skip, a loop that reports this error would keep looking at the same token for
    // ever.
    skipToken(); // Skip so that parsing makes progress.
  }
  
  /**
   * Quick scan for signs of 1.4 vs 1.5 Java.
   */
  private static boolean shouldUse15(TokenArray tokens)
  {
    // Signs of 1.5 are:
    // -Finding an 'enum' preceded by a modifier.
    // -Finding an 'enum' followed by an identifier or token 49.
    // An 'enum' followed by an operator or 'instanceof' is taken as
    // an identifier, so 1.4 is used.
    
    int count = tokens.tokenCount;
    for (int i = 0; i < count; ++i)
    {
      // The first 'enum' with a clear sign decides the result; an 'enum' with no sign either way
      // is passed over.
      if (tokens.tokenValues[i] == ENUM)
      {
        if (i > 0)
        {
          short prevToken = tokens.tokenValues[i - 1];
          if (mod(prevToken) != 0)
            return true;
        }
        if (i < count - 1)
        {
          short nextToken = tokens.tokenValues[i + 1];
          if (nextToken == IDENTIFIER || nextToken == 49)
            return true;
          else if (op(nextToken) || nextToken == 119) // 119: instanceof
            return false;
        }
      }
    }
    // No 'enum' that settles the matter, and no 'enum' at all, both count as 1.5.
    return true;
  }


  // ---------- Construction. ----------

  ParserLayer1a()
  {
    initFields();
  }
}
