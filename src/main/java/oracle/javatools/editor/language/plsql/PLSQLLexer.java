package oracle.javatools.editor.language.plsql;

import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.generic.GenericLexer;
import oracle.javatools.parser.generic.Language;

/**
 * PL/SQL lexer.
 */
public class PLSQLLexer extends GenericLexer
{
  private boolean recognizeRemComments = true;
  
  /**
   * Identifies whether REM comments should be recognized.
   * 
   * <p>
   * Note that comments starting with REM or rem characters but not 
   * starting the logical line will be considered identifiers.
   * 
   * <p> 
   * @param recognizeRemComments set to true if REM comments
   *  should be recognized. Defaults to true.
   */
  public void setRecognizeRemComments(boolean recognizeRemComments)
  {
    this.recognizeRemComments = recognizeRemComments;
  }
  
  /**
   * An instance of the PL/SQL language.
   */
  static Language plsqlLanguage = new PLSQLLanguage();

  /**
   * Construct an instance of the PL/SQL lexer.
   */
  public PLSQLLexer()
  {
    this(plsqlLanguage);
  }
  
  /**
   * Protected deriver's method to allow generic deriver
   * pass language descriptor for guaranteed initialization.
   * @param language a subclass instance of the Language
   */
  protected PLSQLLexer(Language language)
  {
      super(language);
  }

  @Override
  public int lex(LexerToken lexedToken)
  {
    // If last token was rewinded, return the same token value.
    if (useLastToken)
    {
      return super.lex(lexedToken);
    }

    int token = super.lex(lexedToken);

    switch (token)
    {
      case TK_IDENTIFIER: // identifier
        if (recognizeRemComments)
        {
          // A REM comment needs the identifier REM or REMARK in any case; any other identifier
          // is returned unchanged.
          if (endOffset - startOffset < 3) break;
          int idStart = startOffset;
          char c = textBuffer.getChar(idStart++);
          if (c != 'r' && c != 'R') break;
          c = textBuffer.getChar(idStart++);
          if (c != 'e' && c != 'E') break;
          c = textBuffer.getChar(idStart++);
          if (c != 'm' && c != 'M') break;
          if (endOffset - startOffset != 3 &&
              !textBuffer.getString(startOffset, endOffset - startOffset).equalsIgnoreCase("remark")) break;
          // Rem only counts at the beginning of the line
          if (startOffset != 0 && 
              textBuffer.getChar(startOffset-1) != '\r' &&
              textBuffer.getChar(startOffset-1) != '\n') break;
          // We found a REM comment token. Reset offset and return comment token
          lastToken = 12;
          // A REM comment on the last line has no line end, so reading past the buffer ends the
          // comment at the buffer length.
          try
          {
            // The scan starts after "rem" and stops one past the first CR or LF, so the line break
            // is part of the comment token.
            currentPos = idStart;
            do
            {
              c = textBuffer.getChar(currentPos++);
            } while (c != '\r' && c != '\n');
          }
          catch (IndexOutOfBoundsException ioobe)
          {
            currentPos = textBuffer.getLength();
          }
          endOffset = currentPos;
          // When comments are skipped, the lexer moves on and returns the next real token instead.
          if (skipComments)
            return lex(lexedToken);
          return fillLexerToken(lexedToken);

        }
        break;
      // A double-quoted string is a quoted identifier in PL/SQL, so it is reported as an
      // identifier token spanning the quotes.
      case TK_QUOTES: // string
        if (textBuffer.getChar(startOffset) == '"')
        {
          lastToken = 11;
          return fillLexerToken(lexedToken);
        }
        break;
      case 19: // symbol
        int start = startOffset;
        char c = textBuffer.getChar(start);
        // Check if we are looking at : followed by character
        if (c == ':')
        {
          // For ":name", only a following identifier character makes this a bind variable; a colon
          // at the end of the buffer stays a symbol.
          int idStart = start + 1;
          if (idStart < textBuffer.getLength())
          {
            c = textBuffer.getChar(start+1);
            if (plsqlLanguage.isIdentifierCharacter(c))
            {
              // Need to replace last token with the current identifier
              token = super.lex(lexedToken);
              // Both token kinds TK_KEYWORD and TK_IDENTIFIER are merged with the colon; the start is moved back so
              // the single identifier covers ":name".
              if (token == TK_IDENTIFIER || token == TK_KEYWORD)
              {
                startOffset = start;
                lastToken = 11;
                // Identifier
                return fillLexerToken(lexedToken);
              }
              // Otherwise just return : symbol
              setPosition(start);
              return super.lex(lexedToken);
            }
          }
        }
        break;
    }
    return token;
  }
}
