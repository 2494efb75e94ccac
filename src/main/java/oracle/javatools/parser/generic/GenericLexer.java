package oracle.javatools.parser.generic;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * A fully-configurable Lexer for working with "traditional" programming 
 * languages like Java, C, C++, and SQL.<br>
 * <br>
 * <code>GenericLexer</code> generates tokens for the following object types:
 * <ul>
 * <li>keywords (java example such as <code>class, int, void, if, else</code>)</li>
 * <li>identifiers (words not matching keywords)</li>
 * <li>quoted literals (java example text is <code>"Hello World"</code>)</li>
 * <li>comments (allowing multiple comment types for one language)</li>
 * <li>integers (identified by token type) such as <code>1, 0377, 0xFF</code>)</li>
 * <li>floats (identified by token type) <code>1.0, 1e3, .6</code>)</li>
 * <li>opening braces (such as <code>{, [, (</code> in java)</li>
 * <li>closing braces (such as <code>}, ], )</code> in java)</li>
 * <li>operators (such as <code>=, *, /, >=, <=, +=</code> in java)</li>
 * </ul>
 * 
 * The code below will allocate and initialize a lexer for the Java language,
 * and used the returned tokens from that lexer.
 * <pre>
 * public class JavaLanguage extends DefaultLanguage
 * {
 *   public JavaLanguage(LanguageFactory lf)
 *   {
 *     super
 *     (
 *       // ... Language stuff ...
 *       true, // case sensitivity
 *       Language.DONT_CARE, // don't care about floats
 *       true, // do care about integers
 *       JAVA_KEYWORDS, // keywords
 *       null,
 *       // ... Language stuff ...
 *     );
 *   }
 *   public GenericLexer getLexer()
 *   {
 *     return( new GenericLexer( this ) );
 *   }
 * }
 *
 * //.....
 * 
 * GenericLexer lexer = java.getLexer();
 * lexer.setTextBuffer(myTextBuffer);
 * LexerToken lt = lexer.getToken();
 * while (true)
 * {
 *   int token = lexer.lex( lt );
 *   switch (token)
 *   {
 *     case AbstractLexer.TK_EOF:
 *       return;
 *     case GenericTokens.TK_IDENTIFIER:
 *       ... do something with an identifier ...
 *       break;
 *     default:
 *       break;
 *   }
 * }
 * lexer.setTextBuffer(null); // cleanup
 * </pre>
 * 
 * {@link GenericTokens}
 * {@link Language}
 */
public class GenericLexer extends AbstractLexer implements GenericTokens
{
  /**
   * State reported by fillLexerToken. lastToken 0 with start and end both at the buffer length
   * means no further token exists.
   */
  protected int            lastToken;
  protected int            startOffset;
  protected int            endOffset;
  protected boolean        useLastToken;
  protected boolean        skipComments;
  protected Language       language;
  protected KeywordTable   keywordTable;

  /**
   * Constructor.
   * 
   * By default this lexer will not skip comments.
   * 
   * @param language The language to lex. 
   * @see Language
   */
  public GenericLexer(Language language)
  {
    super();
    this.lastToken = -1;
    this.startOffset = -1;
    this.endOffset = -1;
    this.useLastToken = false;
    this.skipComments = false;
    this.setTextBuffer(null);
    this.setPosition(0);
    this.language = language;
    // language must not be null. The keyword table is fetched once here and reused by every lex
    // call.
    this.keywordTable = language.getKeywordTable();
  }

  /**
   * Sets whether or not this lexer returns comments as tokens.
   * 
   * A lexer that skips comments will read through comments
   * and return the next non-comment token found.
   * 
   * By default this lexer will not skip comments.
   */
  public void setSkipComments(boolean skipComments)
  {
    this.skipComments = skipComments;
  }

