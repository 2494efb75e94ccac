package oracle.javatools.parser.html;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * Represents a HTML lexer. It separates out text, tags, comments and document
 * types, and optionally scripts, styles, JSP and PHP chunks.
 */
public class HTMLLexer extends EmbeddedLexer implements HTMLTokens
{
  private int _lastToken;
  private int _startOffset;
  private int _endOffset;

  private boolean _useLastToken;

  private boolean _skipComments;
  private boolean _recognizeScripts;
  private boolean _recognizeStyles;
  private boolean _recognizePHP;
  private int _caretPosition;

  private void initFields()
  {
    _caretPosition = -1;
  }
  
  /**
   * Creates a HTML lexer.
   */
  public HTMLLexer()
  {
    initFields();
    _lastToken = -1;
    _startOffset = -1;
    _endOffset = -1;
    _useLastToken = false;

    _skipComments = false;
    _recognizeScripts = false;
    _recognizeStyles = false;
    _recognizePHP = false;

    setTextBuffer(null);
    setPosition(0);
  }

  /**
   * Skip comments if true, otherwise return comments as TK_HTML_COMMENT token
   * types. By default, comments are not skipped and are returned as a
   * TK_HTML_COMMENT token types.
   * 
   * @param skipComments
   *          true if comments should be skipped
   */
  public void setSkipComments(boolean skipComments)
  {
    _skipComments = skipComments;
  }

  /**
   * Enables scripts to be recognized as TK_HTML_SCRIPT token types. By
   * default, scripts are not recognized and are returned as TK_HTML_TAG and
   * TK_HTML_TEXT token types.
   * 
   * @param recognizeScripts
   *          true if scripts should be recognized as TK_HTML_SCRIPT token
   */
  public void setRecognizeScripts(boolean recognizeScripts)
  {
    _recognizeScripts = recognizeScripts;
  }

  /**
   * Enables styles to be recognized as TK_HTML_STYLE token types. By default,
   * styles are not recognized and are returned as TK_HTML_TAG and
   * TK_HTML_TEXT token types.
   * 
   * @param recognizeStyles
   *          true if styles should be recognized as TK_HTML_STYLE token
   */
  public void setRecognizeStyles(boolean recognizeStyles)
  {
    _recognizeStyles = recognizeStyles;
  }

  /**
   * Enables PHP to be recognized as appropriate TK_PHP_* token types. By
   * default, PHP syntax is not recognized and is returned as TK_HTML_* token
   * types.
   * 
   * @param recognizePHP
   *          true if PHP syntax should be recognized
   */
  public void setRecognizePHP(boolean recognizePHP)
  {
    _recognizePHP = recognizePHP;
  }

  /**
   * Sets the current caret position, if any. A '&lt;' directly before the
   * caret always starts a tag token, even when it would otherwise be text.
   *
   * @param caretPosition
   *          the caret offset, or -1 for none
   */
  public void setCaretPosition(int caretPosition)
  {
    _caretPosition = caretPosition;
  }
  
