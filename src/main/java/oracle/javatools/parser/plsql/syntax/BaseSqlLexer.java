/*
 * Turns the characters of a text buffer into integer SQL token ids, one token for each call to
 * lex, and records the start offset, end offset and keyword hash of that token. Characters below
 * 256 are classified through a static flag table built once when the class loads; other characters
 * fall back to the Character identifier tests. Multi-character operators, literals, comments and
 * bind variables are recognised by peeking ahead in the buffer, and the end of the text is
 * detected by catching the IndexOutOfBoundsException thrown by a read past the end. save_context
 * and restore_context copy the scan position and last-token fields into a Context so a caller can
 * rewind the scan.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.SqlTokens;
import oracle.javatools.parser.util.KeywordTable;

/**
 * 
 * Scanner for Sql tokens; this implements most tokens IDs of {@link SqlTokens}
 * 
 */
 
/* package */
abstract class BaseSqlLexer extends AbstractLexer
  implements SqlTokens 
{

  // The size of a token context
  protected static final int CONTEXT_SIZE = 5;

  /**
   * Each class flag takes its own bit in the top byte of a lookup entry, so one character can
   * carry several flags alongside a token id in the low byte.
   */
  private static final int FL_WHITESPACE = 0x01000000;

  private static final int FL_SIMPLE_OP = 0x02000000;

  private static final int FL_ID_START = 0x04000000;

  private static final int FL_ID_PART = 0x08000000;

  private static final int FL_DIGIT = 0x10000000;

  /**
   * Selects the token id that setSimpleOp stores in the low 8 bits of a lookup entry.
   */
  private static final int MASK_TK = 0xFF;

  protected static final int TK_NOT_FOUND= -1;

  /**
   * Holds one entry for each char value from 0 to 255; it is filled by initLookup in the static
   * initializer and only read afterwards.
   */
  private static int[] lookupTable;

  // The id of the last token lexed
  protected int lastToken;

 // The start offset of the last token lexed
  protected int startOffset;

  // The end offset of the last token lexed
  protected int endOffset;

  // The partial hash code of the last token lexed
  protected int hash;

  /**
   * When true, lex drops comment tokens and goes on scanning, so the caller never receives them.
   */
  private boolean skipComments;

  private KeywordTable keywordTable;

  static {
    initLookup();
  }

  /**
   * Constructor
   */
  protected BaseSqlLexer(KeywordTable keywordTable) {
    // The offsets stay -1 until the first call to lex.
    super();
    this.keywordTable = keywordTable;
    lastToken = -1;
    startOffset = -1;
    endOffset = -1;
    skipComments = false;
    setTextBuffer(null);
    setPosition(0);
  }

  /**
   * Specifies whether comments should be skipped.
   * 
   * @param skipComments
   *            true if comments are to be skipped
   */
  public void setSkipComments(boolean skipComments) {
    this.skipComments= skipComments;
  }

  public int lex(LexerToken token) {
    // Zero means no token found yet; the end-of-text handler relies on it to place an empty token
    // at the end of the buffer.
    lastToken = 0;
    try {
      for (;;) {
        // The start is reset on every pass, so skipped whitespace, dropped comments and unknown
        // characters never count as part of the token.
        startOffset = currentPos;
        char ch = textBuffer.getChar(currentPos++);
        // Larger characters skip the flag table and are handled by the switch, where only Java
        // identifier starts produce a token.
        if (ch < 256) {
          int flag = lookupTable[ch];
          if ((flag & FL_WHITESPACE) != 0) {
            // Ignore leading white space
            continue;
          }
          // Whitespace is tested first, then identifier start, then simple operator, then digit;
          // the first match decides the token.
          if ((flag & FL_ID_START) != 0) {
              handleIdentifier(ch);
              break;
          }
          if ((flag & FL_SIMPLE_OP) != 0) {
            // The token id of a single-character operator is kept in the low byte of its lookup
            // entry by setSimpleOp.
            lastToken = flag & MASK_TK;
            break;
          }
          if ((flag & FL_DIGIT) != 0) {
            // digit
            lastToken= 32;
            skipNumericLiteral(ch);
            break;
          }
        }
        startOffset = currentPos - 1;
        switch (ch) {
          case '!' :
            lastToken= 95;
            // Each two-character operator peeks at the next character and consumes it only on a
            // match, so "!=" gives 85 and a lone "!" gives 95.
            if (textBuffer.getChar(currentPos) == '=') {
              lastToken = 85;
              ++currentPos;
            }
            break;
          case '|' :
            lastToken= 88;
            if (textBuffer.getChar(currentPos) == '|') {
              lastToken = 68;
              ++currentPos;
            }
            break;
          case '<' :
            lastToken= 79;
            ch = textBuffer.getChar(currentPos);
            switch (ch) {
              case '<' :
                lastToken = 82;
                ++currentPos;
                break;
              case '>' :
                lastToken = 84;
                ++currentPos;
                break;
              case '=' :
                lastToken = 81;
                ++currentPos;
                break;
            }
            break;
          case '>' :
            lastToken= 76;
            ch = textBuffer.getChar(currentPos);
            switch (ch) {
              case '>' :
                lastToken = 93;
                ++currentPos;
                break;
              case '=' :
                lastToken = 77;
                ++currentPos;
                break;
            }
            break;
          case '~' :
            lastToken= 8;
            if (textBuffer.getChar(currentPos) == '=') {
              lastToken = 87;
              ++currentPos;
            }
            break;
          case '^' :
            lastToken= 8;
            if (textBuffer.getChar(currentPos) == '=') {
              lastToken = 86;
              ++currentPos;
            }
            break;
          // Two dots give 71 and three give 73, while a dot followed by a digit starts a number
          // whose fraction is read from the digit onward, so ".5" is one numeric token.
          case '.' :
            lastToken= 72;
            ch = textBuffer.getChar(currentPos);
            if (ch == '.') {
              lastToken= 71;
              ++currentPos;
              if (textBuffer.getChar(currentPos) == '.') {
                lastToken = 73;
                ++currentPos;
              }
            } else if (isDecimalDigit(ch)) {
              lastToken= 32;
              skipFloatLiteral();
            }
            break;
          // The opening quote is already consumed; skipStringLiteral reads up to and including the
          // closing quote.
          case '\'' :
            lastToken= 33;
            skipStringLiteral();
            break;
          case '"' :
            lastToken= 16;
            skipQuotedIdentifier();
            break;
          // After a colon, "=" gives 66; an identifier character or a digit starts a bind variable
          // (18) that takes every following identifier-part character; anything else leaves a lone
          // colon (69).
          case ':' :
            lastToken= 69;
            ch = textBuffer.getChar(currentPos);
            if (ch == '=') {
              lastToken= 66;
              ++currentPos;
            } else {
              // A bind variable starts with an identifier char or a digit
              if (ch < 256) {
                if ((lookupTable[ch] & (FL_ID_START | FL_DIGIT)) != 0) {
                  lastToken = 18;
                }
              } else if (Character.isJavaIdentifierStart(ch)) {
                lastToken = 18;
              }
              if (lastToken == 18) {
                ++currentPos;
                for (;;) {
                  ch = textBuffer.getChar(currentPos);
                  if (ch < 256) {
                    if ((lookupTable[ch] & FL_ID_PART) == 0) {
                      break;
                    }
                  } else if (! Character.isJavaIdentifierPart(ch)) {
                    break;
                  }
                  ++currentPos;
                }
              }
            }
            break;
          case '/' :
            lastToken= 96;
            // The comment token covers the whole comment; with skipComments set, the loop restarts
            // and the next real token is returned instead.
            if (textBuffer.getChar(currentPos) == '*') {
              lastToken = 49;
              ++currentPos;
              skipMultiLineComment();
              if (skipComments) {
                lastToken = 0;
                continue;
              }
            }
            break;
          case '*' :
            lastToken= 97;
            if (textBuffer.getChar(currentPos) == '*') {
              lastToken = 75;
              ++currentPos;
            }
            break;
          case '-' :
            lastToken= 83;
            if (textBuffer.getChar(currentPos) == '-') {
              lastToken = 48;
              ++currentPos;
              skipLineComment();
              if (skipComments) {
                lastToken = 0;
                continue;
              }
            }
            break;
          case '(' :
            lastToken= 80;
            // Two characters of lookahead recognise "(+)" as one token; any other character after
            // the parenthesis leaves a lone "(".
            if (textBuffer.getChar(currentPos) == '+' &&
                textBuffer.getChar(currentPos + 1) == ')') {
              lastToken = 98;
              currentPos += 2;
            }
            break;
          case '=' :
            lastToken= 74;
            if (textBuffer.getChar(currentPos) == '>') {
              lastToken= 65;
              ++currentPos;
            }
            break;
          default :
            // Non-Latin-1 identifier starts are handled here because the flag table only covers
            // characters below 256.
            if (Character.isJavaIdentifierStart(ch)) {
              handleIdentifier(ch);
              break;
            }
            // Ignore unknown characters
            lastToken= 0;
            // An unrecognised character produces no token; the loop moves past it and tries again.
            continue;
        }
        // Reached after any switch case that produced a token, ending the scan for this call.
        break;
      }
    } catch (IndexOutOfBoundsException ex) {
      // at end of string
      currentPos = textBuffer.getLength();
      if (lastToken == 0) {
        startOffset = currentPos;
      } else if (lastToken == 16) {
        // An identifier that runs into the end of the text never reached the keyword lookup in
        // handleIdentifier, so the lookup is done here with the hash gathered so far.
        int keyword = keywordTable.lookupKeyword(textBuffer,
            startOffset, currentPos, hash);
        if (keyword != -1) {
          lastToken = keyword;
        }
      }
      if (skipComments) {
        // A comment cut off by the end of the text is dropped like any other comment, leaving an
        // empty token at the end.
        if (lastToken == 48 || lastToken == 49) {
          lastToken = 0;
          startOffset = currentPos;
        }
      }
    }
    endOffset = currentPos;
    return fillLexerToken(token);
  }

  // Backup to previous token; illegal outside initialization
  public void backup() {
    // Every call fails; this lexer cannot step back to an earlier token.
    throw new ParserException("Unsupported operation");
  }

  // Skip remainder of a string literal
  private void skipStringLiteral() {
    char ch;
    for (;;) {
      // A doubled quote is an escaped quote and keeps the literal open, so 'it''s' is one token;
      // an unterminated literal runs to the end of the text.
      ch = textBuffer.getChar(currentPos++);
      switch (ch) {
        case '\'' :
          ch = textBuffer.getChar(currentPos);
          if (ch == '\'') {
            ++currentPos;
          } else {
            return;
          }
      }
    }
  }

  // Skip remainder of a quoted identifier
  private void skipQuotedIdentifier() {
    char ch;
    for (;;) {
      ch = textBuffer.getChar(currentPos++);
      switch (ch) {
        case '"' :
          return;
        case '\r' :
        case '\n' :
          // A line break ends the quoted identifier without being consumed, so an unterminated
          // name stops at the end of its line.
          --currentPos;
          return;
      }
    }
  }

  // Skip remainder of single line comment
  private void skipLineComment() {
    char ch;
    for (;;) {
      // The line break is left unread, so it is skipped as whitespace by the next call.
      ch = textBuffer.getChar(currentPos);
      switch (ch) {
        case '\r' :
        case '\n' :
          return;
        default :
          ++currentPos;
      }
    }
  }

  // Skip remainder of multi-line comment
  private void skipMultiLineComment() {
    char ch;
    // Skip first char after the opener, set min search start
    ++currentPos;
    for (;;) {
      ch = textBuffer.getChar(currentPos);
      switch (ch) {
        case '/' : {
            ch = textBuffer.getChar(currentPos - 1);
            if (ch == '*') {
              // Consume the closing slash
              ++currentPos;
              return;
            }

          }
          break;
        case '*' : {
            ch = textBuffer.getChar(currentPos + 1);
            if (ch == '/') {
              currentPos += 2;
              return;
            }

          }
          break;
      }
      currentPos += 2;
    }
  }

  // Consume the remainder of a numeric literal
  private void skipNumericLiteral(int ch) {
    char ch2;
    switch (ch) {
      case '0' :
        // fall through
      case '1' :
        // fall through
      case '2' :
        // fall through
      case '3' :
        // fall through
      case '4' :
        // fall through
      case '5' :
        // fall through
      case '6' :
        // fall through
      case '7' :
        // fall through
      case '8' :
        // fall through
      case '9' :
        // The first digit is already consumed. For "1.5e-3" the integer part stops at the dot and
        // the fraction and exponent are read by skipFloatLiteral.
        skipDecimalDigits();
        ch = textBuffer.getChar(currentPos);
        switch (ch) {
          case '.' :
            lastToken = 32;
            ch2 = textBuffer.getChar(currentPos + 1);
            // In "1..10" the dots are left unread, so the number is just "1" and the range dots
            // become the next token.
            if (ch2 == '.') {
              break;
            }
            ++currentPos;
            lastToken = 32;
            skipFloatLiteral();
            break;
          case 'e' :
            // fall through
          case 'E' :
            lastToken = 32;
            // An exponent straight after the integer digits, as in "2E3", is read without a
            // fraction.
            skipFloatLiteral();
            break;
        }
        break;
      case '.' :
        ++currentPos;
        lastToken = 32;
        skipFloatLiteral();
        break;
    }
  }

  // Skip remainder of a float literal.
  private void skipFloatLiteral() {
    char ch = textBuffer.getChar(currentPos);
    for (;;) {
      if (isDecimalDigit(ch)) {
        ++currentPos;
        ch = textBuffer.getChar(currentPos);
      } else {
        switch (ch) {
          default :
            return;
          case 'e' :
            // fall through
          case 'E' :
            // The sign is optional; "1e" with no exponent digits still consumes the "e".
            ++currentPos;
            ch = textBuffer.getChar(currentPos);
            if (ch == '+' || ch == '-') {
              ++currentPos;
              ch = textBuffer.getChar(currentPos);
            }
            while (isDecimalDigit(ch)) {
              ++currentPos;
              ch = textBuffer.getChar(currentPos);
            }
            return;
        }
      }
    }
  }

  // Skip remainder of decimal digits
  private void skipDecimalDigits() {
    char ch;
    for (;;) {
      ch = textBuffer.getChar(currentPos);
      if (isDecimalDigit(ch)) {
        ++currentPos;
      } else {
        return;
      }
    }
  }

    private void handleIdentifier(char ch) {
        lastToken = 16;
        // The case-insensitive hash is built one character at a time, so the keyword table can
        // match the span without copying the text.
        hash = KeywordTable.computeInsensitivePartialHash(ch, 0);
          for (;;) {
            ch = textBuffer.getChar(currentPos);
            if (ch < 256) {
              // Identifier parts also include '#', which initLookup marks as a part but not a
              // start.
              if ((lookupTable[ch] & FL_ID_PART) == 0) {
                break;
              }
            } else if (! Character.isJavaIdentifierPart(ch)) {
              break;
            }
            hash = KeywordTable.computeInsensitivePartialHash(ch, hash);
            ++currentPos;
          }
          int keyword = keywordTable.lookupKeyword(textBuffer,
              startOffset, currentPos, hash);
          // A lookup result of -1 means the span is no keyword, and the token stays a plain
          // identifier.
          if (keyword != -1) {
            lastToken = keyword;
          }
    }

  private int fillLexerToken(LexerToken token) {
    // Callers that pass null get only the token id; they read the offsets from the lexer's fields.
    if (token == null) {
      return lastToken;
    }
    // A non-null token has to be a DefaultLexerToken, or this cast throws.
    AbstractLexer.DefaultLexerToken dlt = (AbstractLexer.DefaultLexerToken) token;
    dlt.setToken(lastToken);
    dlt.setStartOffset(startOffset);
    dlt.setEndOffset(endOffset);
    return lastToken;

  }

  /**
   * Tests whether specified char is a decimal digit.
   * 
   * @param ch
   *            a char
   * 
   * @return true if char is in range [0..9]
   */
  public static boolean isDecimalDigit(char ch) {
    // Only the ASCII digits count, whatever other Unicode digits Character accepts.
    switch (ch) {
      case '0' :
        // fall through
      case '1' :
        // fall through
      case '2' :
        // fall through
      case '3' :
        // fall through
      case '4' :
        // fall through
      case '5' :
        // fall through
      case '6' :
        // fall through
      case '7' :
        // fall through
      case '8' :
        // fall through
      case '9' :
        return true;
      default:
        return false;
    }
    

  }

  /**
   * Only the scan position and the last token's fields are saved; the buffer, the keyword table
   * and the skipComments setting stay as they are.
   */
  protected void save_context(Context context) {
    context.currentPos = currentPos;
    context.lastToken = lastToken;
    context.startOffset = startOffset;
    context.endOffset = endOffset;
    context.hash = hash;
  }

  protected void restore_context(Context context) {
    currentPos = context.currentPos;
    lastToken = context.lastToken;
    startOffset = context.startOffset;
    endOffset = context.endOffset;
    hash = context.hash;
  }

  /**
   * Holds the lexer state needed to resume scanning at a saved token; subclasses can add their own
   * state to it.
   */
  protected static class Context {
    protected int currentPos;
    protected int lastToken;
    protected int startOffset;
    protected int endOffset;
    protected int hash;
  }

  private static void initLookup() {
    lookupTable = new int[256];
    for (int i = 0; i < 256; ++i) {
      int flag = 0;
      if (Character.isWhitespace((char) i)) {
        flag |= FL_WHITESPACE;
      }
      if (Character.isJavaIdentifierStart((char) i)) {
        flag |= FL_ID_START;
      }
      if (Character.isJavaIdentifierPart((char) i)) {
        flag |= FL_ID_PART;
      } else if (i == '#') {
        flag |= FL_ID_PART;
      }
      if (Character.isDigit((char) i)) {
        flag |= FL_DIGIT;
      }
      lookupTable[i] = flag;
    }
    // Simple-operator ids are added after the class flags, so these characters keep any flags they
    // already had.
    setSimpleOp('&', 64);
    setSimpleOp('+', 90);
    setSimpleOp('%', 89);
    setSimpleOp(')', 92);
    setSimpleOp(',', 70);
    setSimpleOp('@', 67);
    setSimpleOp(';', 94);
    setSimpleOp('[', 78);
    setSimpleOp(']', 91);
  }

  private static void setSimpleOp(int chr, int tk) {
    // The id is cut to its low 8 bits, so an id above 255 would not fit in the table.
    lookupTable[chr] |= FL_SIMPLE_OP | (tk & MASK_TK);
  }
}
