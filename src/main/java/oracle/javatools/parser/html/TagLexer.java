/*
 * Splits a single tag into tokens with a small state machine whose flags persist between lex()
 * calls. Each lex() skips white space, then treats the first '<' as the opening, '/', '=' and '>'
 * as symbols, quotes as the bounds of a value, and any other run as a word whose kind depends on
 * whether a name or an '=' came before it. setPosition() clears the flags, so it must be called
 * before each new tag. For example, <a href="x"> yields a '<' symbol, a tag name, an attribute
 * name, an '=' symbol, an attribute value and a '>' symbol, then 0.
 */
package oracle.javatools.parser.html;

import oracle.javatools.parser.LexerToken;

/**
 * Lexes one tag, starting at its '&lt;': the tag name, attribute names,
 * attribute values, the symbols between them and embedded JSP. After the
 * '&gt;' that ends the tag, lex() returns 0.
 */
public class TagLexer extends EmbeddedLexer
{
  public static final int TK_TAG_NAME        = 1;
  public static final int TK_ATTRIBUTE_NAME  = 2;
  public static final int TK_ATTRIBUTE_VALUE = 3;
  public static final int TK_SYMBOL          = 4;
  public static final int TK_JSP             = 5;

  /**
   * Kind and offsets of the last token, kept so that backup() can hand it out again.
   */
  private int _lastToken;
  private int _startOffset;
  private int _endOffset;
  private boolean _useLastToken;
  private boolean _skipSymbols;
  private boolean _inTag;
  private boolean _nameSeen;
  private boolean _valueNext;
  /**
   * Set after '>', after a JSP tag that stands outside any tag, or at the end of the buffer; once
   * set, lex() returns 0.
   */
  private boolean _done;

  public TagLexer()
  {
    // No buffer is set here, so setTextBuffer must be called before lex().
    setTextBuffer(null);
    setPosition(0);
  }

  /**
   * Skip the symbols '&lt;', '/', '=' and '&gt;' if true.
   */
  public void setSkipSymbols(boolean skipSymbols)
  {
    _skipSymbols = skipSymbols;
  }

  public void setPosition(int offset)
  {
    super.setPosition(offset);
    // Also cancels a pending backup().
    _useLastToken = false;
    _inTag = false;
    _nameSeen = false;
    _valueNext = false;
    _done = false;
  }

  public void backup()
  {
    // The next lex() refills the token from the cached kind and offsets without scanning.
    _useLastToken = true;
  }

  public int lex(LexerToken lexedToken)
  {
    if (_useLastToken)
    {
      _useLastToken = false;
      return fillLexerToken(lexedToken);
    }
    _lastToken = 0;
    try
    {
      while (!_done)
      {
        char c = textBuffer.getChar(currentPos++);
        _startOffset = currentPos - 1;
        if (Character.isWhitespace(c))
          continue;
        // Outside a tag, "<%...%>" is always one TK_JSP token that ends lexing; inside a tag it is
        // a token only when recognizeJSP is set.
        if (c == '<' && textBuffer.getChar(currentPos) == '%' && (recognizeJSP || !_inTag))
        {
          // a JSP tag, or JSP within the tag
          currentPos++;
          _lastToken = TK_JSP;
          skipJSPScriplet();
          _done = !_inTag;
          _valueNext = false;
          break;
        }
        if (c == '<' && !_inTag)
        {
          _inTag = true;
          _lastToken = TK_SYMBOL;
        }
        else if (c == '/' || c == '=' || c == '>')
        {
          // An '=' makes the next word a value, so in width=100 the 100 is an ATTRIBUTE_VALUE.
          _valueNext = (c == '=');
          _done = (c == '>');
          _lastToken = TK_SYMBOL;
        }
        else if (c == '"' || c == '\'')
        {
          _lastToken = TK_ATTRIBUTE_VALUE;
          skipQuotedValue(c);
          _valueNext = false;
          break;
        }
        else
        {
          // The first word is the tag name, and later words are attribute names unless they follow
          // an '='.
          _lastToken = _valueNext ? TK_ATTRIBUTE_VALUE
                                  : _nameSeen ? TK_ATTRIBUTE_NAME : TK_TAG_NAME;
          skipWord();
          _nameSeen = true;
          _valueNext = false;
          break;
        }
        // With setSkipSymbols(true), a symbol is not returned; the loop goes on to the next token.
        if (!_skipSymbols)
          break;
        _lastToken = 0;
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      // an unterminated tag or value ends with the buffer
      currentPos = textBuffer.getLength();
      _done = true;
    }
    // When nothing was found, the result is an empty token at the current position with kind 0.
    if (_lastToken == 0)
      _startOffset = currentPos;
    _endOffset = currentPos;
    return fillLexerToken(lexedToken);
  }

  private void skipQuotedValue(char quote)
  {
    while (true)
    {
      char c = textBuffer.getChar(currentPos++);
      if (c == quote)
        return;
      // With recognizeEmbeddedTags, a scriptlet inside the value is skipped whole, so a quote
      // inside "<%= ... %>" does not end the value.
      if (c == '<' && recognizeEmbeddedTags && textBuffer.getChar(currentPos) == '%')
      {
        currentPos++;
        skipJSPScriplet();
      }
    }
  }

  private void skipWord()
  {
    while (true)
    {
      char c = textBuffer.getChar(currentPos);
      // '/' ends a name but not a value, so in <br/> the name stops at "br", while an unquoted
      // value such as a/b.html stays one token.
      if (Character.isWhitespace(c) || c == '=' || c == '>' || c == '"' || c == '\'' ||
          c == '<' || (c == '/' && !_valueNext))
        return;
      currentPos++;
    }
  }

  private int fillLexerToken(LexerToken lexedToken)
  {
    // The token must be a DefaultLexerToken, as createLexerToken() makes; any other kind of token
    // throws ClassCastException.
    DefaultLexerToken outToken = (DefaultLexerToken)lexedToken;
    outToken.setToken(_lastToken);
    outToken.setStartOffset(_startOffset);
    outToken.setEndOffset(_endOffset);
    return _lastToken;
  }
}
