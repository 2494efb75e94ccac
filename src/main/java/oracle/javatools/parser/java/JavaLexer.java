/*
 * Turns a text buffer into Java token codes, one per call to lex(). lex() drives scan(), which
 * skips whitespace, records where the token starts and picks a scanner by the first character;
 * each scanner moves currentPos past its token and returns its code. lex() then copies the code
 * and its start and end offsets into the caller's token, first looping past comment tokens when
 * that is enabled. The last token is kept so that backup() can make the next lex() return it again
 * without rescanning, and setPosition() cancels that. Keyword codes come from one static
 * KeywordTable shared by all instances.
 */
package oracle.javatools.parser.java;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * The Java source lexer. It returns the JavaTokens codes: keywords, identifiers, literals,
 * operators and separators, comments (unless they are skipped), and with SQLJ recognition on, a
 * whole "#sql ... ;" clause as one token. At the end of the text it returns 0.
 */
public class JavaLexer extends AbstractLexer implements JavaTokens
{
  /**
   * Both options are read while scanning, so a change takes effect from the next token actually
   * scanned; a token replayed after backup() keeps the form it was lexed with.
   */
  private boolean skipComments = true;
  private boolean recognizeSQLJ = false;

  /**
   * The last token and its offsets, returned again by lex() after backup().
   */
  private int lastToken;
  private int startOffset;
  private int endOffset;
  /**
   * One-shot flag: backup() sets it and the next lex() or setPosition() clears it, so only the
   * latest token can be replayed, and two backup() calls in a row still replay it once.
   */
  private boolean useLastToken = false;

  /**
   * Whether comments are skipped (the default) or returned as tokens.
   */
  public void setSkipComments(boolean skip)
  {
    skipComments = skip;
  }

  /**
   * Whether a "#sql" clause is returned as one SQLJ_CLAUSE token.
   */
  public void setRecognizeSQLJ(boolean recognize)
  {
    recognizeSQLJ = recognize;
  }

  public void setPosition(int pos)
  {
    super.setPosition(pos);
    // Cleared after moving, or the next lex() would return the token from the old position with
    // its old offsets.
    useLastToken = false;
  }

  public void backup()
  {
    useLastToken = true;
  }

  public int lex(LexerToken token)
  {
    // A replay reuses lastToken and both stored offsets; currentPos is untouched, so later
    // scanning resumes after that token.
    if (useLastToken)
      useLastToken = false;
    else
    {
      do
      {
        lastToken = scan();
      }
      while (skipComments && (lastToken == LINE_COMMENT || lastToken == BLOCK_COMMENT
                              || lastToken == DOC_COMMENT));
      endOffset = currentPos;
    }
    // The caller's token must be a DefaultLexerToken, or this cast throws ClassCastException.
    DefaultLexerToken lexerToken = (DefaultLexerToken) token;
    lexerToken.setToken(lastToken);
    lexerToken.setStartOffset(startOffset);
    lexerToken.setEndOffset(endOffset);
    return lastToken;
  }

  /**
   * The character at the given offset, or -1 past the end of the text.
   */
  private int charAt(int pos)
  {
    // Returning -1 past the end lets every scanning loop stop on the same test and lets look-ahead
    // such as charAt(currentPos + 3) run past the text.
    return (pos < textBuffer.getLength()) ? textBuffer.getChar(pos) : -1;
  }

  private int scan()
  {
    int ch = charAt(currentPos);
    while (ch != -1 && Character.isWhitespace((char) ch))
      ch = charAt(++currentPos);
    startOffset = currentPos;
    // At the end of the text scan() returns 0 with startOffset at the text length, and currentPos
    // stays there, so later calls keep returning 0.
    if (ch == -1)
      return 0;
    // Letters, '$' and '_' start a word, so keywords and the words true, false and null also go
    // through scanWord.
    if (Character.isJavaIdentifierStart((char) ch))
      return scanWord();
    if (ch >= '0' && ch <= '9')
      return scanNumber();
    switch (ch)
    {
    case '"':
    case '\'':
      return scanQuoted((char) ch);
    // A dot followed by a digit starts a number: for ".5" the leading digit run in scanNumber is
    // empty and the dot makes it FLOAT_LITERAL.
    case '.':
      int next = charAt(currentPos + 1);
      if (next >= '0' && next <= '9')
        return scanNumber();
      currentPos++;
      return DOT;
    case '/':
      next = charAt(currentPos + 1);
      if (next == '/')
      {
        // The line comment stops before the line break, which the next scan skips as whitespace.
        while (ch != -1 && ch != '\n' && ch != '\r')
          ch = charAt(++currentPos);
        return LINE_COMMENT;
      }
      if (next == '*')
        return scanBlockComment();
      break;
    case '#':
      if (recognizeSQLJ && matches(currentPos + 1, "sql"))
        return scanSQLJ();
      currentPos++;
      // Without SQLJ recognition, or when "sql" does not follow, '#' is a single BAD_CHAR.
      return BAD_CHAR;
    }
    return scanOperator((char) ch);
  }