  /**
   * Lexing logic.
   */
  public int lex(LexerToken lexedToken)
  {
    // Set by backup(). Returns the last token's fields again without rescanning.
    if (this.useLastToken)
    {
      this.useLastToken = false;
      return fillLexerToken( lexedToken );
    }

    // no token found yet
    this.lastToken = 0;
    int hash = 0;

    try
    {
      l1: 
      while (true)
      {
        // Reading past the buffer end throws IndexOutOfBoundsException, and so do reads inside the
        // helpers. The catch below treats it as end of input.
        final char c = this.textBuffer.getChar( this.currentPos++ );
        int oldOffset;

        switch (c)
        {
          case ' ':

                  case '\t':

                  case '\f':

                  case '\n':

                  case '\r':
            // whitespace is skipped and never reported
            break; // break out of switch, continue while

          default:
            // The order of the checks below settles overlaps. Comments come before operators, so a
            // comment start is not lexed as an operator. Hex comes before decimal, so a prefixed
            // number is not split after its first digit. The decimal point comes before operators,
            // so ".5" is a float. Operators come before identifiers. A character that matches none
            // of these is dropped.
            this.startOffset = this.currentPos - 1;

            // --------------- check for a single line comment start -------------------
            oldOffset = isSingleLineCommentStart( this.startOffset );

            if (oldOffset != -1)
            {
              // detected a comment
              this.lastToken = TK_SINGLE_COMMENT;

              // now skip the comment
              skipSingleLineComment( this.startOffset, oldOffset );

              // The comment is already consumed, so when skipping comments the loop moves on to
              // the next token. One call may pass over many comments.
              if (this.skipComments)
              {
                // oops.......   not a token we were looking for.
                this.lastToken = 0;
                break; // break out of switch, continue while
              }
              else
              {
                break l1; // break out of while, finish up
              }
            }

            // --------------- check for multi line comment start -------------------
            oldOffset = isMultiLineCommentStart( this.startOffset );

            if (oldOffset != -1)
            {
              // detected a multi-line comment
              this.lastToken = TK_MULTI_COMMENT;

              // now skip the comment
              skipMultiLineComment( this.startOffset,
                                    oldOffset );

              if (this.skipComments)
              {
                // oops.......   not a token we were looking for.
                this.lastToken = 0;
                break; // break out of switch, continue while
              }
              else
              {
                break l1; // break out of while, finish up
              }
            }

            // --------------- check for a quotes start -------------------
            oldOffset = isQuotesStart( this.startOffset );
            // Quotes are tested before braces and numbers, so a start pattern shared with either
            // one is lexed as a quoted literal.
            if (oldOffset != -1)
            {
              // detected quotes
              this.lastToken = TK_QUOTES;

              // now skip the quotes
              skipQuotes( this.startOffset, oldOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a open brace start -------------------
            oldOffset = isOpenBraceStart( this.startOffset );
            // Open is tested before close, so a pair with equal open and close text always yields
            // TK_OPEN_BRACE.
            if (oldOffset != -1)
            {
              // detected open brace(es)
              this.lastToken = TK_OPEN_BRACE;

              // now skip the brace(s)
              skipOpenBrace( this.startOffset, oldOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a close brace start -------------------
            oldOffset = isCloseBraceStart( this.startOffset );
            if (oldOffset != -1)
            {
              // detected close brace(es)
              this.lastToken = TK_CLOSE_BRACE;

              // now skip the brace(s)
              skipCloseBrace( this.startOffset, oldOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a hexadecimal start -------------------
            oldOffset = isHexadecimalStart( this.startOffset );
            if (oldOffset != -1)
            {
              // detected hexadecimal
              this.lastToken = TK_INTEGER;

              // now skip the hexadecimal
              skipHexadecimal( this.startOffset, oldOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a octal start -------------------
            oldOffset = isOctalStart( this.startOffset );
            if (oldOffset != -1)
            {
              // detected octal
              this.lastToken = TK_INTEGER;

              // now skip the octal
              skipOctal( this.startOffset, oldOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a decimal start -------------------
            boolean isDecimal = isDecimalStart( this.startOffset );
            // Octal is never reported, so a leading-zero number such as "0377" is lexed here as a
            // decimal integer.
            if (isDecimal)
            {
              // detected decimal
              this.lastToken = TK_INTEGER;

              // now skip the decimal
              skipDecimal( this.startOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a decimal point start -------------------
            boolean isDecimalPoint = isDecimalPointStart( this.startOffset );
            // Only "." followed by a digit qualifies. A lone "." or ".x" falls through to the
            // operator check.
            if (isDecimalPoint)
            {
              // detected decimal point
              this.lastToken = TK_FLOAT;

              // now skip the decimal point
              skipFloat( this.startOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for a operator start -------------------
            boolean isOperator = isOperatorStart( this.startOffset );
            // Only the first character is compared. A character that starts only longer operators
            // still yields a one-character token.
            if (isOperator)
            {
              // detected operator
              this.lastToken = 19;

              // now skip the operator
              skipOperator( this.startOffset );

              break l1; // break out of while, finish up
            }

            // --------------- check for identifiers and keywords -------------------
            if (this.language.isIdentifierCharacter( c ))
            {
              // grab the initial hash
              this.lastToken = TK_IDENTIFIER;
              hash =
                this.language.isCaseSensitive()
                ? KeywordTable.computePartialHash( c, 0 )
                : KeywordTable.computeInsensitivePartialHash( c,
                                                              0 );
              // The hash takes in each character under the language's case rule. It is passed with
              // the range [startOffset, currentPos) to lookupKeyword. A result of -1 means an
              // identifier; any other value becomes the token itself.
              while (true)
              {
                // go until we get a character
                // that can't be part of an identifier
                final char p_c = this.textBuffer.getChar( this.currentPos );

                if (! this.language.isIdentifierCharacter( p_c ))
                {
                  final int kw =
                    this.keywordTable.lookupKeyword( this.textBuffer,
                                                     this.startOffset,
                                                     this.currentPos,
                                                     hash );
                  this.lastToken = ( kw == -1 )
                                   ? TK_IDENTIFIER
                                   : kw;

                  break l1; // break out of while, finish up
                }

                // compute the partial hash and continue
                hash =
                  this.language.isCaseSensitive()
                  ? KeywordTable.computePartialHash( p_c, hash )
                  : KeywordTable.computeInsensitivePartialHash( p_c,
                                                                hash );
                this.currentPos++;
              } // end of inner while
            } // end of identifier/keyword check

            // Reached only for a character that no check accepted. It is dropped, and startOffset
            // moves on at the next non-whitespace character.
            break; // break out of switch, continue while
        }
      } // end of while
    }
    catch (IndexOutOfBoundsException e)
    {
      // this is fine
      this.currentPos = this.textBuffer.getLength();

      if (this.lastToken == 0)
      {
        this.startOffset = this.currentPos;
      }
      else if (this.lastToken == TK_IDENTIFIER)
      {
        // an identifier running to the end of the buffer still needs its keyword lookup
        final int kw = this.keywordTable.lookupKeyword( this.textBuffer, this.startOffset,
                                                        this.currentPos, hash );
        this.lastToken = ( kw == -1 ) ? TK_IDENTIFIER : kw;
      }

      // A comment that reaches the end is discarded when skipping comments, leaving the empty
      // end-of-input result.
      if (this.skipComments)
      {
        if ((this.lastToken == TK_SINGLE_COMMENT) || (this.lastToken == TK_MULTI_COMMENT))
        {
          this.lastToken = 0;
          this.startOffset = this.currentPos;
        }
      }
    }

    this.endOffset = this.currentPos;
    this.useLastToken = false;

    return fillLexerToken( lexedToken );
  } // end of lex()

  /**
   * Tells the lexer that the next call to its lex method 
   * should return the same token that it most recently
   * returned.  This method provides for a one-token
   * pushback mechanism.
   */
  public void backup()
  {
    this.useLastToken = true;
  }

  /**
   * Sets the current read position for the lexer from the
   * given offset.  And, also resets the useLastToken member.
   * 
   * NOTE:  If you call setPosition on this lexer, useLastToken
   * will be false regardless of what it was before.
   */
  public void setPosition(int offset)
  {
    super.setPosition( offset );
    this.useLastToken = false;
  }

  /**
   * Checks if the current string matches a single-line comment 
   * start sequence.
   * 
   * @return the index of the comment-start pattern found (>=0), 
   * or <code>-1</code> if none matched.
   */
  private int isSingleLineCommentStart(int offset)
  {
    String[] comments = this.language.getSingleLineComments();

    return ( getMatchingPattern( offset, comments ) );
  }

  /**
   * Skips ahead to the end of a single-line comment.
   * The current position is left just past the line terminator.
   * 
   * PRE:  offset must be pointing at the start of the comment
   * token.
   */
  private void skipSingleLineComment(int startOffset, int index)
  {
    String[] comments = this.language.getSingleLineComments();
    int startLength = comments[index].length();
    // The terminator is consumed and included in the token. For "\r\n" only the '\r' is included,
    // and the '\n' is then skipped as whitespace.
    this.currentPos = startOffset + startLength;

    while (true)
    {
      final char c = this.textBuffer.getChar( this.currentPos++ );

      switch (c)
      {
        case '\r':

                case '\n':
          return;

        default:
          // do nothing
          break;
      }
    }
  }

  /**
   * Checks if the current string matches a multi-line comment 
   * start sequence.
   * 
   * @return the index of the comment-start pattern found (>=0), 
   * or <code>-1</code> if none matched.
   */
  private int isMultiLineCommentStart(int offset)
  {
    // getMultiLineComments must not return null, and each pair needs an end pattern at [1]. The
    // first pair whose start matches wins.
    String[][] commentPairs = this.language.getMultiLineComments();

    for (int i = 0, n = commentPairs.length; i < n; i++)
    {
      String[] comments = commentPairs[i];

      // check for match
      if (matchPattern( offset, comments[0] ) != -1)
      {
        return ( i );
      }
    }

    return ( -1 );
  }

  /**
   * Skips until the end of the multi-line comment.
   * PRE:  offset must be pointing at start token prefix.
   */
  private void skipMultiLineComment(int startOffset, int index)
  {
    String[][] commentPairs = this.language.getMultiLineComments();
    String[] comments = commentPairs[index];
    int startLength = comments[0].length();
    String commentEnd = comments[1];

    // walk through until we find the end.
    this.currentPos = startOffset + startLength;

    while (true)
    {
      final int length = matchPattern( this.currentPos, commentEnd );

      if (length != -1)
      {
        // found the end !
        this.currentPos += length;
        return; // get out !
      }
      else
      {
        // continue character by character to find end
        this.currentPos++;
      }
    }
  }

  /**
   * Checks if the current string matches any quotes-start 
   * pattern.  NOTE: the TextBuffer character must be the
   * start token (i.e. only check for starting the quotes).
   * 
   * @return the index of the quotes pattern found (>=0), or <code>-1</code>
   * if none matched.
   */
  private int isQuotesStart(int offset)
  {
    String[][] quotePairs = this.language.getQuotes();

    for (int i = 0, n = quotePairs.length; i < n; i++)
    {
      String[] quotes = quotePairs[i];

      // check for match
      if (matchPattern( offset, quotes[0] ) != -1)
      {
        return ( i );
      }
    }

    return ( -1 );
  }

  /**
   * Skips ahead to the end of a quoted literal token.
   * Escape patterns (the entries after the start and end
   * patterns) are skipped over as a whole.
   * PRE:  offset must be pointing at the start of the token.
   */
  private void skipQuotes(int startOffset, int index)
  {
    String[][] quotePairs = this.language.getQuotes();
    String[] quotes = quotePairs[index];
    int startLength = quotes[0].length();
    String quoteEnd = quotes[1];
    int quotesLength = quotes.length;

    // quotes holds the start, the end, and then escape patterns from [2] onward.
    this.currentPos = startOffset + startLength;

    scan:
    while (true)
    {
      // Check for "escape" patterns (i.e. patterns following
      // the end pattern which indicate this is not the end.

      for (int i = 2; i < quotesLength; i++)
      {
        // Escapes are tried before the end at each position, so an escape that begins with the end
        // text hides it. With end "'" and escape "''", the doubled quote in 'it''s' is stepped
        // over and the literal ends at the last quote.
        final int length = matchPattern( this.currentPos, quotes[i] );

        if (length != -1)
        {
          // found an escape pattern, skip it and look again
          this.currentPos += length;

          continue scan;
        }
      }

      // check to see if we've hit the end
      final int length = matchPattern( this.currentPos, quoteEnd );

      if (length != -1)
      {
        // found the end !
        this.currentPos += length;
        return; // get out !
      }
      else
      {
        // continue character by character to find end
        this.currentPos++;
      }
    }
  }

  /**
   * Checks if the current TextBuffer contents matches any 
   * open brace start token, whether or not the specific one
   * will be matched (i.e. does not necessarily find a matching
   * ending brace).  NOTE: the TextBuffer character must be the
   * start token.
   * 
   * @return the index of the open braces pattern found (>=0), 
   * or <code>-1</code> if none matched.
   */
  private int isOpenBraceStart(int offset)
  {
    // getBraces must not return null, and every pair needs both entries here, unlike in
    // BraceHelper, which accepts short pairs.
    String[][] bracePairs = this.language.getBraces();

    for (int i = 0, n = bracePairs.length; i < n; i++)
    {
      String[] braces = bracePairs[i];

      // check for match
      if (matchPattern( offset, braces[0] ) != -1)
      {
        return ( i );
      }
    }

    return ( -1 );
  }

  /**
   * Skips ahead to the end of an open brace token.
   * PRE:  offset must be pointing at the start of the token.
   */
  private void skipOpenBrace(int startOffset, int index)
  {
    String[][] bracePairs = this.language.getBraces();
    String[] braces = bracePairs[index];
    int braceLength = braces[0].length();

    this.currentPos = startOffset + braceLength;
  }

  /**
   * Checks if the current TextBuffer contents matches any 
   * close brace start token, whether or not the specific one
   * will be matched (i.e. does not necessarily find a matching
   * opening brace).  NOTE: the TextBuffer character must be the
   * start token.
   * 
   * @return the index of the close braces pattern found (>=0), 
   * or <code>-1</code> if none matched.
   */
  private int isCloseBraceStart(int offset)
  {
    String[][] bracePairs = this.language.getBraces();

    for (int i = 0, n = bracePairs.length; i < n; i++)
    {
      String[] braces = bracePairs[i];

      // check for match
      if (matchPattern( offset, braces[1] ) != -1)
      {
        return ( i );
      }
    }

    return ( -1 );
  }

  /**
   * Skips ahead to the end of an close brace token.
   * PRE:  offset must be pointing at the start of the token.
   */
  private void skipCloseBrace(int startOffset, int index)
  {
    String[][] bracePairs = this.language.getBraces();
    String[] braces = bracePairs[index];
    int braceLength = braces[1].length();

    this.currentPos = startOffset + braceLength;
  }

  /**
   * Checks if the current TextBuffer contents matches any 
   * operator start token, whether or not the specific one
   * will be matched.
   * 
   * @return <code>true</code> if <code>offset</code> matches
   * the start of one or more operators.  <code>false</code> 
   * otherwise.
   */
  private boolean isOperatorStart(int offset)
  {
    String[] operators = this.language.getOperators();
    // A null operator list means no operators. Empty operator strings are ignored.
    int      n = ( ( operators != null ) ? operators.length : 0 );
    char     c = this.textBuffer.getChar( offset );

    // find the first char of any operator match
    for (int i = 0; i < n; i++)
    {
      String operator = operators[i];

      if ( ( operator.length() > 0 ) && ( operator.charAt( 0 ) == c ) )
      {
        return ( true );
      }
    }

    return ( false );
  }

  /**
   * Skips ahead to the end of an operator token.  Tries operators
   * of increasing length and stops at the first length with no match.
   * PRE:  offset must be pointing at the start of the token.
   */
  private void skipOperator(int startOffset)
  {
    String[] operators = this.language.getOperators();
    int      n = ( ( operators != null ) ? operators.length : 0 );
    // Lengths 2, 3 and so on are tried until one has no listed operator matching at startOffset.
    // currentPos ends at the last length that matched. With ">", ">>" and ">>>" listed, ">>>="
    // gives ">>>". With ">" and ">>>" but no ">>", ">>>" gives only ">".
    int      currentLen = 2;
    boolean  foundOne = true;

    while (foundOne)
    {
      this.currentPos = startOffset + currentLen - 1;

      foundOne = false;

      for (int i = 0; i < n; i++)
      {
        String operator = operators[i];

        if ( ( operator.length() == currentLen )
             && ( matchPattern( startOffset, operator ) != -1 ) )
        {
          foundOne = true;
          break;
        }
      }

      currentLen++;
    }
  }

  /**
   * Checks if the current TextBuffer contents matches any 
   * hexadecimal start pattern, whether or not the specific one
   * will be matched.
   * 
   * @return the index of the hexadecimal pattern found (>=0), 
   * or <code>-1</code> if none matched.
   */
  private int isHexadecimalStart(int offset)
  {
    if (this.language.usesIntegers())
    {
      String[] prefixes = this.language.getHexadecimals();

      return ( getMatchingPattern( offset, prefixes ) );
    }

    return ( -1 );
  }

  private void skipHexadecimal(int startOffset, int index)
  {
    String[] prefixes = this.language.getHexadecimals();
    int      startLength = prefixes[index].length();

    // Digits of either case are read after the prefix. A prefix with no digits after it is still
    // an integer token of the prefix's length.
    this.currentPos = startOffset + startLength;

    // scan all remaining characters - if they are legal hexadecimal
    // characters, continue on - otherwise we have reached the end.
    while (true)
    {
      final char c = this.textBuffer.getChar( this.currentPos );

      if (isHexDigit( c ))
      {
        this.currentPos++;
        continue;
      }

      break;
    }
  }

  private int isOctalStart(int offset)
  {
    if (this.language.usesIntegers())
    {
      String[] prefixes = this.language.getOctals();
      final int patternIndex = getMatchingPattern( offset, prefixes );

      // no octal start is ever reported; such numbers are
      // lexed by the decimal handling instead.
      if (patternIndex != -1)
      {
        if (prefixes[patternIndex].equals( "0" ))
        {
          return ( -1 );
        }
      }
    }

    return ( -1 );
  }

  private void skipOctal(int startOffset, int index)
  {
    String[] prefixes = this.language.getOctals();
    int      startLength = prefixes[index].length();

    this.currentPos = startOffset + startLength;

    while (true)
    {
      char c = this.textBuffer.getChar( this.currentPos );

      if (isOctalDigit( c ))
      {
        this.currentPos++;
        continue;
      }

      break;
    }
  }

  private boolean isDecimalStart(int offset)
  {
    if (this.language.usesIntegers())
    {
      char c = this.textBuffer.getChar( offset );

      if (isDecimalDigit( c ))
      {
        return ( true );
      }
    }

    return ( false );
  }

  private void skipDecimal(int startOffset)
  {
    // Continues from currentPos, which is already one past the first digit. For "12.5e3", "12" is
    // read here, then the '.' hands over to skipFloat and the whole text becomes one TK_FLOAT.
    skipDecimalDigits( startOffset );

    // now check for either a float or an end
    char c = this.textBuffer.getChar( this.currentPos );

    // Without floats, "12.5" stops at "12", and the '.' is left to the later checks.
    if (this.language.usesFloats())
    {
      if (c == '.')
      {
        this.lastToken = TK_FLOAT;

        skipFloat( this.currentPos );
      }
      else // check for exponent
      {
        // Exponent patterns are lowercase and need a digit. "1E5" and "1e" both give the integer
        // "1", and the rest is left for the next token.
        int index = isExponentStart( this.currentPos );

        if (index != -1)
        {
          this.lastToken = TK_FLOAT;

          skipExponent( this.currentPos, index );
        }
      }
    }
  }

  private void skipDecimalDigits(int startOffset)
  {
    while (true)
    {
      char c = this.textBuffer.getChar( this.currentPos );

      if (isDecimalDigit( c ))
      {
        this.currentPos++;
        continue;
      }

      break;
    }
  }

  private boolean isDecimalPointStart(int offset)
  {
    if (this.language.usesFloats())
    {
      int index = getMatchingPattern( offset, FLOAT_PATTERNS );

      return ( index != -1 );
    }

    return ( false );
  }

  private static final String[] FLOAT_PATTERNS =
    new String[]{ ".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9" };

  private int isExponentStart(int offset)
  {
    if (this.language.usesFloats())
    {
      return ( getMatchingPattern( offset, GenericLexer.EXPONENT_PATTERNS ) );
    }

    return ( -1 );
  }

  /**
   * Each pattern includes the first exponent digit, so "e" or "e+" alone never starts an exponent.
   */
  private static final String[] EXPONENT_PATTERNS =
    new String[]{ "e+0", "e+1", "e+2", "e+3", "e+4", "e+5", "e+6",
                  "e+7", "e+8", "e+9", "e-0", "e-1", "e-2", "e-3",
                  "e-4", "e-5", "e-6", "e-7", "e-8", "e-9", "e0",
                  "e1", "e2", "e3", "e4", "e5", "e6", "e7",
                  "e8", "e9" };

  private void skipFloat(int startOffset)
  {
    skipDecimalDigits( startOffset );

    // now check for either a float or an end
    char c = this.textBuffer.getChar( this.currentPos );

    // Only one '.' is taken here; this is the path from skipDecimal, where currentPos sits on the
    // point. "12." becomes the float "12.".
    if (c == '.')
    {
      this.currentPos++;
    }

    skipDecimalDigits( this.currentPos );

    // now check for an exponent
    int index = isExponentStart( this.currentPos );

    if (index != -1)
    {
      skipExponent( this.currentPos, index );
    }
  }

  private void skipExponent(int startOffset, int index)
  {
    // The pattern length already covers the first digit. For "e+12", "e+1" is 3 characters and the
    // "2" is read as a further digit.
    int startLength = GenericLexer.EXPONENT_PATTERNS[index].length();

    this.currentPos += startLength;
    skipDecimalDigits( this.currentPos );
  }

  /**
   * Finds an instance of any of the patterns available in the patterns array
   * that matches the text buffer starting from the provided offset.
   * @return if not found, <code>-1</code>, if found, the index of the pattern that matched.
   */
  private int getMatchingPattern(int offset, String[] patterns)
  {
    if ( ( patterns == null ) || ( patterns.length == 0 ) )
    {
      return ( -1 );
    }

    // The first listed pattern that matches wins, not the longest. A longer pattern sharing a
    // prefix with another must be listed before it.
    for (int i = 0, n = patterns.length; i < n; i++)
    {
      // check for match
      if (matchPattern( offset, patterns[i] ) != -1)
      {
        return ( i );
      }
    }

    return ( -1 );
  }

  /**
   * Matches the provided pattern to a section of the provided buffer.
   * 
   * @return -1 if not matched, the length of the pattern if found.
   */
  private int matchPattern(int offset, String pattern)
  {
    if ( ( pattern == null ) || ( pattern.length() == 0 ) )
    {
      return ( -1 );  // null patterns never match
    }

    // Only a pattern that starts at the buffer end makes getChar throw; the exception reaches lex
    // and ends the scan. A pattern that runs past the end does not match.
    for (int            tb_offset = offset, p_offset = 0, patternLength =
                          pattern.length(); p_offset < patternLength; )
    {
      if ( ( p_offset > 0 ) && ( tb_offset >= this.textBuffer.getLength() ) )
      {
        return ( -1 );
      }
      final char tb_c = this.textBuffer.getChar( tb_offset++ );
      final char p_c = pattern.charAt( p_offset++ );

      if (tb_c != p_c)
      {
        return ( -1 );
      }
    }

    return ( pattern.length() );
  }

  private boolean isOctalDigit(char c)
  {
    switch (c)
    {
      case '0':

              case '1':

              case '2':

              case '3':

              case '4':

              case '5':

              case '6':

              case '7':
        return ( true );

      default:
        return ( false );
    }
  }

  /**
   * Digit sets are chained: decimal adds '8' and '9' to octal, and hex adds a-f and A-F to
   * decimal.
   */
  private boolean isDecimalDigit(char c)
  {
    switch (c)
    {
      case '8':

              case '9':
        return ( true );

      default:
        return ( isOctalDigit( c ) );
    }
  }

  private boolean isHexDigit(char c)
  {
    switch (c)
    {
      case 'a':

              case 'b':

              case 'c':

              case 'd':

              case 'e':

              case 'f':

              case 'A':

              case 'B':

              case 'C':

              case 'D':

              case 'E':

              case 'F':
        return ( true );

      default:
        return ( isDecimalDigit( c ) );
    }
  }

  /**
   * Fill in the passed LexerToken with relevant information
   * contained in this lexer.
   * @param lexedToken the caller's LexerToken
   * @return the token number
   */
  protected int fillLexerToken(LexerToken lexedToken)
  {
    // Callers must pass a DefaultLexerToken; any other LexerToken throws ClassCastException.
    AbstractLexer.DefaultLexerToken outToken = (AbstractLexer.DefaultLexerToken)lexedToken;
    outToken.setToken( this.lastToken );
    outToken.setStartOffset( this.startOffset );
    outToken.setEndOffset( this.endOffset );
    return this.lastToken;
  }

  static public String tokenToString(int token)
  {
    switch (token)
    {
      case TK_SINGLE_COMMENT: return "TK_SINGLE_COMMENT";

      case TK_MULTI_COMMENT: return "TK_MULTI_COMMENT";

      case TK_KEYWORD: return "TK_KEYWORD";

      case TK_IDENTIFIER: return "TK_IDENTIFIER";

      case TK_INTEGER: return "TK_INTEGER";

      case TK_FLOAT: return "TK_FLOAT";

      case TK_QUOTES: return "TK_QUOTES";

      case TK_OPEN_BRACE: return "TK_OPEN_BRACE";

      case TK_CLOSE_BRACE: return "TK_CLOSE_BRACE";

      default:
        break;
    }
    return "**UNKNOWN**";
  }

  static public String tokenToText(int token)
  {
    switch (token)
    {
      case TK_SINGLE_COMMENT: return "single-line comment";

      case TK_MULTI_COMMENT: return "multi-line comment";

      case TK_KEYWORD: return "keyword";

      case TK_IDENTIFIER: return "identifier";

      case TK_INTEGER: return "integer";

      case TK_FLOAT: return "float";

      case TK_QUOTES: return "quote literal";

      case TK_OPEN_BRACE: return "open brace";

      case TK_CLOSE_BRACE: return "close brace";

      default:
        break;
    }
    return "**UNKNOWN**";
  }

}
