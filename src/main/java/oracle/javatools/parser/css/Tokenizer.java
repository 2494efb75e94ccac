/*
 * Splits CSS text from a Reader or a String into tokens, one per call: next() dispatches on the
 * single lookahead character held in current, scans the token and returns an int type code, which
 * is 0 at end of input and -1 for an error when error tokens are enabled. Characters come from
 * nextChar. It refills readBuffer through fillReadBuffer, which turns CR and CRLF into LF via
 * collapseCRNL, and it appends every character it reads to buffer, so a token's text is the buffer
 * range start..end. Escape sequences may be decoded in place in buffer by escape and
 * replaceEscapeSequance. The count of removed characters is kept so that getStart and getEnd can
 * report offsets as they were before decoding. Unless completeToken is set, endGap trims
 * delimiters from end, such as closing quotes, comment marks, unit suffixes and a trailing '('.
 */
package oracle.javatools.parser.css;

import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Callers construct it, optionally call returnErrorToken, replaceEscaped and completeToken, then
 * call next() until it returns 0, reading getType, getStringValue, getStart, getEnd, getLine and
 * getColumn after each call.
 */
public class Tokenizer
{
  // error type used extensively to return an error
  private static final int ERROR = -1;
  
  /**
   * Null when the tokenizer was built from a String; fillReadBuffer, reset and setPosition use
   * that to tell the two sources apart.
   */
  protected Reader reader;
  /**
   * One-based line of the current character; nextChar raises it when the character it leaves
   * behind was a newline.
   */
  protected int line;
  /**
   * Column of the current character; it starts at 0 and nextChar adds one before storing each
   * character, so the first character is column 1.
   */
  protected int column;
  /**
   * The lookahead character that every scanning branch dispatches on, or ERROR (-1) once the input
   * is exhausted; once read, a character sits in buffer at position - 1 while it is current.
   */
  protected int current;
  /**
   * Window of input characters: the whole text, after newline collapsing, for a String, or a
   * 4096-character block refilled from the Reader.
   */
  protected char readBuffer[];
  /**
   * Index in readBuffer of the next character nextChar will hand out.
   */
  protected int readPosition;
  /**
   * Number of valid characters in readBuffer; readPosition equal to readCount means it must be
   * refilled or the input is done.
   */
  protected int readCount;
  /**
   * Every character read since position was last set back, with escape sequences possibly
   * collapsed in place; token values are slices of it.
   */
  protected char buffer[];
  /**
   * Count of characters held in buffer; the current character is at position - 1, which is why
   * next() takes position - 1 as a token's first offset.
   */
  protected int position;
  /**
   * Type code of the latest token; next(), reset and setPosition start it at 13, and escape
   * reports failure to its callers by setting it to ERROR.
   */
  protected int type;
  /**
   * Buffer offset of the latest token's value; scanning branches move it past an opening delimiter
   * unless completeToken is set.
   */
  protected int start;
  /**
   * Exclusive buffer offset where the latest token's value ends, computed by next() from position
   * minus endGap.
   */
  protected int end;
  /**
   * Extra trailing characters of a url(...) token (closing quote, spaces, ')') that endGap
   * subtracts along with the lookahead.
   */
  protected int blankCharacters;
  /**
   * When true, replaceEscapeSequance collapses each escape to the character it denotes; when false
   * the raw backslash text stays in buffer and no offset correction builds up.
   */
  protected boolean replaceEscapedCharacters;
  /**
   * When true, token values keep their delimiters, scanning branches leave start where next() put
   * it, and endGap subtracts only the lookahead.
   */
  protected boolean completeToken;
  /**
   * Running total of characters removed from buffer by escape collapsing, including the latest
   * token's once next() returns; getStart and getEnd add it back to turn buffer offsets into input
   * offsets.
   */
  protected int escapedCharacters;
  /**
   * Characters removed while scanning the latest token only, so that getStart can leave them out
   * when adjusting the token's first offset.
   */
  protected int currentEscapedCharacters;
  /**
   * When false, next() throws ParseException for an error token instead of returning -1.
   */
  protected boolean returnErrorToken;
  /**
   * Message for the latest error, taken from the resource bundle and, for most errors, filled in
   * through MessageFormat.
   */
  protected String errorMessage;
  /**
   * Length of String input after CR/LF collapsing, so reset and setPosition can restore readCount
   * to the collapsed length.
   */
  private int textLength;

  /**
   * Lines count from 1 while column stays 0 until the first read; the 128-character buffer grows
   * in nextChar as text accumulates.
   */
  private void init()
  {
    this.line = 1;
    
    this.buffer = new char[128];
  }

  public Tokenizer(Reader source)
    throws ParseException
  {
    // init must run before the first nextChar, because it allocates the buffer that nextChar
    // appends into.
    init();
    // Default mode: error tokens throw, escapes are decoded, and delimiters are trimmed from token
    // values.
    returnErrorToken(false);
    replaceEscaped(true);
    completeToken(false);
    
    try
    {
      this.reader = source;

      // readCount is still 0, so the first nextChar goes straight to fillReadBuffer, which reads
      // the first block of up to 4096 characters.
      this.readBuffer = new char[4096];
      // Priming read: nextToken dispatches on an already-read current, so the first character must
      // be loaded here; it lands at buffer[0] with column 1.
      this.current = nextChar();
    }
    catch (IOException e)
    {
      throw new ParseException(e);
    }
  }
  
  public Tokenizer(String cssText)
    throws ParseException
  {
    init();
    
    returnErrorToken(false);
    replaceEscaped(true);
    completeToken(false);

    try
    {
      this.reader = null;
      // The whole text becomes the read window at once; fillReadBuffer never reads more because
      // reader is null.
      this.readBuffer = cssText.toCharArray();
      this.readPosition = 0;
      this.readCount = this.readBuffer.length;
      
      // Rewrites CRLF and lone CR as LF in place, shrinking readCount; for example "a\r\nb" (4
      // characters) becomes "a\nb" with readCount 3.
      collapseCRNL(0);
      
      // Taken after collapsing, so it is the shortened length that reset restores.
      this.textLength = this.readCount;
      // Empty text: current goes straight to ERROR without reading, so the first next() returns 0
      // with nothing in buffer.
      if (readCount == 0)
      {
         current = ERROR;
      }
      else
      {
        this.current = nextChar();
      }
    }
    catch (IOException e)
    {
      throw new ParseException(e);
    }
  }

  /**
   * true makes next() return -1 with getErrorMessage set; false, the default, makes it throw
   * ParseException instead.
   */
  public void returnErrorToken(boolean yes)
  {
    this.returnErrorToken = yes;
  }