  /**
   * Returns the next token in the buffer.
   * 
   * @param lexedToken
   *          receives the lexed token.
   * @return last token that was read
   */
  public int lex(LexerToken lexedToken)
  {
    if (_useLastToken)
    {
      _useLastToken = false;
      return fillLexerToken(lexedToken);
    }

    int startTextOffset = -1;
    int endTextOffset = -1;
    char c;

    _lastToken = 0;

    try
    {
      // The scan consumes characters until one token is complete; running past the end of the
      // buffer throws IndexOutOfBoundsException, which the catch below turns into the end-of-input
      // result.
      loop:
      // loop over chunks of text
      while (true)
      {
        // skip white space
        c = textBuffer.getChar(currentPos++);
        switch (c)
        {
        case ' ':
        case '\t':
        case '\n':
        case '\f':
        case '\r':
          // Whitespace neither starts nor ends a text token, so blanks around text are dropped
          // while blanks inside text are kept.
          continue;
        }
        _startOffset = currentPos - 1;

        switch (c)
        {
        case '<':

          char nc = textBuffer.getChar(currentPos);
          // A '<' not followed by '!', '-', '%', '?', '/' or a letter is treated as plain text, so
          // "a < b" stays one text run; the caret check keeps a '<' typed just before the caret as
          // a tag start while editing.
          if (nc != '!' && nc != '-' && nc != '%' && nc != '?' && nc != '/' &&
              !Character.isLetter(nc) && currentPos != _caretPosition)
          {
            if (startTextOffset == -1)
              startTextOffset = currentPos - 1;
            endTextOffset = currentPos;
            continue loop;
          }
          else if (startTextOffset != -1)
          {
            // texts found before comment or tag
            _lastToken = TK_HTML_TEXT;
            // Step back onto the '<' so the next call starts the tag or comment there, while this
            // call returns only the text collected before it.
            currentPos = currentPos - 1;
            _startOffset = startTextOffset;
            break loop;
          }
          else
          {
            _lastToken = TK_HTML_TAG;
            if (textBuffer.getChar(currentPos) == '!')
            {
              currentPos++;
              // A "<!" that is neither a comment nor a document type is returned as text covering
              // only the "<!" characters.
              _lastToken = TK_HTML_TEXT;
              if (textBuffer.getChar(currentPos) == '-' &&
                  textBuffer.getChar(currentPos + 1) == '-')
              {
                currentPos += 2;
                _lastToken = TK_HTML_COMMENT;
                skipHTMLComment();
                if (_skipComments)
                {
                  // A skipped comment resets the token type and rescans; text seen before the
                  // comment was already returned, so nothing is lost here.
                  _lastToken = 0;
                  continue loop;
                }
                break loop;
              }
              else if ((textBuffer.getChar(currentPos) == 'D' ||
                        textBuffer.getChar(currentPos) == 'd') &&
                       (textBuffer.getChar(currentPos + 1) == 'O' ||
                        textBuffer.getChar(currentPos + 1) == 'o') &&
                       (textBuffer.getChar(currentPos + 2) == 'C' ||
                        textBuffer.getChar(currentPos + 2) == 'c') &&
                       (textBuffer.getChar(currentPos + 3) == 'T' ||
                        textBuffer.getChar(currentPos + 3) == 't') &&
                       (textBuffer.getChar(currentPos + 4) == 'Y' ||
                        textBuffer.getChar(currentPos + 4) == 'y') &&
                       (textBuffer.getChar(currentPos + 5) == 'P' ||
                        textBuffer.getChar(currentPos + 5) == 'p') &&
                       (textBuffer.getChar(currentPos + 6) == 'E' ||
                        textBuffer.getChar(currentPos + 6) == 'e'))
              {
                _lastToken = TK_HTML_DOCUMENT_TYPE;
                skipDocumentType();
                break loop;
              }
              break loop;
            }
            else if (recognizeJSP &&
                     textBuffer.getChar(currentPos) == '%')
            {
              currentPos++;
              _lastToken = TK_JSP_SCRIPLET;
              c = textBuffer.getChar(currentPos);
              switch (c)
              {
              case '@':
                _lastToken = TK_JSP_DIRECTIVE;
                skipJSPDirective();
                break loop;
              case '!':
                _lastToken = TK_JSP_DECLARATION;
                skipJSPScriplet();
                break loop;
              case '=':
                _lastToken = TK_JSP_EXPRESSION;
                skipJSPScriplet();
                break loop;
              // A lone "<%-" without a second '-' falls through to an ordinary scriptlet.
              case '-':
                if (textBuffer.getChar(currentPos + 1) == '-')
                {
                  currentPos += 2;
                  _lastToken = TK_JSP_COMMENT;
                  skipJSPComment();
                  if (_skipComments)
                  {
                    _lastToken = 0;
                    continue loop;
                  }
                  break loop;
                }
              }
              skipJSPScriplet();
              break loop;
            }
            else if (_recognizePHP &&
                     textBuffer.getChar(currentPos) == '?')
            {
              currentPos++;
              _lastToken = TK_PHP_TAG;
              skipPHPTag();
              break loop;
            }
            else if (_recognizePHP &&
                     textBuffer.getChar(currentPos) == '%')
            {
              currentPos++;
              _lastToken = TK_PHP_ASPTAG;
              skipPHPASPTag();
              break loop;
            }
            skipHTMLTag();
            // The tag has already been consumed, so these checks look at its text from
            // _startOffset to currentPos; a matching open tag extends the token through the next
            // closing tag.
            if (_recognizeScripts)
              if (isScriptStart(_startOffset, currentPos))
              {
                _lastToken = TK_HTML_SCRIPT;
                skipScriptChunk();
              }
            if (_recognizeStyles)
              if (isStyleStart(_startOffset, currentPos))
              {
                _lastToken = TK_HTML_STYLE;
                skipStyleChunk();
              }
            break loop;
          }
        default : // plain text
          if (startTextOffset == -1)
            startTextOffset = currentPos - 1;
          endTextOffset = currentPos;
          continue loop;
        }
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      // end of buffer reached
      currentPos = textBuffer.getLength();
      if (_lastToken == 0)
      {
        if (startTextOffset != -1)
        {
          _lastToken = TK_HTML_TEXT;
          _startOffset = startTextOffset;
        }
        else
        {
          _startOffset = currentPos;
        }
      }
      // An unterminated comment at the end is dropped like a terminated one when comments are
      // skipped.
      if ((_skipComments) &&
          (_lastToken == TK_HTML_COMMENT || _lastToken == TK_JSP_COMMENT))
      {
        _lastToken = 0;
        _startOffset = currentPos;
      }
    }

    // For text tokens the end excludes trailing whitespace, so "abc  <p>" yields text 0..3 rather
    // than 0..5.
    if (endTextOffset == -1)
      _endOffset = currentPos;
    else
      _endOffset = endTextOffset;
    // Clears a pending backup so the token just lexed is not returned twice.
    _useLastToken = false;

    return fillLexerToken(lexedToken);
  }


  /**
   * Use the last scanned token as the next returned token again.
   */
  public void backup()
  {
    // Only the most recent token is replayed; calling this twice still replays it once, and
    // setPosition cancels it.
    _useLastToken = true;
  }


  /**
    * Sets the scan position.
    *
    * @param offset offset to set
    */
  public void setPosition(int offset)
  {
    super.setPosition(offset);
    // A backup recorded before repositioning would refer to the old position, so it is discarded.
    _useLastToken = false;
  }


  private void skipScriptChunk()
  {
    while (true)
    {
      if (textBuffer.getChar(currentPos++) == '<' &&
          isScriptEnd(currentPos - 1, textBuffer.getLength()))
      {
        skipHTMLTag();
        break;
      }
    }
  }

  private boolean isScriptStart(int startOffset, int endOffset)
  {
    // "<script>" is 8 characters, so a shorter tag cannot match; the eighth character must be '>'
    // or whitespace so "<scripts>" is rejected.
    if (endOffset - startOffset < 8)
    {
      return false;
    }

    char c;
    int current = startOffset;
    c = textBuffer.getChar(current++);
    // "<script>"
    if (c != '<')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 's' && c != 'S')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'c' && c != 'C')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'r' && c != 'R')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'i' && c != 'I')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'p' && c != 'P')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 't' && c != 'T')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != '>' && !Character.isWhitespace(c))
    {
      return false;
    }
    return true;
  }

  private boolean isScriptEnd(int startOffset, int endOffset)
  {
    // "</script>" is 9 characters; unlike the start check the name must end with '>' directly.
    if (endOffset - startOffset < 9)
    {
      return false;
    }

    char c;
    int current = startOffset;
    c = textBuffer.getChar(current++);
    if (c != '<')
    {
      return false;
    }
    // "</script>"
    c = textBuffer.getChar(current++);
    if (c != '/')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 's' && c != 'S')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'c' && c != 'C')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'r' && c != 'R')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'i' && c != 'I')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'p' && c != 'P')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 't' && c != 'T')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != '>')
    {
      return false;
    }
    return true;
  }

  private void skipStyleChunk()
  {
    while (true)
    {
      if (textBuffer.getChar(currentPos++) == '<' &&
          isStyleEnd(currentPos - 1, textBuffer.getLength()))
      {
        skipHTMLTag();
        break;
      }
    }
  }

  private boolean isStyleStart(int startOffset, int endOffset)
  {
    // "<style>" is 7 characters; the seventh must be '>' or whitespace.
    if (endOffset - startOffset < 7)
    {
      return false;
    }

    char c;
    int current = startOffset;
    c = textBuffer.getChar(current++);
    // "<style>"
    if (c != '<')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 's' && c != 'S')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 't' && c != 'T')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'y' && c != 'Y')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'l' && c != 'L')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'e' && c != 'E')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != '>' && !Character.isWhitespace(c))
    {
      return false;
    }
    return true;
  }

  private boolean isStyleEnd(int startOffset, int endOffset)
  {
    // "</style>" is 8 characters and must end with '>' directly.
    if (endOffset - startOffset < 8)
    {
      return false;
    }

    char c;
    int current = startOffset;
    c = textBuffer.getChar(current++);
    if (c != '<')
    {
      return false;
    }
    // "</style>"
    c = textBuffer.getChar(current++);
    if (c != '/')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 's' && c != 'S')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 't' && c != 'T')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'y' && c != 'Y')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'l' && c != 'L')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != 'e' && c != 'E')
    {
      return false;
    }
    c = textBuffer.getChar(current++);
    if (c != '>')
    {
      return false;
    }
    return true;
  }

  private void skipHTMLComment()
  {
    /*
     * scanning html comment assuming that comment sequence <!-- has been
     * skipped
     */
    char c = 0;
    do
    {
      c = textBuffer.getChar(currentPos++);
    } while (!(c == '-' && textBuffer.getChar(currentPos) == '-' &&
               textBuffer.getChar(currentPos + 1) == '>'));
    // Leaves currentPos just past "-->"; the scan starts right after "<!--", so "<!-->" is not
    // taken as a closed comment.
    currentPos += 2;
  }

  private void skipDocumentType()
  {
    // Skips the seven letters of "DOCTYPE", which the caller already matched.
    currentPos += 7;
    char mode = 0;
    boolean inBracket = false;
    while (true)
    {
      char c = textBuffer.getChar(currentPos++);
      switch (c)
      {
      case '"':
      case '\'':
        // Quotes of the other kind inside a quoted string are ignored; brackets and '>' count only
        // outside quotes.
        if (mode != '\0')
        {
          if (mode == c)
            mode = '\0';
        }
        else
        {
          mode = c;
        }
        break;
      case '[':
        if (mode == '\0')
          inBracket = true;
        break;
      case ']':
        if (mode == '\0')
          inBracket = false;
        break;
      case '>':
        if (mode == '\0' && !inBracket)
          return;
        break;
      case '<':
        if (inBracket == false)
        {
          // An unquoted-safe '<' outside brackets ends the document type early and is left for the
          // next token, so an unterminated DOCTYPE does not swallow the following tag.
          currentPos--;
          return;
        }
      }
    }
  }

  private void skipJSPComment()
  {
    /*
     * assuming comment sequence <%-- has been skipped
     */
    char c = 0;
    do
    {
      c = textBuffer.getChar(currentPos++);
    } while (!
             (c == '-' && textBuffer.getChar(currentPos) == '-' &&
              textBuffer.getChar(currentPos + 1) == '%' &&
              textBuffer.getChar(currentPos + 2) == '>'));
    // Leaves currentPos just past "--%>".
    currentPos += 3;
  }

  private void skipJSPDirective()
  {
    /*
     * assuming directive <% has been skipped
     */
    char c = 0;
    char mode = 0;
    for (; true; )
    {
      c = textBuffer.getChar(currentPos++);
      // A backslash skips the next character, so an escaped quote does not end a quoted attribute
      // value.
      if (c == '\\')
      {
        currentPos++;
        continue;
      }
      if (mode != 0)
      {
        if (mode == c)
        {
          mode = 0;
        }
        continue;
      }
      if (c == '"' || c == '\'')
      {
        mode = c;
        continue;
      }
      // "%>" ends the directive only outside quotes.
      if (c == '%')
      {
        c = textBuffer.getChar(currentPos);
        if (c == '>')
        {
          currentPos++;
          break;
        }
      }
    }
  }

  // skip to end of PHP tag
  protected void skipPHPTag()
  {
    /*
     * scanning PHP tag assuming that tag start <? has been skipped
     */
    char c = 0;
    do
    {
      c = textBuffer.getChar(currentPos++);
    } while (!(c == '?' && textBuffer.getChar(currentPos) == '>'));
    // Leaves currentPos just past "?>"; a '?' inside PHP strings is not treated specially.
    currentPos++;
  }

  // skip to end of PHP ASP-style tag
  protected void skipPHPASPTag()
  {
    /*
     * scanning PHP tag assuming that tag start <% has been skipped
     */
    skipJSPScriplet();
  }

  // fill and return token
  private int fillLexerToken(LexerToken lexedToken)
  {
    // The caller must pass an AbstractLexer.DefaultLexerToken; any other LexerToken fails with
    // ClassCastException.
    AbstractLexer.DefaultLexerToken outToken = 
      (AbstractLexer.DefaultLexerToken)lexedToken;
    outToken.setToken(_lastToken);
    outToken.setStartOffset(_startOffset);
    outToken.setEndOffset(_endOffset);
    return _lastToken;
  }

  /**
   * Returns token type name (for debugging).
   */
  public static String tokenToString(int token)
  {
    switch (token)
    {
    case TK_HTML_TAG:
      return "TK_HTML_TAG";
    case TK_HTML_COMMENT:
      return "TK_HTML_COMMENT";
    case TK_HTML_TEXT:
      return "TK_HTML_TEXT";
    case TK_JSP_SCRIPLET:
      return "TK_JSP_SCRIPLET";
    case TK_HTML_SCRIPT:
      return "TK_HTML_SCRIPT";
    case TK_HTML_STYLE:
      return "TK_HTML_STYLE";
    case TK_HTML_DOCUMENT_TYPE:
      return "TK_HTML_DOCUMENT_TYPE";
    case TK_JSP_DIRECTIVE:
      return "TK_JSP_DIRECTIVE";
    case TK_JSP_DECLARATION:
      return "TK_JSP_DECLARATION";
    case TK_JSP_EXPRESSION:
      return "TK_JSP_EXPRESSION";
    case TK_JSP_COMMENT:
      return "TK_JSP_COMMENT";
    case TK_PHP_TAG:
      return "TK_PHP_TAG";
    case TK_PHP_ASPTAG:
      return "TK_PHP_ASPTAG";
    default:
      return "**UNKNOWN**";
    }
  }

  /**
   * Returns token type text.
   */
  public static String tokenToText(int token)
  {
    switch (token)
    {
    case TK_HTML_TAG:
      return "HTML Tag";
    case TK_HTML_COMMENT:
      return "HTML Comment";
    case TK_HTML_TEXT:
      return "HTML Text";
    case TK_JSP_SCRIPLET:
      return "JSP Scriplet";
    case TK_HTML_SCRIPT:
      return "HTML Script";
    case TK_HTML_STYLE:
      return "HTML Style";
    case TK_HTML_DOCUMENT_TYPE:
      return "HTML Document Type";
    case TK_JSP_DIRECTIVE:
      return "JSP Directive";
    case TK_JSP_DECLARATION:
      return "JSP Declaration";
    case TK_JSP_EXPRESSION:
      return "JSP Expression";
    case TK_JSP_COMMENT:
      return "JSP Comment";
    case TK_PHP_TAG:
      return "PHP Tag";
    case TK_PHP_ASPTAG:
      return "PHP ASP Tag";
    default:
      return "**UNKNOWN**";
    }
  }
}
