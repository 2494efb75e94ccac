package oracle.javatools.parser.java.v1;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * An implementation of the {@link Lexer} interface for JavaDoc comments. This
 * class can tokenize entire JavaDoc comment blocks, as well as individual tag
 * elements within.
 */
public class JavaDocLexer extends AbstractLexer implements JavaDocTokens {

  //~ Static variables/initializers ------------------------------------------

  /**
   * The keyword table used to recognize JavaDoc tag elements.
   */
  private static KeywordTable keywordTable;

  //~ Instance variables -----------------------------------------------------

  /**
   * The token type of the last token parsed.
   */
  private int lastToken = -1;

  /**
   * The start offset of the last token parsed.
   */
  private int startOffset = -1;
  /**
   * The end offset of the last token parsed.
   */
  private int endOffset = -1;

  /**
   * Flag indicating whether or not the last token is ready to be given back
   * to the parser. This flag will be <code>true</code> only if the parser
   * performs a {@link #backup}.
   */
  private boolean useLastToken;

  /**
   * Flag indicating whether or not we are inside a tag element.
   */
  private boolean inTagText;

  /**
   * The current state of the lexer.
   */
  private int lexerState;

  /**
   * The flag indicating whether or not all unknown tags are treated as tags.
   */
  private boolean recognizeUnknownTags = false;

  /**
   * The flag indicating whether or not comment text should be skipped.
   * Defaults to <code>true</code>. If <code>false</code>, comment text tokens
   * will be returned.
   */
  private boolean skipCommentText = true;

  /**
   * Indicates the start of a Java comment (<code>/** </code>).
   */
  private static final int STATE_COMMENT_START = 1;

  /**
   * Indicates the start of the line.
   */
  private static final int STATE_LINE_START = 2;

  /**
   * Indicates that we are looking for the end of the line or tag.
   */
  private static final int STATE_COMMENT_TEXT = 3;

  /**
   * Indicates the end of the comment.
   */
  private static final int STATE_COMMENT_END = 4;

  /**
   * Indicates we are past any meaningful tokens.
   */
  private static final int STATE_EOF = 5;

  static {
    // The keyword table is shared by all instances and built once when the class loads.
    initialize();
  }

  //~ Constructors -----------------------------------------------------------