  public void replaceEscaped(boolean replace)
  {
    // Affects only escapes met after the call; text already collapsed in buffer stays collapsed.
    this.replaceEscapedCharacters = replace;
  }

  public void completeToken(boolean complete)
  {
    // Also one of the two settings setPosition requires, together with replaceEscaped(false).
    this.completeToken = complete;
  }

  /**
   * Rewinds to the state right after construction: offsets, the escape total, line and column are
   * cleared and the first character is read again. String input is reread from index 0; Reader
   * input gets a fresh block from wherever the Reader now stands.
   */
  public void reset()
  {
    try
    {
      this.escapedCharacters = 0;
      this.start = 0;
      this.end = 0;
      this.position = 0;
      
      this.column = 0;
      this.line = 1;
      this.type = 13;
      this.readPosition = 0;

      if (reader == null)
      {
        this.readCount = this.textLength;
        
        // The array was collapsed on construction and holds no CR within textLength, so this pass
        // changes nothing.
        collapseCRNL(0);
      
        if (readCount == 0)
        {
          this.current = ERROR;
        }
        else
        {
          this.current = nextChar();
        }
      }
      else
      {
        // readCount 0 also skips the character-keeping shift in fillReadBuffer, so no stale
        // character survives at index 0.
        this.readCount = 0;
        this.current = nextChar();
      }
    }
    catch (IOException e)
    {
      // reset declares no checked exception, so this throw compiles only because ParseException is
      // unchecked.
      throw new ParseException(e);
    }
  }

  /**
   * Restarts reading at the beginning of the input while numbering buffer positions, and so token
   * offsets, from offset; nextChar then adds one to the given column for the first character, or
   * moves to line + 1 if the old current was a newline.
   */
  public void setPosition(int offset, int line, int column)
  {
    // Only allowed with escape decoding off and full tokens on; then no characters are ever
    // removed from buffer, escapedCharacters stays 0, and getStart and getEnd equal the raw buffer
    // offsets.
    if (!replaceEscapedCharacters && completeToken)
    {
      try
      {
        this.escapedCharacters = 0;
        this.start = 0;
        this.end = offset;
        // Characters are stored from index offset onward; if offset is past the array's end,
        // nextChar allocates a larger array instead of copying.
        this.position = offset;
        
        this.column = column;
        this.line = line;
        this.type = 13;
        this.readPosition = 0;

        if (reader == null)
        {
          this.readCount = this.textLength;
          
          collapseCRNL(0);
          
          if (readCount == 0)
          {
             current = ERROR;
          }
          else
          {
            this.current = nextChar();
          }
        }
        else
        {
          this.readCount = 0;
          this.current = nextChar();
        }
      }
      catch (IOException e)
      {
        throw new ParseException(e);
      }
    }
    else
    {
      // Any other flag combination is refused.
      throw new IllegalStateException("Can't set Tokenizer's position");
    }
  }

  public int getLine()
  {
    return this.line;
  }

  public int getColumn()
  {
    return this.column;
  }

  public char[] getBuffer()
  {
    // Returns the live array, not a copy; nextChar swaps in a larger array when it fills, so a
    // held reference can go stale after further reads.
    return this.buffer;
  }

  public int getStart()
  {
    // Adds back only the characters removed by escapes in earlier tokens; for example, after two
    // earlier escapes that each saved 3 characters, a token at buffer offset 10 reports 16.
    return this.start + (this.escapedCharacters - this.currentEscapedCharacters);
  }

  public int getEnd()
  {
    // Adds back every removed character including those inside this token; a value holding one
    // escape "\41 " (4 characters decoded to 1) reports an end 3 past its buffer end.
    return this.end + this.escapedCharacters;
  }

  /**
   * Discards consumed text but keeps the lookahead, moving it from position - 1 to index 0, so
   * current still sits at position - 1; offsets of later tokens count from that character.
   */
  public void clearBuffer()
  {
    if (this.position <= 0)
    {
      this.position = 0;
    }
    else
    {
      this.buffer[0] = this.buffer[this.position - 1];
      this.position = 1;
    }
  }

  public int getType()
  {
    return this.type;
  }

  public String getStringValue()
  {
    // Meaningful after next(); with decoding on, escapes appear as their decoded characters.
    return new String(this.buffer, this.start, this.end - this.start);
  }

  public String getErrorMessage()
  {
    return this.errorMessage;
  }

  /**
   * Skips the rest of a statement from the current character: it stops at ';' or end of input, or
   * after a '{' counts nested braces up to the matching '}'; braces inside strings or comments are
   * counted too. Only end is set, to position, so the stopping character is included; the stopping
   * ';' or '}' stays current, and the following next() returns it again as its own token.
   */
  public void scanAtRule()
    throws ParseException
  {
    try
    {
      while (true)
      {
        switch (this.current)
        {
          case ERROR:
          case ';':
            this.end = this.position;
            return;

          case '{':
            // Counts braces opened and not yet closed; the '{' in current is the first.
            int brackets = 1;

            while (true)
            {
              nextChar();

              switch (this.current)
              {
                case ERROR:
                  this.end = this.position;
                  
                  return;

                case '{':
                  brackets++;
                  break;
                case '}':
                  // A '}' that closes an inner brace keeps scanning; the one that brings the count
                  // to 0 ends the rule.
                  if (--brackets > 0)
                  {
                    continue;
                  }

                  this.end = this.position;
                  
                  return;
              }
            }
        }

        nextChar();
      }
    }
    catch (IOException e)
    {
      throw new ParseException(e);
    }
  }

  public int next()
    throws ParseException
  {
    // Per-token counters are cleared before scanning and the escape total is updated afterwards,
    // so getStart can tell this token's removals from earlier ones.
    this.currentEscapedCharacters = 0;
    this.blankCharacters = 0;
    // The current character is already in buffer at position - 1, so the token begins there;
    // scanning branches may move start past an opening delimiter.
    this.start = (this.position - 1);
    this.type = 13;
    
    nextToken();

    this.escapedCharacters = (this.escapedCharacters + this.currentEscapedCharacters);
    // Example: for "12px;" in an empty buffer, number stops with ';' current and position 5;
    // endGap is 1 + 2 = 3, so end is 2 and the value is "12". With completeToken, endGap is 1 and
    // the value is "12px".
    this.end = (this.position - endGap());

    // line and column at this point refer to where scanning stopped, which is what the exception
    // reports.
    if (!this.returnErrorToken && (this.type == -1))
    {
      throw new ParseException(this.errorMessage, this.line, this.column);
    }

    return this.type;
  }