  private boolean matches(int pos, String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      if (charAt(pos + i) != text.charAt(i))
        return false;
    }
    return true;
  }

  private int scanWord()
  {
    // The hash is built in the same pass that finds the end of the word; lookupKeyword receives
    // the word's range and this hash, and its -1 result makes the word an IDENTIFIER.
    int hash = KeywordTable.computePartialHash('@', 0);
    int ch = charAt(currentPos);
    while (ch != -1 && Character.isJavaIdentifierPart((char) ch))
    {
      hash = KeywordTable.computePartialHash((char) ch, hash);
      ch = charAt(++currentPos);
    }
    int keyword = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hash);
    return (keyword == -1) ? IDENTIFIER : keyword;
  }

  private void skipDigits(boolean hex)
  {
    int ch = charAt(currentPos);
    // In hex mode Character.digit with radix 16 also accepts a-f and A-F; Character.isDigit
    // accepts Unicode decimal digits as well as ASCII ones.
    while (ch != -1 && (Character.isDigit((char) ch)
                        || (hex && Character.digit((char) ch, 16) >= 0)))
      ch = charAt(++currentPos);
  }

  private int scanNumber()
  {
    boolean isFloat = false;
    int ch = charAt(currentPos);
    // Hex literals skip the fraction and exponent checks, and an 'f' or 'd' in them is read as a
    // hex digit: "0x1f" is INTEGER_LITERAL, while "0x1FL" stops at 'L' and takes it as a suffix.
    if (ch == '0' && (charAt(currentPos + 1) == 'x' || charAt(currentPos + 1) == 'X'))
    {
      currentPos += 2;
      skipDigits(true);
    }
    else
    {
      skipDigits(false);
      if (charAt(currentPos) == '.')
      {
        isFloat = true;
        currentPos++;
        skipDigits(false);
      }
      ch = charAt(currentPos);
      // Worked case "1.5e-3f": digits "1", the dot, "5", 'e', the sign '-', "3", then the switch
      // below consumes 'f' and returns FLOAT_LITERAL.
      if (ch == 'e' || ch == 'E')
      {
        isFloat = true;
        ch = charAt(++currentPos);
        if (ch == '+' || ch == '-')
          currentPos++;
        skipDigits(false);
      }
    }
    // A suffix letter decides the code outright and is consumed, so "1d" is FLOAT_LITERAL though
    // no dot or exponent was seen.
    switch (charAt(currentPos))
    {
    case 'l':
    case 'L':
      currentPos++;
      return INTEGER_LITERAL;
    case 'f':
    case 'F':
    case 'd':
    case 'D':
      currentPos++;
      return FLOAT_LITERAL;
    }
    return isFloat ? FLOAT_LITERAL : INTEGER_LITERAL;
  }

  /**
   * A string or character literal; an unclosed one ends at the end of its line.
   */
  private int scanQuoted(char quote)
  {
    int ch = charAt(++currentPos);
    while (ch != -1 && ch != quote && ch != '\n' && ch != '\r')
    {
      // A backslash skips the character after it, so an escaped quote does not close the literal.
      if (ch == '\\')
        currentPos++;
      ch = charAt(++currentPos);
    }
    // The closing quote belongs to the token only when found; an unclosed literal ends before the
    // line break or at the end of the text.
    if (ch == quote)
      currentPos++;
    return (quote == '"') ? STRING_LITERAL : CHAR_LITERAL;
  }

  /**
   * A block comment, or a doc comment when it starts with "/**" (but is not "/**&#47;"); an
   * unclosed one runs to the end of the text.
   */
  private int scanBlockComment()
  {
    int token = (charAt(currentPos + 2) == '*' && charAt(currentPos + 3) != '/')
      ? DOC_COMMENT : BLOCK_COMMENT;
    currentPos += 2;
    while (true)
    {
      int ch = charAt(currentPos);
      if (ch == -1)
        break;
      currentPos++;
      if (ch == '*' && charAt(currentPos) == '/')
      {
        currentPos++;
        break;
      }
    }
    return token;
  }

  /**
   * A SQLJ clause runs to the first semicolon outside braces, parentheses, brackets and quotes,
   * and includes it.
   */
  private int scanSQLJ()
  {
    int depth = 0;
    // Skips the four characters of "#sql"; quoted text is passed by scanQuoted so brackets and
    // semicolons inside literals do not count.
    currentPos += 4;
    while (true)
    {
      int ch = charAt(currentPos);
      if (ch == -1)
        break;
      switch (ch)
      {
      case '"':
      case '\'':
        scanQuoted((char) ch);
        // continue avoids the currentPos++ below, since scanQuoted has already moved past the
        // literal.
        continue;
      case '{':
      case '(':
      case '[':
        depth++;
        break;
      case '}':
      case ')':
      case ']':
        depth--;
        break;
      case ';':
        // Depth can go negative on unmatched closers, and any depth at or below zero ends the
        // clause: in "#sql { a; } ;" the first semicolon is at depth 1 and passed over, the second
        // ends the clause.
        if (depth <= 0)
        {
          currentPos++;
          return SQLJ_CLAUSE;
        }
        break;
      }
      currentPos++;
    }
    return SQLJ_CLAUSE;
  }

  /**
   * The longest operator or separator at the current position.
   */
  private int scanOperator(char ch)
  {
    // Look-ahead characters are -1 past the end, so a trailing '<' or '>' still matches as the
    // one-character operator.
    int next = charAt(currentPos + 1);
    int third = charAt(currentPos + 2);
    switch (ch)
    {
    case '(': return operator(LPAREN, 1);
    case ')': return operator(RPAREN, 1);
    case '{': return operator(LBRACE, 1);
    case '}': return operator(RBRACE, 1);
    case '[': return operator(LBRACKET, 1);
    case ']': return operator(RBRACKET, 1);
    case ';': return operator(SEMI, 1);
    case ',': return operator(COMMA, 1);
    case ':': return operator(COLON, 1);
    case '?': return operator(QUES, 1);
    case '~': return operator(BNOT, 1);
    case '=': return (next == '=') ? operator(EQUAL, 2) : operator(ASSIGN, 1);
    case '!': return (next == '=') ? operator(NOT_EQUAL, 2) : operator(LNOT, 1);
    case '*': return (next == '=') ? operator(STAR_ASSIGN, 2) : operator(STAR, 1);
    case '/': return (next == '=') ? operator(DIV_ASSIGN, 2) : operator(DIV, 1);
    case '%': return (next == '=') ? operator(MOD_ASSIGN, 2) : operator(MOD, 1);
    case '^': return (next == '=') ? operator(BXOR_ASSIGN, 2) : operator(BXOR, 1);
    case '+':
      if (next == '+')
        return operator(INC, 2);
      return (next == '=') ? operator(PLUS_ASSIGN, 2) : operator(PLUS, 1);
    case '-':
      if (next == '-')
        return operator(DEC, 2);
      return (next == '=') ? operator(MINUS_ASSIGN, 2) : operator(MINUS, 1);
    case '&':
      if (next == '&')
        return operator(LAND, 2);
      return (next == '=') ? operator(BAND_ASSIGN, 2) : operator(BAND, 1);
    case '|':
      if (next == '|')
        return operator(LOR, 2);
      return (next == '=') ? operator(BOR_ASSIGN, 2) : operator(BOR, 1);
    case '<':
      if (next == '<')
        return (third == '=') ? operator(SL_ASSIGN, 3) : operator(SL, 2);
      return (next == '=') ? operator(LE, 2) : operator(LT, 1);
    case '>':
      // The longest form wins: ">>>=" is BSR_ASSIGN of length 4, then ">>>" BSR, ">>=" SR_ASSIGN,
      // ">>" SR and ">=" GE.
      if (next == '>' && third == '>')
        return (charAt(currentPos + 3) == '=') ? operator(BSR_ASSIGN, 4) : operator(BSR, 3);
      if (next == '>')
        return (third == '=') ? operator(SR_ASSIGN, 3) : operator(SR, 2);
      return (next == '=') ? operator(GE, 2) : operator(GT, 1);
    }
    // Any other character, such as '@', becomes one BAD_CHAR and scanning continues after it.
    return operator(BAD_CHAR, 1);
  }

  private int operator(int token, int length)
  {
    // Each operator token ends exactly length characters after its start, and lex() records that
    // as endOffset.
    currentPos += length;
    return token;
  }

  /** Keywords and the literal words true, false and null. */
  private static KeywordTable keywordTable;

  static
  {
    String[] keywords = {
      "abstract", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
      "continue", "default", "do", "double", "else", "extends", "final", "finally", "float",
      "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
      "native", "new", "package", "private", "protected", "public", "return", "short", "static",
      "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient",
      "try", "void", "volatile", "while"
    };
    // Four more slots for the words added by name after the loop.
    keywordTable = new KeywordTable(keywords.length + 4);
    for (int i = 0; i < keywords.length; i++)
      keywordTable.addKeyword(keywords[i], ABSTRACT + i);
    // "assert" is added by name because its code, 144, follows WHILE rather than sitting in
    // alphabetical position.
    keywordTable.addKeyword("assert", ASSERT);
    keywordTable.addKeyword("true", BOOLEAN_LITERAL);
    // true and false share BOOLEAN_LITERAL, so telling them apart needs the token text.
    keywordTable.addKeyword("false", BOOLEAN_LITERAL);
    keywordTable.addKeyword("null", NULL_LITERAL);
  }
}