  /**
   * Create a new JavaDoc lexer in the default state.
   */
  public JavaDocLexer() {
    super();

    useLastToken = false;
    // With no text buffer yet, a caller must call setTextBuffer before lex.
    setTextBuffer(null);
    setPosition(0);
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * Set the flag indicating whether or not all unknown tags are to be treated
   * as tags (<code>true</code>) or as text (<code>false</code>).
   *
   * @param newRecognizeFlag
   *   The new flag setting.
   */
  public void setRecognizeUnknownTags(final boolean newRecognizeFlag) {
    this.recognizeUnknownTags = newRecognizeFlag;
  }

  /**
   * Set the skip comment text flag. If <code>true</code>, the comment text
   * tokens (<code>TK_DOC_COMMENTTEXT</code>) are omitted from the tokens
   * return by {@link #lex}. Defaults to <code>true</code>.
   *
   * @param newSkipFlag
   *   The new flag setting.
   */
  public void setSkipCommentText(final boolean newSkipFlag) {
    this.skipCommentText = newSkipFlag;
  }

  /**
   * Retrieve the next token from the JavaDoc comment block.
   *
   * @param returnToken
   *   The token object to receive the details of the next token. Note that
   *   this object should be an instance of {@link DefaultLexerToken}.
   *
   * @return The token type of the next token in as an <code>int</code>.
   */
  public int lex(final LexerToken returnToken) {
    // After backup, the last token is returned again unchanged, without rescanning.
    if (useLastToken == true) {
      useLastToken = false;

      return fillLexerToken(returnToken);
    }

    // 0 marks "no token yet". It is what is returned when the text runs out before any token is
    // found.
    lastToken = 0;

    try {
      // The loop keeps going through states until a token is ready. Comment text lines are
      // skipped, without leaving the loop, when skipCommentText is true and no tag has been seen
      // yet.
      tokenLoop: while (true)
        switch (lexerState) {
        case STATE_COMMENT_START:
          lexerState = STATE_COMMENT_TEXT;
          skipCommentStart();

          break;

        case STATE_LINE_START:
          lexerState = STATE_COMMENT_TEXT;
          skipLineStart();

          break;

        case STATE_COMMENT_TEXT:
          startOffset = currentPos;
          skipSpaces();

          // Once a tag has been seen, every later line is tag text until the comment ends, since
          // inTagText is only reset by setPosition.
          if (inTagText == true) {
            lastToken = TK_DOC_TAGTEXT;
          } else {
            if (skipCommentText == false) {
              lastToken = TK_DOC_COMMENTTEXT;
            }
          }

          // The hash is built one character at a time over the whole word, including the '@'. It
          // must match how the table hashes its keywords so that the lookup can find them.
          if (textBuffer.getChar(currentPos) == '@') {
            int hashValue = KeywordTable.computePartialHash(
  														'@',
                                                              0);
            final int keywordStart = currentPos;

            currentPos++;

            for (;;) {
              final char bufferChar = textBuffer.getChar(currentPos);

              // A tag word ends only at whitespace. A tag that runs to the end of the buffer ends
              // through the IndexOutOfBoundsException handler.
              if (Character.isWhitespace(bufferChar) == true) {
                final int keywordToken = keywordTable.lookupKeyword(
  																				  textBuffer,
                                                                                                                                                                                                keywordStart,
                                                                                                                                                                                                currentPos,
                                                                                                                                                                                                hashValue);

                if (keywordToken != -1) {
                                                                        // we have a keyword, so this is not a comment
                  lastToken = keywordToken;
                  inTagText = true;
                  lexerState = STATE_COMMENT_TEXT;

                  break tokenLoop;
                } else {
                   // not a keyword - if we're recognizing unknown tags as a
                   // unique token type, do it. Otherwise, we're not finished
                   // yet...
                  if (recognizeUnknownTags == true) {
                    lastToken = TK_DOC_UNKNOWNTAG;
                    inTagText = true;
                    lexerState = STATE_COMMENT_TEXT;

                    break tokenLoop;
                  }

                  // An unknown tag with recognition off is read on as ordinary text to the end of
                  // the line.
                  break;
                }
              }

              // Not whitespace yet, so add this character & move on
              currentPos++;
              hashValue = KeywordTable.computePartialHash(
  															bufferChar,
                                                                                                  hashValue);
            }
          }

          // We're at the end of this tag or line
          lexerState = STATE_LINE_START;

          skipToEndOfLine();

          if (inTagText == true || skipCommentText == false) {
            break tokenLoop;
          }

          break;

        case STATE_COMMENT_END:

          // Move current position beyond the comment end sequence:  '*/'
          currentPos += 2;
          startOffset = currentPos;
          lexerState = STATE_EOF;

          break tokenLoop;

        case STATE_EOF:
          break tokenLoop;

        default:
          throw new IllegalStateException("Unknown state: " + lexerState);
      }
    } catch (final IndexOutOfBoundsException e) {
      lexerState = STATE_EOF;
      currentPos = textBuffer.getLength();

      // If nothing was found, the empty token is placed at the buffer end.
      if (lastToken == 0) {
        startOffset = currentPos;
      }

    } endOffset = currentPos;
    useLastToken = false; // clear the flag

    return fillLexerToken(returnToken);
  }

  public void backup() {
    useLastToken = true;
  }

  /**
   * Any reposition resets the state to the comment start, and tag mode is cleared.
   */
  public void setPosition(final int newPosition) {
    super.setPosition(newPosition);

    useLastToken = false;
    lexerState = STATE_COMMENT_START;
    inTagText = false;
  }

  /**
   * Skips characters needed to pass initial comment sequence ('/**') in the
   * buffer.
   */
  private void skipCommentStart() {
    // Skip the first slash character in the sequence
    if (textBuffer.getChar(currentPos) == '/') {
      currentPos++;
    }

    skipAsterisks();
    skipSpaces();
  }

  /**
   * Skips characters at the start of the lines after line terminators.
   */
  private void skipLineStart() {
    skipSpaces();
    skipAsterisks();
  }

  /**
   * Skip character up to and including and line terminators or the start of
   * the comment end sequence ('*\/').
   */
  private void skipToEndOfLine() {
    loop: while (true) {
      final char bufferChar = textBuffer.getChar(currentPos);

      switch (bufferChar) {
      case '*':
                                                                        // possible comment end
        if (textBuffer.getChar(currentPos + 1) == '/') {
          lexerState = STATE_COMMENT_END;

          return;
        }
        break;

      case '\r':
        currentPos++;

        // A lone '\r' was already consumed, so the method returns at once. For "\r\n" it falls
        // through so the '\n' is also passed.
        if (textBuffer.getChar(currentPos) != '\n') {
          return;
        }
        break loop;

      case '\n':
        break loop;
      }

      currentPos++;
    }

    currentPos++;
  }

  /**
   * Skips any leading asterisks at the current position in the text buffer.
   */
  private void skipAsterisks() {
    final int skipStart = currentPos;

    up: while (true) {
      final char bufferChar = textBuffer.getChar(currentPos);

      switch (bufferChar) {
      case '*':

        // Matches * up to **
        currentPos++;

        break;

      case '/':
        if (currentPos > skipStart) {
          currentPos--;            // Move back 1 character
          lexerState = STATE_COMMENT_END; // move to comment end state
        }

        // fall into default:

      default:
        break up;
      }
    }
  }

  /**
   * Skips any spaces or tab characters at the current position in the text
   * buffer.
   */
  private void skipSpaces() {
    up: while (true) {
      final char bufferChar = textBuffer.getChar(currentPos);

      switch (bufferChar) {
      case ' ':
      case '\t':
        currentPos++;

        break;

      default:
        break up;
      }
    }
  }

  /**
   * Fills in <code>outToken</code> with the details of the current token.
   *
   * @param outToken
   *   the buffer to receive the information about the current token.
   *
   * @return The token type.
   */
  private int fillLexerToken(final LexerToken outToken) {
    // The cast requires the caller to pass a DefaultLexerToken. Any other LexerToken throws
    // ClassCastException.
    final DefaultLexerToken token = (DefaultLexerToken) outToken;

    token.setToken(lastToken);
    token.setStartOffset(startOffset);
    token.setEndOffset(endOffset);

    return lastToken;
  }

  /**
   * Builds the static keyword table used to recognize JavaDoc tag words.
   */
  private static void initialize() {
    // There are 13 keywords. Keyword matching is case sensitive, so @serialData must be written
    // exactly that way.
    keywordTable = new KeywordTable(12);

    keywordTable.addKeyword(
        "@author",
        TK_DOC_AUTHOR);
    keywordTable.addKeyword(
        "@deprecated",
        TK_DOC_DEPRECATED);
    keywordTable.addKeyword(
        "@exception",
        TK_DOC_EXCEPTION);
    keywordTable.addKeyword(
        "@hidden",
        TK_DOC_HIDDEN);
    keywordTable.addKeyword(
        "@param",
        TK_DOC_PARAM);
    keywordTable.addKeyword(
        "@return",
        TK_DOC_RETURN);
    keywordTable.addKeyword(
        "@see",
        TK_DOC_SEE);
    keywordTable.addKeyword(
        "@serial",
        TK_DOC_SERIAL);
    keywordTable.addKeyword(
        "@serialData",
        TK_DOC_SERIALDATA);
    keywordTable.addKeyword(
        "@serialField",
        TK_DOC_SERIALFIELD);
    keywordTable.addKeyword(
        "@since",
        TK_DOC_SINCE);
    keywordTable.addKeyword(
        "@throws",
        TK_DOC_THROWS);
    keywordTable.addKeyword(
        "@version",
        TK_DOC_VERSION);
  }

  /**
   * Given a token returend by this lexer, returns the name of the token type
   * as a string. (for debugging purposes)
   *
   * @param token
   *   The token as an <code>int</code> to be evaluated.
   *
   * @return The string describing the token type.
   */
  public static String tokenToString(final int token) {
    switch (token) {
    case TK_DOC_TAGTEXT:
      return "TK_DOC_TAGTEXT";

    case TK_DOC_COMMENTTEXT:
      return "TK_DOC_COMMENTTEXT";

    case TK_DOC_AUTHOR:
      return "TK_DOC_AUTHOR";

    case TK_DOC_DEPRECATED:
      return "TK_DOC_DEPRECATED";

    case TK_DOC_EXCEPTION:
      return "TK_DOC_EXCEPTION";

    case TK_DOC_HIDDEN:
      return "TK_DOC_HIDDEN";

    case TK_DOC_PARAM:
      return "TK_DOC_PARAM";

    case TK_DOC_RETURN:
      return "TK_DOC_RETURN";

    case TK_DOC_SEE:
      return "TK_DOC_SEE";

    case TK_DOC_SERIAL:
      return "TK_DOC_SERIAL";

    case TK_DOC_SERIALDATA:
      return "TK_DOC_SERIALDATA";

    case TK_DOC_SERIALFIELD:
      return "TK_DOC_SERIALFIELD";

    case TK_DOC_SINCE:
      return "TK_DOC_SINCE";

    case TK_DOC_THROWS:
      return "TK_DOC_THROWS";

    case TK_DOC_VERSION:
      return "TK_DOC_VERSION";

    case TK_DOC_UNKNOWNTAG:
      return "TK_DOC_UNKNOWNTAG";

    default:
      return "**UNKNOWN**";
    }
  }

  /**
   * Given a token returned by this lexer, returns a description of the token
   * type as a string.
   *
   * @param token
   *   The token as an <code>int</code> to be evaluated.
   *
   * @return The string describing the token type.
   */
  public static String tokenToText(final int token) {
    switch (token) {
    case TK_DOC_TAGTEXT:
      return "JavaDoc tag text";

    case TK_DOC_COMMENTTEXT:
      return "JavaDoc comment text";

    case TK_DOC_AUTHOR:
      return "@author tag";

    case TK_DOC_DEPRECATED:
      return "@deprecated tag";

    case TK_DOC_EXCEPTION:
      return "@exception tag";

    case TK_DOC_HIDDEN:
      return "@hidden tag";

    case TK_DOC_PARAM:
      return "@param tag";

    case TK_DOC_RETURN:
      return "@return tag";

    case TK_DOC_SEE:
      return "@see tag";

    case TK_DOC_SERIAL:
      return "@serial tag";

    case TK_DOC_SERIALDATA:
      return "@serialdata tag";

    case TK_DOC_SERIALFIELD:
      return "@serialfield tag";

    case TK_DOC_SINCE:
      return "@since tag";

    case TK_DOC_THROWS:
      return "@throws tag";

    case TK_DOC_UNKNOWNTAG:
      return "unknown JavaDoc tag";

    case TK_DOC_VERSION:
      return "@version tag";

    default:
      return "**UNKNOWN**";
    }
  }
}