  protected int endGap()
  {
    int result = (this.current == ERROR) ? 0 : 1;

    if (this.completeToken) 
    {
      return result;
    }
    
    switch (this.type)
    {
      case 18:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 44:
      case 45:
      case 46:
        result += 2;
        break;

      case 19:
      case 42:
      case 43:
      case 52:
        result++;
        break;

      case 47:
      case 48:
      case 50:
        result += 3;
        break;

      case 49:
        result += 4;
        break;
    }

    return result + this.blankCharacters;
  }

  protected void nextToken()
      throws ParseException
  {
    try
    {
      switch (this.current)
      {
        // End of input yields type 0 and consumes nothing, so repeated calls keep returning 0.
        case ERROR:
          this.type = 0;
          
          return;

        // Case labels are ASCII codes: 39 is the apostrophe, 34 the double quote, 47 '/', 35 '#',
        // 64 '@', 92 the backslash, and so on.
        case 39:
          this.type = string1();
          
          return;

        case 34:
          this.type = string2();
          
          return;

        case 47:
          nextChar();
          
          if (this.current != '*')
          {
            this.type = 10;
            
            return;
          }
            
          nextChar();
          
          if (!this.completeToken) 
          {
            this.start = (this.position - 1);
          }
            
          // Scans to a '*' and then skips a whole run of stars; if '/' follows the run the comment
          // closes, and anything else resumes the body scan. End of input inside the comment is an
          // error.
          while (true)
          {
            if ((this.current != ERROR) && (this.current != '*'))
            {
              nextChar();
            }
            else
            {
              do
              {
                nextChar();
              }
              while ((this.current != ERROR) && (this.current == '*'));
              
              if ((this.current == ERROR) || (this.current == '/'))
              {
                if (this.current == ERROR)
                {
                  this.type = ERROR;
                  
                  this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
                  
                  return;
                }
  
                nextChar();
                
                this.type = 18;
                
                return;
              }
            }
          }
        
        // white space
        case 9:
        // A run of tab, LF, FF, CR or space characters becomes one token of type 17.
        case 0x0A:
        case 12:
        case 0x0D:
        case 32:
          do
          {
            nextChar();
          }
          while (TokenizerUtil.isCSSSpace((char) this.current));
          
          this.type = 17;
          
          return;

        // !important
        case 33:
          // Spaces between '!' and the word are allowed; the letters of "important" are compared
          // case-insensitively, and the && chain stops reading at the first mismatch, which then
          // stays current.
          do
          {
            nextChar();
          }
          while ((this.current != ERROR) && (TokenizerUtil.isCSSSpace((char) this.current)));

          if (( isEqualIgnoreCase(this.current, 'i')) &&
              ( isEqualIgnoreCase(nextChar(), 'm')) &&
              ( isEqualIgnoreCase(nextChar(), 'p')) &&
              ( isEqualIgnoreCase(nextChar(), 'o')) &&
              ( isEqualIgnoreCase(nextChar(), 'r')) &&
              ( isEqualIgnoreCase(nextChar(), 't')) &&
              ( isEqualIgnoreCase(nextChar(), 'a')) &&
              ( isEqualIgnoreCase(nextChar(), 'n')) &&
              ( isEqualIgnoreCase(nextChar(), 't')) )
          {
            // The character after the ninth letter is not examined; it is left for the next token.
            nextChar();

            this.type = 23;

            return;
          }

          // A mismatch caused by end of input gets its own message.
          if (this.current == ERROR)
          {
            this.type = ERROR;
            this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");

            return;
          }

          this.type = ERROR;
          this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", "!important");

          return;

        // hash
        case 35:
          nextChar();

          // A '#' must be followed by a name character; the value starts after the '#' unless
          // completeToken is set.
          if (!TokenizerUtil.isCSSNameCharacter((char) this.current))
          {
            this.type = ERROR;
            this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("NAME"));

            return;
          }

          if (!this.completeToken)
          {
            this.start = (this.position - 1);
          }

          do
          {
            nextChar();

            // escape leaves current on the character after the escape, so the loop test checks
            // that character without reading another.
            if (this.current == 92)
            {
              nextChar();

              escape();

              if (this.type == ERROR)
              {
                return;
              }
            }
          }
          while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));

          this.type = 27;

          return;

        case 40:
          nextChar();

          this.type = 14;

          return;

        case 41:
          nextChar();

          this.type = 15;

          return;

        case 42:
          nextChar();

          this.type = 13;

          return;

        case 44:
          nextChar();

          this.type = 6;

          return;

        case 45:
          nextChar();
          
          // '-' alone is 5; "--" must continue with '>' to form 22, otherwise the token is an
          // error.
          if (this.current != '-')
          {
            this.type = 5;
            
            return;
          }
            
          nextChar();
          
          if (this.current == 62)
          {
            nextChar();
            this.type = 22;
          }
            
          else
          {
            this.type = ERROR;
            this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", ">");
          }
          
          return;

        case 43:
        {
          nextChar();
          
          this.type = 4;
          
          return;
        }
        
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:

          // number() starts from the digit already in current.
          this.type = number();
          
          return;

        case 58:
          nextChar();

          this.type = 16;

          return;

        case 59:
          nextChar();

          this.type = 8;

          return;

        case 60:
          nextChar();
          
          // '<' is only valid as the start of "<!--" (type 21); '<!' not followed by two '-' is an
          // error.
          if( this.current != '!' )
          {
            this.type = ERROR;
            this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", "!");
            
            return;
          }
            
          nextChar();
          
          if( this.current == '-' )
          {
            nextChar();
            
            if (this.current == '-') 
            {
              nextChar();
              this.type = 21;
              
              return;
            }
          }
          
          this.type = ERROR;
          this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", "-");
          
          return;

        case 61:
          nextChar();

          this.type = 3;

          return;

        case 62:
          nextChar();

          this.type = 9;

          return;

        case 46: 
          // The '.' is consumed first; a digit right after it starts a number such as ".5",
          // handled by dotNumber, and anything else makes the '.' type 7.
          switch (nextChar())
          {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
              this.type = dotNumber();

              return;

            default:
              this.type = 7;

              return;
          }

        case 64:
          nextChar();
          
          // Known at-keywords are matched case-insensitively letter by letter; a full match
          // consumes one more character and returns 30 for charset, 31 font-face, 28 import, 32
          // media, 55 namespace or 33 page, and the value skips the '@' unless completeToken is
          // set.
          switch( this.current )
          {
            // charset
            case 'c':
            case 'C':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'h')) &&
                  ( isEqualIgnoreCase(nextChar(), 'a')) &&
                  ( isEqualIgnoreCase(nextChar(), 'r')) &&
                  ( isEqualIgnoreCase(nextChar(), 's')) &&
                  ( isEqualIgnoreCase(nextChar(), 'e')) &&
                  ( isEqualIgnoreCase(nextChar(), 't')) )
              {
                nextChar();
                
                this.type = 30;
                
                return;
              }
              
              // A mismatch leaves the switch with the mismatched character current and drops into
              // the generic at-keyword scan below, which yields 29.
              break;

            // font-face
            case 'f':
            case 'F':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'o')) &&
                  ( isEqualIgnoreCase(nextChar(), 'n')) &&
                  ( isEqualIgnoreCase(nextChar(), 't')) &&
                  ( isEqualIgnoreCase(nextChar(), '-')) &&
                  ( isEqualIgnoreCase(nextChar(), 'f')) &&
                  ( isEqualIgnoreCase(nextChar(), 'a')) &&
                  ( isEqualIgnoreCase(nextChar(), 'c')) &&
                  ( isEqualIgnoreCase(nextChar(), 'e')) )
              {
                nextChar();
                this.type = 31;
                
                return;
              }
              
              break;

            // import
            case 'i':
            case 'I':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'm')) &&
                  ( isEqualIgnoreCase(nextChar(), 'p')) &&
                  ( isEqualIgnoreCase(nextChar(), 'o')) &&
                  ( isEqualIgnoreCase(nextChar(), 'r')) &&
                  ( isEqualIgnoreCase(nextChar(), 't')) )
              {
                nextChar();
                
                this.type = 28;
                
                return;
              }
              
              break;

            // media
            case 'm':
            case 'M':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'e')) &&
                  ( isEqualIgnoreCase(nextChar(), 'd')) &&
                  ( isEqualIgnoreCase(nextChar(), 'i')) &&
                  ( isEqualIgnoreCase(nextChar(), 'a')) )
              {
                nextChar();
                this.type = 32;
                
                return;
              }
              
              break;

            // namespace
            case 'n':
            case 'N':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'a')) &&
                  ( isEqualIgnoreCase(nextChar(), 'm')) &&
                  ( isEqualIgnoreCase(nextChar(), 'e')) &&
                  ( isEqualIgnoreCase(nextChar(), 's')) &&
                  ( isEqualIgnoreCase(nextChar(), 'p')) &&
                  ( isEqualIgnoreCase(nextChar(), 'a')) &&
                  ( isEqualIgnoreCase(nextChar(), 'c')) &&
                  ( isEqualIgnoreCase(nextChar(), 'e')) )
              {
                nextChar();
                this.type = 55;
                
                return;
              }
              
              break;

            // page
            case 'p':
            case 'P':
              if( !this.completeToken ) 
              {
                this.start = (this.position - 1);
              }

              if (( isEqualIgnoreCase(nextChar(), 'a')) &&
                  ( isEqualIgnoreCase(nextChar(), 'g')) &&
                  ( isEqualIgnoreCase(nextChar(), 'e')) )
              {
                nextChar();
                this.type = 33;
                
                return;
              }
              
              break;

            default:
              // Any other start must be an identifier-start character.
              if( !TokenizerUtil.isCSSIdentifierStartCharacter((char) this.current) ){
                this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("IDENTIFIER"));
                this.type = ERROR;
                return;
              }
              
              if ( !this.completeToken )
              {
                this.start = (this.position - 1);
              }
              
              break;
          }
          
          // any other at-keyword
          do 
          {
            // The loop reads before testing, so the character current on entry becomes part of the
            // keyword without a name-character check.
            nextChar();

            if (this.current == 92)
            {
              nextChar();

              escape();

              if (this.type == ERROR)
              {
                return;
              }
            }
          }  
          while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
          
          this.type = 29;
          
          return;

        case 85:
        case 117:
        {
          // 'u' or 'U' may start a unicode range ("u+..."), a url(...) token, or an ordinary
          // identifier or function; each sub-case can break out of the labeled block to the
          // identifier scan below, with current on the first character not yet examined.
          nextChar();
          
          handleUnicodeRangeLabel:
          {
            switch( this.current ){
  
              case '+':
              {
                // index counts characters accepted after '+': hex digits before any '?', and '?'
                // anywhere. Once a '?' is seen hex digits are no longer accepted, so "U+4?5" stops
                // at '5' and leaves it as the lookahead.
                int index = 0;
                
                boolean optionalUsed = false;
                rangeLoop:
                
                while (true)
                { 
                  nextChar();
                  
                  switch( this.current )
                  {
                    case '?':
                      optionalUsed = true;
                      
                      break;
                      
                    default:
                    {
                      if (( !optionalUsed ) && ( TokenizerUtil.isCSSHexadecimalCharacter((char) this.current) ) )
                      {
                        break;
                      }
                      else if ( index > 0 ){
                        break rangeLoop;
                      }
                      else{
                        this.type = ERROR;
                        this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("HEX"));
                        
                        return;
                      }
                    }
                  }
                  index++;
                  
                  // After the sixth accepted character the loop reads one more and stops, so
                  // current is already past the range start.
                  if( ( index - 1 ) == 5 ){
                    nextChar();
                    break;
                  }
                }
                

                // A '?' wildcard or the lack of a '-' ends the token. A '-' must be followed by at
                // least one hex digit, and up to six are consumed; for "U+0-7F", '0' is accepted,
                // '-' stops the loop, then '7' and 'F' are read and the token ends at the next
                // non-hex character as type 53.
                if ( optionalUsed || ( this.current != '-' ) ){
                  this.type = 53;
                  return;
                } else if ( this.current == '-' ){
                  
                  nextChar();
                  if ( !TokenizerUtil.isCSSHexadecimalCharacter((char) this.current) ) {
                    this.type = ERROR;
                    this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("HEX"));
                    
                    return;
                  }
                  nextChar();
                  if (!TokenizerUtil.isCSSHexadecimalCharacter((char) this.current)) {
                    this.type = 53;
                    return;
                  }
                  nextChar();
                  if (!TokenizerUtil.isCSSHexadecimalCharacter((char) this.current)) {
                    this.type = 53;
                    return;
                  }
                  nextChar();
                  if (!TokenizerUtil.isCSSHexadecimalCharacter((char) this.current)) {
                    this.type = 53;
                    return;
                  }
                  nextChar();
                  if (!TokenizerUtil.isCSSHexadecimalCharacter((char) this.current)) {
                    this.type = 53;
                    return;
                  }
                  nextChar();
                  if (!TokenizerUtil.isCSSHexadecimalCharacter((char) this.current)) {
                    this.type = 53;
                    return;
                  }
                  nextChar();
                  
                  this.type = 53;
                  
                  return;
                }

                break;
              }
              
              // "ur" continues toward url; any other letter sends the scan to the identifier code.
              case 'r':
              case 'R':
                break;

              default:{
                //continue processing as an identifier
                break handleUnicodeRangeLabel;
              }
            }
              
            nextChar();
            
            switch( this.current ){
              case 'l':
              case 'L':
                break;
              default:{
                //continue processing as an identifier
                break handleUnicodeRangeLabel;
              }
            }
            
            // URI
    
            nextChar();
            
            switch( this.current ){
              case '(':
                break;
              default:{
                //continue processing as an identifier
                break handleUnicodeRangeLabel;
              }
            }
            
            // Spaces after "url(" are skipped and belong to no value.
            do{
              nextChar();
            } while( ( this.current != ERROR ) && TokenizerUtil.isCSSSpace((char) this.current ));
            
            switch( this.current )
            {
              // "url()" with nothing inside is rejected.
              case ')':
                this.type = ERROR;
                this.errorMessage = format( "MSG_UNEXPECTED_CHAR", ")" );
                
                return;
                
              case '"':{
                
                // string2 moves start past the opening quote unless completeToken is set, and
                // stops with current after the closing quote.
                string2();
                // Counts the closing quote and the ')' still to come, so endGap trims both; each
                // space before the ')' adds one more.
                this.blankCharacters += 2;
      
                while ((this.current != ERROR) && (TokenizerUtil.isCSSSpace((char) this.current)) )
                {
                  this.blankCharacters++;
                  
                  nextChar();
                }
                
                if (this.current == ERROR)
                {
                  this.type = ERROR;
                  this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
                  
                  return;
                }
                
                if (this.current != ')')
                {
                  this.type = ERROR;
                  this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", ")");
                  
                  return;
                } 
                
                nextChar();
                
                this.type = 51;
                
                return;
              }
              
              case '\'':{
                
                string1();
                this.blankCharacters += 2;

                while ((this.current != ERROR) && (TokenizerUtil.isCSSSpace((char) this.current)) )
                {
                  this.blankCharacters++;
                  
                  nextChar();
                }
                
                if (this.current == ERROR)
                {
                  this.type = ERROR;
                  this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
                  
                  return;
                }
                
                if ( this.current != ')' )
                {
                  this.type = ERROR;
                  this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", ")");
                  
                  return;
                } 
                
                nextChar();
                
                this.type = 51;
                
                return;
              }
              
              default:{
                // Unquoted form: for "url( a.png )", start lands on 'a', one is counted for ')'
                // and one for the space, so endGap is 1 + 2 and the value is "a.png".
                if( !TokenizerUtil.isCSSURICharacter((char) this.current) ){
                  this.type = ERROR;
                  this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("URI_CHAR"));
                  
                  return;
                }
                
                
                if( !this.completeToken ){
                  this.start = ( this.position - 1 );
                }
                
                do{
                  nextChar();
                } while( ( this.current != ERROR ) && TokenizerUtil.isCSSURICharacter((char) this.current ));
               
                // Counts the ')' that must follow; spaces before it add one each below.
                this.blankCharacters++;

                while ((this.current != ERROR) && (TokenizerUtil.isCSSSpace((char) this.current)) )
                {
                  this.blankCharacters++;
                  
                  nextChar();
                }
                
                if (this.current == ERROR)
                {
                  this.type = ERROR;
                  this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
                  
                  return;
                }
                
                if ( this.current != ')' )
                {
                  this.type = ERROR;
                  this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", ")");
                  
                  return;
                } 
                
                nextChar();
                
                this.type = 51;
                
                return;  
              }
            }
          }

          //continue processing as an identifier
          while (((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current))) || (this.current == 92))
          {
            // Unlike the do-while loops elsewhere, this test starts on the current character,
            // because 'u' and any matched letters are already consumed; a backslash runs escape
            // and re-tests the character after it without reading.
            if (this.current == 92)
            {
              nextChar();

              escape();

              if (this.type == ERROR)
              {
                return;
              }

              continue;
            }

            nextChar();
          }

          // A '(' right after the name makes a function token (52) with the '(' consumed;
          // otherwise it is an identifier (20).
          if( this.current == 40 ){
            nextChar();
            this.type = 52;
            return;
          }

          this.type = 20;

          return;
        }

        case 91:
          nextChar();
          
          this.type = 11;
          
          return;

        case 92:
          // A token starting with a backslash decodes the escape, then leaves the switch to be
          // scanned as an identifier from the character after the escape.
          nextChar();
          
          escape();
          
          if (this.type == ERROR) 
          {
            return;
          }
          
          break;

        case 93:
          nextChar();
          
          this.type = 12;
          
          return;

        case 123:
          nextChar();
          
          this.type = 1;
          
          return;

        
        case 124:
          // '|' alone is 56; "|=" is 25.
          nextChar();
          
          if (this.current == 61)
          {
            nextChar();
            
            this.type = 25;
          }
          
          else
          {
            this.type = 56;
          }
          
          return;

        case 125:
          nextChar();
          
          this.type = 2;
          
          return;

        
        case 126:
          // '~' must be followed by '=' to form 26.
          nextChar();
          
          if (this.current == 61)
          {
            nextChar();
            
            this.type = 26;
          }
          
          else
          {
            this.type = ERROR;
            this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", "=");
          }
          
          return;

        default:
          break;
      }

      // A character that cannot start an identifier becomes a one-character error token: it is
      // consumed so scanning moves on, and end is set here because getStringValue needs it to
      // quote the text, for example "$", in the message.
      if ( !TokenizerUtil.isCSSIdentifierStartCharacter((char) this.current) ){
        nextChar();
        this.type = ERROR;
        this.end = (this.position - endGap());
        this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_THE_CHAR", getStringValue(), getBundle().getString("IDENTIFIER") );
        return;
      }
      
      //identifiers are handled in one spot
      do
      {
        // Reads before testing, since the first character already passed the identifier-start
        // check.
        nextChar();
        
        if (this.current == 92)
        {
          nextChar();
          
          escape();
          
          if (this.type == ERROR) 
          {
            return;
          }
        }
      }
      while ((this.current != -1) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));

      if( this.current == 40 ){
        nextChar();
        this.type = 52;
        return;
      }
      
      this.type = 20;
    }
    catch (IOException e)
    {
      throw new ParseException(e);
    }
  }

  /**
   * Scans a single-quoted string whose opening quote is current, returning 19 after consuming the
   * closing quote. Double quotes are ordinary characters inside it, and a backslash before LF or
   * FF continues the string. It returns ERROR, with errorMessage set, at end of input or at a
   * character isCSSStringCharacter rejects.
   */
  protected int string1()
    throws IOException
  {
    nextChar();

    if (!this.completeToken) 
    {
      this.start = (this.position - 1);
    }
    
    boolean escaped = false;
    // The update reads a new character unless the last step was an escape, which already left
    // current on the character after it; escaped is cleared in the same update, after the test.
    for (int c = this.current; true; c = escaped ? this.current : nextChar(), escaped = false)
    {
      switch (c)
      {
        case ERROR:
          this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
          
          return ERROR;

        case 34:
          continue;

        case 39:
          nextChar();
          
          return 19;

        case 92:
          switch (nextChar())
          {
            // A backslash-newline pair stays in buffer undecoded and scanning resumes after the
            // newline.
            case 10:
            case 12:
              continue;
          }

          escape();
          
          if (this.type == ERROR) 
          {
            return ERROR;
          }
          
          escaped = true;
          continue;

        default:
          if (TokenizerUtil.isCSSStringCharacter((char) this.current)) 
          {
            continue;
          }

          this.errorMessage = getBundle().getString("MSG_AN_UNEXPECTED_CHAR");
          
          return ERROR;
      }
    }
  }

  /**
   * Mirror of string1 for double quotes, with apostrophes allowed inside.
   */
  protected int string2()
    throws IOException
  {
    nextChar();

    if (!this.completeToken) 
    {
      this.start = (this.position - 1);
    }
      
    boolean escaped = false;
    for (int c = this.current; true; c = escaped ? this.current : nextChar(), escaped = false)
    {
      switch (c)
      {
        case ERROR:
          this.errorMessage = getBundle().getString("MSG_UNEXPECTED_EOF");
          return ERROR;

        case 34:
          nextChar();
          return 19;

        case 39:
          continue;

        case 92:
          switch (nextChar())
          {
            case 10:
            case 12:
              continue;
          }

          escape();
          if (this.type == ERROR) 
          {
            return ERROR;
          }
          escaped = true;
          continue;
      
        default:
          if (TokenizerUtil.isCSSStringCharacter((char) this.current)) 
          {
            continue;
          }
          
          this.errorMessage = getBundle().getString("MSG_AN_UNEXPECTED_CHAR");
        
          return ERROR;
      }
    }
  }

  /**
   * Scans the rest of a number whose first digit is current: more digits, then optionally a '.'
   * that must be followed by at least one digit. The first non-digit goes to numberUnit, with
   * integer true only when no '.' was seen. For example "12.5px" yields 46, and "3." followed by a
   * space is an error expecting a digit.
   */
  protected int number()
    throws IOException
  {
    while (true)
    {
      switch (nextChar())
      {
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
          // This break leaves only the switch; the loop reads the next character.
          break;
        
        case 46:
          switch (nextChar())
          {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
              break;
            default:
              this.errorMessage = format("MSG_EXPECTING_INSTEAD_OF_CHAR", getBundle().getString("DIGIT"));
              
              return ERROR;
          }

          while (true)
          {
            switch (nextChar())
            {
              case 48:
              case 49:
              case 50:
              case 51:
              case 52:
              case 53:
              case 54:
              case 55:
              case 56:
              case 57:
                break;

              default:
                return numberUnit(false);
            }
          }
        default:
          return numberUnit(true);
      }
    }
  }

  /**
   * Called with the first digit after a '.' current; reads the remaining digits and classifies the
   * suffix as non-integer.
   */
  protected int dotNumber()
    throws IOException
  {
    while (true)
    {
      switch (nextChar())
      {
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
          break;
          
        default:
          return numberUnit(false);
      }
    }
  }

  /**
   * Classifies what follows the digits, starting from the first character after them. '%' gives
   * 42, and a known unit gives its own code when the next character is not a name character. Other
   * text starting with an identifier character is consumed as a generic dimension (34). Otherwise
   * there is no suffix, giving 24 for integers and 54 for others; for example "10pxs" reads 'p',
   * 'x', then sees 's' and consumes it, returning 34.
   */
  protected int numberUnit(boolean integer)
    throws IOException
  {
    switch (this.current)
    {
      case 37:
        nextChar();
        return 42;
      
      // CMs
      case 'c':
      case 'C':
        switch( nextChar() ){
          case 'm':
          case 'M':
            nextChar();
            // "cm" ends here as 37; if name characters follow, they are consumed and the token
            // becomes a generic dimension.
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 37;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
          
        return 34;

      // DEG
      case 'd':
      case 'D':
        // A block run once: any letter mismatch leaves the switches and drops to the loop below,
        // which consumes the rest of the name for a dimension.
        do {
          switch( nextChar() ){
            case 'E':
            case 'e':
              switch( nextChar() ){
                case 'g':
                case 'G':
                  nextChar();
                  if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
                  {
                    return 47;
                  }
                  
                  do
                  {
                    nextChar();
                  } 
                  while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
                
                  return 34;
              }
          }
        } while( false );
        
        // Consumes the remaining name characters so the whole unit belongs to this dimension
        // token.
        while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
          nextChar();
        }
        
        break;

      // EMS, EXSs
      case 'e':
      case 'E':
        // 'e' may start "em" (36) or "ex" (35); any other letter makes a generic dimension.
        switch( nextChar() ){
          case 'm':
          case 'M':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 36;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          case 'x':
          case 'X':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 35;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
          
        return 34;
        
        // GRADs
      case 'g':
      case 'G':
        do {
          switch( nextChar() ){
            case 'r':
            case 'R':
              switch( nextChar() ){
                case 'a':
                case 'A':
                  switch( nextChar() ){
                    case 'd':
                    case 'D':
                      nextChar();
                      if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
                      {
                        return 49;
                      }
                      
                      do
                      {
                        nextChar();
                      } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
                    
                      return 34;
                  }
              }
          }
        } while( false );
        
        while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
          nextChar();
        }
        
        break;
        
        
      // HZ
      case 'h':
      case 'H':
        nextChar();
        
        switch( this.current ){
          case 'z':
          case 'Z':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 41;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
        
        return 34;
        
      
      // INs
      case 'i':
      case 'I':
        switch( nextChar() ){
          case 'n':
          case 'N':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 39;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
          
        return 34;

      // KHZ
      case 'k':
      case 'K':
        
        do {
          switch( nextChar() ){
            case 'h':
            case 'H':
              switch( nextChar() ){
                case 'z':
                case 'Z':
                  nextChar();
                  if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
                  {
                    return 50;
                  }
                  
                  do
                  {
                    nextChar();
                  } 
                  while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
                
                  return 34;
              }
          }
        } while( false );
        
        while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
          nextChar();
        }
        
        break;
        
      // MMs, MSs
      case 'm':
      case 'M':
        // 'm' may start "mm" (38) or "ms" (40).
        switch( nextChar() ){
          case 'm':
          case 'M':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 38;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          case 's':
          case 'S':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 40;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
          
        return 34;
        
      // PCs, PTs, PXs
      case 'p':
      case 'P':
        // 'p' may start "pc" (44), "pt" (45) or "px" (46).
        switch( nextChar() ){
          case 'c':
          case 'C':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 44;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          case 't':
          case 'T':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 45;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          case 'x':
          case 'X':
            nextChar();
            if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
            {
              return 46;
            }
            
            do
            {
              nextChar();
            } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
            
            break;
            
          default:
            while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
              nextChar();
            }
          
            return 34;
        }  
          
        return 34;
      
      // RADs
      case 'r':
      case 'R':
        do {
          switch( nextChar() ){
            case 'a':
            case 'A':
              switch( nextChar() ){
                case 'd':
                case 'D':
                  nextChar();
                  if ((this.current == ERROR) || (!TokenizerUtil.isCSSNameCharacter((char) this.current)))
                  {
                    return 48;
                  }
                  
                  do
                  {
                    nextChar();
                  } while ((this.current != ERROR) && (TokenizerUtil.isCSSNameCharacter((char) this.current)));
                
                  return 34;
              }
          }
        } while( false );
        
        while (( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) )){
          nextChar();
        }
        
        break;
      
      // S
      case 's':
      case 'S':
        // Consumes the 's' and returns 43 without looking at the character after it.
        nextChar();
        
        return 43;
        
        
        
      default:
        // An unrecognised unit that starts like an identifier is still a dimension.
        if( ( this.current != ERROR ) && ( TokenizerUtil.isCSSIdentifierStartCharacter((char) this.current) ) ){
          
          do {
            nextChar();
          } while(  ( this.current != ERROR ) && ( TokenizerUtil.isCSSNameCharacter((char) this.current) ) );

          return 34;
        }
        
        // No suffix: a plain number.
        return integer ? 24 : 54;
    }

    // a unit that was not fully matched is taken as a dimension
    return 34;
  }

  // looks for 1-6 hex digits; a single whitespace character after them is consumed as well
  protected void escape()
    throws IOException
  {
    // Called with the backslash already read and the character after it current, so the backslash
    // sits at position - 2.
    int escPosition = this.position - 2;

    // Nested checks accept up to six hex digits. A space ends the escape with position, so the
    // space is dropped; any other character ends it with position - 1, so that character survives
    // as the lookahead; a sixth digit ends it by itself.
    if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
    {
      nextChar();

      if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
      {
        nextChar();

        if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
        {
          nextChar();

          if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
          {
            nextChar();

            if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
            {
              nextChar();

              if (TokenizerUtil.isCSSHexadecimalCharacter((char) this.current))
              {
                replaceEscapeSequance(escPosition, this.position);

                nextChar();
              }
              else if (TokenizerUtil.isCSSSpace((char) this.current))
              {
                replaceEscapeSequance(escPosition, this.position);

                nextChar();
              }
              else
              {
                replaceEscapeSequance(escPosition, this.position - 1);
              }
            }
            else if (TokenizerUtil.isCSSSpace((char) this.current))
            {
              replaceEscapeSequance(escPosition, this.position);

              nextChar();
            }
            else
            {
              replaceEscapeSequance(escPosition, this.position - 1);
            }
          }
          else if (TokenizerUtil.isCSSSpace((char) this.current))
          {
            replaceEscapeSequance(escPosition, this.position);

            nextChar();
          }
          else
          {
            replaceEscapeSequance(escPosition, this.position - 1);
          }
        }
        else if (TokenizerUtil.isCSSSpace((char) this.current))
        {
          replaceEscapeSequance(escPosition, this.position);

          nextChar();
        }
        else
        {
          replaceEscapeSequance(escPosition, this.position - 1);
        }
      }
      else if (TokenizerUtil.isCSSSpace((char) this.current))
      {
        replaceEscapeSequance(escPosition, this.position);

        nextChar();
      }
      else
      {
        replaceEscapeSequance(escPosition, this.position - 1);
      }
    }
    else if (((this.current >= 32) && (this.current <= 126)) || (this.current >= 128))
    {
      // A non-hex character that is printable ASCII or at least 128 stands for itself, so "\;"
      // becomes ";".
      replaceEscapeSequance(escPosition, this.position);
      
      nextChar();
    }
    else
    {
      // A control character or end of input (current -1) after a backslash is an error; setting
      // type is how callers detect it.
      this.type = ERROR;
      
      this.errorMessage = getBundle().getString("MSG_AN_UNEXPECTED_CHAR");
    }
  }

  /**
   * Replaces the escape text in buffer[escStart..escEnd) with the one character it denotes and
   * pulls position back. For "\41x", with 'x' current, escEnd is position - 1: 0x41 is stored at
   * escStart, 'x' is moved to escStart + 1, and 2 characters are removed. For "\41 ", the space is
   * dropped too and 3 are removed.
   */
  protected void replaceEscapeSequance( int escStart, int escEnd )
  {
    if (!this.replaceEscapedCharacters) 
    {
      return;
    }
    
    // An escEnd short of position means the terminating character is current and must be moved
    // down to follow the decoded one.
    int moveChar = escEnd != this.position ? this.current : -1;

    // A terminating space is not part of the hex digits.
    if (TokenizerUtil.isCSSSpace(this.buffer[(escEnd - 1)])) 
    {
      escEnd--;
    }
      
    int unicode = 0;
    // The first character after the backslash decides between a hex value and a literal character.
    char firstChar = this.buffer[(escStart + 1)];
       
    if (TokenizerUtil.isCSSHexadecimalCharacter(firstChar))
    {
      for (int i = escStart + 1; i < escEnd; i++)
      {
        // Character.digit with radix 16 accepts both letter cases; six digits can exceed 0xFFFF,
        // and the char cast below keeps only the low 16 bits.
        int digit = Character.digit(this.buffer[i], 16);
        
        unicode = (unicode << 4) + digit;
      }
    }
    else
    {
      unicode = (int) firstChar;
    }

    this.buffer[escStart] = ((char) unicode);

    if (moveChar != -1)
    {
      this.buffer[(escStart + 1)] = ((char) moveChar);
    
      // The moved character stays current at position - 1; the shrink is added to
      // currentEscapedCharacters.
      int newPosition = escStart + 2;
      
      this.currentEscapedCharacters += (this.position - newPosition);
      
      this.position = newPosition;
    }
    else
    {
      // The next nextChar writes right after the decoded character.
      int newPosition = escStart + 1;
      
      this.currentEscapedCharacters += (this.position - newPosition);
      
      this.position = newPosition;
    }
  }

  /**
   * Only i is lowercased, so c must be given in lowercase; ERROR never matches, which stops
   * keyword chains at end of input.
   */
  protected static boolean isEqualIgnoreCase(int i, char c) 
  {
     if( i == ERROR )
     {
       return false;
     }
     return Character.toLowerCase((char) i) == c;
  }
  
  /**
   * Returns the new character, or -1 at end of input, in which case nothing is stored and line,
   * column and position stay unchanged.
   */
  protected int nextChar()
    throws IOException
  {
    if (( this.readPosition == readCount ) && !fillReadBuffer())
    {
      this.current = ERROR;
      
      return -1;
    }

    if (this.current != 10)
    {
      this.column++;
    }
    else
    {
      this.line++;
      
      this.column = 1;
    }
  
    this.current = this.readBuffer[this.readPosition++];

    // A full array grows by half, for example from 128 to 192, keeping the existing text.
    if (this.position == this.buffer.length)
    {
      char[] tmp = new char[(this.position * 3 / 2)];
      
      System.arraycopy(this.buffer, 0, tmp, 0, this.position);
      
      this.buffer = tmp;
    }
    else if (this.position > this.buffer.length)
    {
      this.buffer = new char[(this.position * 3 / 2)];
    }
    
    this.buffer[(this.position++)] = ((char) this.current);

    return this.buffer[(this.position - 1)];
  }
  
  /**
   * Reports whether a character is now available at readPosition; nextChar calls it once
   * readPosition has reached readCount.
   */
  private boolean fillReadBuffer()
    throws IOException
  {
    
    // Refill after a Reader block was used up: the last character read is kept at index 0 and
    // reading resumes at index 1, so new characters land after it and collapseCRNL starts from it.
    if ((this.reader != null) && (this.readCount != 0))
    {
      if (this.readPosition == this.readCount)
      {
        this.readBuffer[0] = this.readBuffer[(this.readCount - 1)];
        this.readCount = 1;
        this.readPosition = 1;
      }
      else
      {
        System.arraycopy(this.readBuffer, this.readPosition - 1, this.readBuffer, 0, this.readCount - this.readPosition + 1);

        this.readCount = (this.readCount - this.readPosition + 1);
        this.readPosition = 1;
      }
    }
    
    // String input was loaded whole, so nothing more can arrive.
    if (this.reader == null)
    {
      return this.readCount != this.readPosition;
    }

    // The collapse restarts at the kept character, or at 0 on the first fill.
    int src = this.readCount - 1;
    
    if (src < 0) 
    {
      src = 0;
    }

    // Fills the free tail of the array: up to 4096 characters on the first read, 4095 afterwards.
    int read = this.reader.read(this.readBuffer, this.readCount, this.readBuffer.length - this.readCount);
    
    // End of stream: only characters still unread count.
    if (read == -1)
    {
      return this.readCount != this.readPosition;
    }
    
    this.readCount += read;

    // Converts CR and CRLF among the characters just read.
    collapseCRNL(src);
    
    return this.readCount != this.readPosition;
  }

  /**
   * Works in place from src to readCount: each CR becomes LF, and an LF right after a CR is
   * dropped by shifting the rest left, which shortens readCount. Once the first CRLF is found, the
   * inner loop converts and shifts the remainder in one pass; for "x\r\ny\rz", the result is
   * "x\ny\nz" with readCount 5.
   */
  private void collapseCRNL(int src)
  {
    while (src < this.readCount)
    {
      if (this.readBuffer[src] != '\r')
      {
        src++;
      }
      else
      {
        this.readBuffer[src] = '\n';

        if (++src >= this.readCount) 
        {
          break;
        }
        
        if (this.readBuffer[src] != '\n')
        {
          continue;
        }
        
        // dst is the slot of the dropped LF, the next free place for shifted characters.
        int dst = src++;

        while (src < this.readCount)
        {
          if (this.readBuffer[src] != '\r')
          {
            this.readBuffer[(dst++)] = this.readBuffer[(src++)];
          }
          else
          {
            this.readBuffer[(dst++)] = '\n';

            if (++src >= this.readCount) 
            {
              break;
            }
              
            if (this.readBuffer[src] != '\n') 
            {
              continue;
            }
              
            src++;
          }
        }

        // The shifted text ends at dst; the outer loop then stops because src has passed it.
        this.readCount = dst;
      }
    }
  }
  
  private static String format(String key, Object arg)
  {
    // Wraps a single argument for a pattern with one placeholder.
    return format(key, new Object[] { arg });
  }

  private static String format(String key, Object arg1, Object arg2)
  {
    // Used by the identifier error to pass the offending text and the bundle's word for an
    // identifier.
    return format(key, new Object[] { arg1, arg2 });
  }

  private static String format(String key, Object[] args)
  {
    // The bundle entry is a MessageFormat pattern whose {0} and {1} are filled from args.
    String pattern = getBundle().getString(key);
    
    return MessageFormat.format(pattern, args);
  } 

  private static ResourceBundle getBundle()
  {
    // The class is looked up once and cached in _bundleClass; the bundle itself is requested by
    // that class's name on each call.
    Class cls = _bundleClass;
    
    if (cls == null)
    {
      _bundleClass = (cls = classForName("oracle.javatools.parser.css.CSSBundle"));
    }
      
    return ResourceBundle.getBundle(cls.getName());
  }

  static Class classForName(String s)
    {
        try
        {
            // A missing bundle class surfaces as NoClassDefFoundError rather than a checked
            // exception.
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  /**
   * Cache for getBundle, null until the first message is built.
   */
  private static Class _bundleClass;
}
