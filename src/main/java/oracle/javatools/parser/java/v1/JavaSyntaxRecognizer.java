package oracle.javatools.parser.java.v1;

import oracle.javatools.parser.AbstractSyntaxRecognizer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;

/**
 * Java implementation of the abstract <code>SyntaxRecognizer</code> class.
 * The class provides the actual productions for the Java language grammar.
 * In order to speed up parsing, and achieve a better error tolerance,
 * one syntax rule may combine more than one grammar rule from the JLS.
 */
public abstract class JavaSyntaxRecognizer
extends AbstractSyntaxRecognizer
implements JavaTokens, JavaSyntaxCodes
{
  
//-------------------------------------------------------------------------
// - public static constants -
//-------------------------------------------------------------------------
  
  /**
   * Parse only imports and no declarations.
   */
  public static final int LEVEL_IMPORTS = 1;
  /**
   * Parse complete java unit files.
   */
  public static final int LEVEL_ROOT = 2;
  /**
   * Parse single expression, in case some
   * expression shall be edited.
   */
  public static final int LEVEL_EXPRESSION = 3;
  
//-------------------------------------------------------------------------
// - public static constants -
//-------------------------------------------------------------------------
  
  /**
   * Parse complete java root as a whole.
   */
  public static final int INPUT_ROOT = 1;
  /**
   * Parse only inside of a braces.
   */
  public static final int INPUT_BLOCK = 2;
  /**
   * Parse single expression, in case some
   * expression shall be edited.
   */
  public static final int INPUT_EXPRESSION = 3;
  
  
//-------------------------------------------------------------------------
// - fields -
//-------------------------------------------------------------------------

  // What should the parser look for first, see INPUT_* constants
  protected int startLevel;
  
  /**
   * Reusable token that receives parked comments; it stays null until instantiatePreferredLexer()
   * runs, and then grabJavadocComment() always returns false.
   */
  protected LexerToken commentToken;

//-------------------------------------------------------------------------
// - static data -
//-------------------------------------------------------------------------

  // static messages
  static final String SYNTAXERR_BAD_LABELED_STATEMENT =
    resources.getString("JPARSER_ERROR_BAD_LABELED_STATEMENT");
  static final String SYNTAXERR_EMPTY_EXPRESSION =
    resources.getString("JPARSER_ERROR_EMPTY_EXPRESSION");
  static final String SYNTAXERR_ILLEGAL_TYPECAST =
    resources.getString("JPARSER_ERROR_ILLEGAL_TYPECAST");
  static final String SYNTAXERR_INTERFACE_CANT_IMPLEMENT =
    resources.getString("JPARSER_ERROR_INTERFACE_CANT_IMPLEMENT");
  static final String SYNTAXERR_NOT_A_PRIMARY =
    resources.getString("JPARSER_ERROR_NOT_A_PRIMARY");
  static final String SYNTAXERR_NOT_A_SELECTOR =
    resources.getString("JPARSER_ERROR_NOT_A_SELECTOR");
  static final String SYNTAXERR_NOT_IDENTIFIER_PRIMARY =
    resources.getString("JPARSER_ERROR_NOT_IDENTIFIER_PRIMARY");
  
//-------------------------------------------------------------------------
// - public static methods -
//-------------------------------------------------------------------------
  
  /**
   * Factory method to create a new
   * <code>JavaSyntaxRecognizer</code> with default start parameters.
   * @return a parser
   */
  public static JavaSyntaxRecognizer newRecognizer()
  {
    // Block input with LEVEL_EXPRESSION, which is the ExpressionRecognizer.
    return newRecognizer(INPUT_BLOCK, LEVEL_EXPRESSION);
  }
  
  /**
   * Factory method to create a new
   * <code>JavaSyntaxRecognizer</code> with parameters.
   * @param startLevel see <code>INPUT_*</code> constants.
   * @param depthLevel see <code>LEVEL_*</code> constants.
   * @return a parser
   */
  public static JavaSyntaxRecognizer newRecognizer(int startLevel, int depthLevel)
  {
    JavaSyntaxRecognizer r;
    // Unknown depth values fall back to the expression recognizer; startLevel is stored as given
    // and sorted out in parse().
    switch ( depthLevel ) {
      case LEVEL_IMPORTS:
        r = new RootRecognizer(true);
      break;
      case LEVEL_ROOT:
        r = new RootRecognizer(false);
      break;
      case LEVEL_EXPRESSION:
      default:
        r = new ExpressionRecognizer();
      break;
    }
    r.setStartLevel(startLevel);
    return r;
  }
  
  /**
   * @param startLevel see <code>INPUT_*</code> constants.
   */
  protected void setStartLevel(int startLevel)
  {
    this.startLevel = startLevel;
  }
  
//-------------------------------------------------------------------------
// - constructor -
//-------------------------------------------------------------------------

  private void initFields()
  {
    commentToken = null;
  }
  
  public JavaSyntaxRecognizer()
  {
    initFields();
  }
  
  /**
   * Extend to configure particular lexer for parser.
   */
  public Lexer instantiatePreferredLexer()
  {
    CommentPreprocessor l = new CommentPreprocessor();
    // Only doc comments are parked, because those are the only ones grabJavadocComment() attaches
    // to the tree.
    l.setCommentLevel(CommentPreprocessor.COMMENTS_JAVADOC_ONLY);
    l.setRecognizeSQLJ(true);
    // Created by the same lexer, so it is the DefaultLexerToken type that grabSavedComment() casts
    // to.
    commentToken = l.createLexerToken();
    return l;
  }
  
//-------------------------------------------------------------------------
// - protected static methods -
//-------------------------------------------------------------------------
  
  /**
   * Check if a token is a reserved "word".
   * @param token reserved or otherwise
   * @return true if it is reserved
   */
  public static boolean isJavaReservedWord(int token)
  {
    // Reserved words occupy the inclusive token range 96 to 143.
    return (96 <= token) && (token <= 143);
  }
  
  public static boolean isPrimitiveType(int token)
  {
    switch (token) {
      case 97:
      case 99:
      case 102:
      case 108:
      case 113:
      case 120:
      case 122:
      case 130:
        return true;
      default:
        return false;
    }
  }
  
  public static boolean isLiteral(int token)
  {
    switch (token) {
      case 8:
      case 10:
      case 12:
      case 13:
      case 14:
      case 15:
        return true;
      default:
        return false;
    }
  }
  
  public static boolean isAssignmentOperator(int token)
  {
    switch (token) {
      case 32:
      case 33:
      case 42:
      case 57:
      case 60:
      case 62:
      case 64:
      case 66:
      case 68:
      case 74:
      case 77:
      case 78:
        return true;
      default:
        return false;
    }
  }
  
  public static boolean isPrefixOperator(int token)
  {
    switch (token) {
      case 35:
      case 40:
      case 48:
      case 53:
      case 59:
      case 67:
        return true;
      default:
        return false;
    }
  }
  
  public static boolean isInfixOperator(int token)
  {
    switch (token) {
      case 34:
      case 36:
      case 37:
      case 41:
      case 44:
      case 45:
      case 46:
      case 51:
      case 52:
      case 54:
      case 56:
      case 58:
      // Tokens 59 and 67 are also listed as prefix operators, so callers must tell the position
      // apart.
      case 59:
      case 61:
      case 63:
      case 65:
      case 67:
      case 73:
      case 76:
      case 119:
        return true;
      default:
        return false;
    }
  }
  
  public static boolean isPostfixOperator(int token)
  {
    switch (token) {
      case 40:
      case 48:
        return true;
      default:
        return false;
    }
  }
  
//-------------------------------------------------------------------------
// - protected methods -
//-------------------------------------------------------------------------************
  
  /**
   * Translates a modifier keyword token into its modifier bit.
   * @param token lexer token
   * @return modifier bit, or 0 if the token is no modifier
   */
  public static int translateModifier(int token)
  {
    // The returned bits can be combined with OR into a modifier set; 0 means the token is not a
    // modifier.
    switch ( token ) {
      case 96:
        return 1024;
      case 111:
        return 16;
      case 123:
        return 256;
      case 126:
        return 2;
      case 127:
        return 4;
      case 128:
        return 1;
      case 131:
        return 8;
      case 132:
        return 2048;
      case 135:
        return 32;
      case 139:
        return 128;
      case 142:
        return 64;
      default:
        return 0;
    }
  }
  
  /**
   * Checks whether the current token cannot continue the code
   * being parsed, such as a closing brace, a semicolon or a modifier.
   * @param expression true when inside an expression
   */
  protected boolean looksLikeNonCode(boolean expression)
  {
    // A closing brace or bracket or a semicolon always ends the code.
    switch ( curToken ) {
      case 70:
      case 71:
      case 75:
        return true;
      
      case 111:
      case 135:
        // Tokens 111 and 135 count as non-code only inside an expression; elsewhere they may start
        // a local declaration.
        return expression;
      
      case 141:
        // Token 141 followed by a dot is still code; otherwise it ends the code.
        return (peekToken() != 43);
      
      default:
        // any other modifier marks not-code too
        return translateModifier(curToken) != 0;
    }
  }

  /**
   * Prepares contextual string for further parsing efforts
   * within this syntactic construct.
   * @param key in resources for description detail
   */
  protected void setContext(String key)
  {
    String msg = resources.getString(key);
    super.setContextString(msg);
  }

  /**
   * Helper to parse one single token into one single leaf.
   * @param syntax syntax code of the leaf
   */
  protected final void parseSingleToken(int syntax)
  {
    startQuiet(syntax);
    setDataValue(curToken);
    finishToken();
  }

  /**
   * If the last comment token is a javadoc comment token, let's attach it.
   * This method makes use of the knowledge that a following actual token has been
   * read already; will not work without following look-ahead.
   * @return true if a javadoc comment has been arranged 
   */
  protected boolean grabJavadocComment()
  {
    if ( commentToken != null ) {
      // use the comment token as current token
      LexerToken tmp = curLexerToken;
      // The comment is put in curLexerToken so that startQuiet/finish build the leaf from the
      // comment's offsets; the real current token is put back afterwards.
      curLexerToken = commentToken;
      // Depends on the lexer being the CommentPreprocessor built in instantiatePreferredLexer();
      // any other lexer would fail this cast.
      CommentPreprocessor l = (CommentPreprocessor)lexer;
      boolean hasComment = l.grabSavedComment(curLexerToken);
      if ( hasComment ) {
        startQuiet(143);
        finish();
      }
      curLexerToken = tmp;
      return hasComment;
    } else {
      return false;
    }
  }

  protected void parseBroken(String errorMsg)
  {
    startQuiet(159);
    super.setContextString(errorMsg);
    finish();
  }

  /**
   * SIMPLE-NAME ::=
   *   IDENTIFIER
   */
  protected void parseSimpleName()
  {
    if ( curToken == 4 ) {
      parseSingleToken(151);
    } else {
      errorExpecting(4);
    }
  }

  protected void parseQualifiedImportName()
  {
    parseQualifiedName(true);
  }
  
  /**
   * Name construction.
   * QUALIFIED-NAME ::=
   *                   IDENTIFIER
   *               |   IDENTIFIER '.' IDENTIFIER
   *               |   IDENTIFIER '.' IDENTIFIER '.' (...(IDENTIFIER)
   */
  protected void parseQualifiedName()
  {
    parseQualifiedName(false);
  }
  
  private void parseQualifiedName(boolean importName)
  {
    startQuiet(importName ? 155 : 152);
    // check for single name
    if ( peekToken() != 43 ) {
      finishToken(4);
      return;
    }

    nextToken(4);
    nextToken(43);

    // Each dot-identifier pair is consumed while another dot follows; the last part is finished
    // below.
    while ( true ) {
      if ( peekToken() == 43 ) {
        nextToken(4);
        nextToken(43);
      } else {
        break;
      }
    }
    // imports may end with '*'
    if ( importName && (curToken == 63) ) {
      finishToken(63);
    } else {
      finishToken(4);
    }
  }

  protected void parseType()
  {
    start(100);
    // Token 141 and the primitive types become a single word leaf; anything else is read as a
    // qualified name.
    if ( (curToken == 141) || isPrimitiveType(curToken) ) {
      parseSingleToken(721);
    } else {
      parseQualifiedName();
    }
    parseOptionalBrackets();
    finishInherit();
  }

  protected void parseOptionalBrackets()
  {
    if ( curToken != 50 ) {
      return;
    }

    // The count of bracket pairs is stored as the leaf value, e.g. "[][][]" gives 3.
    int count = 1;
    startQuiet(111);
    nextToken(50);
    while ( peekToken() == 50 ) {
      nextToken(71);
      nextToken(50);
      count++;
    }
    setDataValue(count);
    finishToken(71);
  }

//-------------------------------------------------------------------------
// - protected methods unique to subclasses
//-------------------------------------------------------------------------*********
  
  protected abstract void parseExpression();
  
  protected abstract void parseBlock();
  
  protected abstract void parseRoot();
  
//-------------------------------------------------------------------------
// - public methods -
//-------------------------------------------------------------------------********
  
  /**
   * Do not call directly.
   * Called from abstract <code>AbstractSyntaxRecognizer</code>.
   */
  public void parse()
  {
    // Opens the root node; the match with finishInherit() below wraps whatever the chosen entry
    // production builds.
    startQuiet(10);

    switch ( startLevel ) {
      case INPUT_BLOCK:
        parseBlock();
      break;
      case INPUT_EXPRESSION:
        parseExpression();
      break;
      case INPUT_ROOT:
      default:
        parseRoot();
      break;
    }

    finishInherit();
  }
  
  /**
   * Convert parser created non-token code to symbolic string.
   * May be used in assertion string.
   * @param syntaxCode "SYNTAX_*"
   * @return String representation
   */
  public String _codeToString(int syntaxCode)
  {
    return codeToString(syntaxCode);
  }
  
  /**
   * Convert parser created non-token code to symbolic string.
   * May be used in assertion string.
   * @param syntaxCode "SYNTAX_*"
   * @return String representation
   */
  public static String codeToString(int syntaxCode)
  {
    switch ( syntaxCode ) {
      case 10: return "SYNTAX_ROOT";
      
      case 40: return "SYNTAX_PACKAGE_DECLARATION";
      case 50: return "SYNTAX_IMPORT_DECLARATION";
      case 60: return "SYNTAX_TYPE_DECLARATION";
      case 65: return "SYNTAX_TYPE_BODY";
      case 200: return "SYNTAX_CLASS_DECLARATION";
      case 212: return "SYNTAX_IMPLEMENTS";
      case 400: return "SYNTAX_INTERFACE_DECLARATION";
      case 280: return "SYNTAX_MEMBER_DECLARATION";
      case 300: return "SYNTAX_FIELD_DECLARATION";
      case 311: return "SYNTAX_VARIABLE_DECLARATOR";
      case 320: return "SYNTAX_VARIABLE_INITIALIZER";
      case 321: return "SYNTAX_ARRAY_INITIALIZER";
      case 340: return "SYNTAX_METHOD_DECLARATION";
      case 351: return "SYNTAX_FORMAL_PARAMETER_LIST";
      case 359: return "SYNTAX_FORMAL_PAREMETER";
      case 352: return "SYNTAX_THROWS";
      case 260: return "SYNTAX_CLASS_INITIALIZER";
      case 370: return "SYNTAX_CONSTRUCTOR_DECLARATION";
      
      case 500: return "SYNTAX_BLOCK";
      case 509: return "SYNTAX_UNPARSED_BLOCK";
      case 501: return "SYNTAX_SWITCH_BLOCK";
      case 510: return "SYNTAX_CODE_ELEMENT";
      case 520: return "SYNTAX_STATEMENT";
      case 531: return "SYNTAX_IF_STATEMENT";
      case 533: return "SYNTAX_WHILE_STATEMENT";
      case 532: return "SYNTAX_FOR_STATEMENT";
      case 534: return "SYNTAX_DO_STATEMENT";
      case 536: return "SYNTAX_SWITCH_STATEMENT";
      case 591: return "SYNTAX_SWITCH_CASE";
      case 537: return "SYNTAX_SYNCH_STATEMENT";
      case 535: return "SYNTAX_TRY_STATEMENT";
      case 580: return "SYNTAX_FOR_PAREN_EXPRESSION";
      case 581: return "SYNTAX_FOR_INIT";
      case 582: return "SYNTAX_FOR_CONDITIONAL";
      case 583: return "SYNTAX_FOR_UPDATE";
      case 560: return "SYNTAX_EXPRESSION_OR_DECL";
      
      case 600: return "SYNTAX_EXPRESSION";
      case 610: return "SYNTAX_PAREN_EXPRESSION";
      case 605: return "SYNTAX_BRACKET_EXPRESSION";
      case 640: return "SYNTAX_EXP_WRAPPER";
      case 641: return "SYNTAX_PREFIX_OPERATOR";
      case 643: return "SYNTAX_ASG_OPERATOR";
      case 642: return "SYNTAX_QUES_OPERATOR";
      case 644: return "SYNTAX_INFIX_OPERATOR";
      case 645: return "SYNTAX_POSTFIX_OPERATOR";
      case 700: return "SYNTAX_PRIMARY";
      case 721: return "SYNTAX_PRIMARY_WORD";
      case 701: return "SYNTAX_IDENTIFIER_PRIMARY";
      case 723: return "SYNTAX_PRIMARY_BRACKETS";
      case 722: return "SYNTAX_QUALIFIED_PRIMARY";
      case 152: return "SYNTAX_QUALIFIED_NAME";
      case 155: return "SYNTAX_QUALIFIED_IMPORT_NAME";
      case 111: return "SYNTAX_BRACKETS_OPT";
      case 100: return "SYNTAX_TYPE";
      case 750: return "SYNTAX_CREATOR";
      case 751: return "SYNTAX_INNER_CREATOR";
      case 760: return "SYNTAX_CLASS_CREATOR";
      case 770: return "SYNTAX_ARRAY_CREATOR";
      case 611: return "SYNTAX_ARGUMENTS";
      
      case 571: return "SYNTAX_CATCH_PAREN_EXPRESSION";
      case 151: return "SYNTAX_SIMPLE_NAME";
      case 619: return "SYNTAX_UNPARSED_PAREN_EXPRESSION";
      case 541: return "SYNTAX_ELSE_CLAUSE"; 
      case 542: return "SYNTAX_CATCH_CLAUSE"; 
      case 543: return "SYNTAX_FINALLY_CLAUSE"; 
      case 609: return "SYNTAX_UNPARSED_EXPRESSION";
      case 159: return "SYNTAX_BROKEN";
      case 143: return "SYNTAX_DOC_COMMENT";
      case 170: return "SYNTAX_MODIFIERS";
      case 99: return "SYNTAX_SQLJ_CONTEXT";
      case 522: return "SYNTAX_SQLJ_STATEMENT";

      case 25: return "SYNTAX_JAVA_ROOT";
      case 771: return "SYNTAX_INIT_ARRAY_CREATOR";
      case 772: return "SYNTAX_UNINIT_ARRAY_CREATOR";

      case 1: return "SYNTAX_ERROR";
    }
    // return unknown
    return "Unknown syntax code ( "+syntaxCode+" )";
  }

  protected void errorExpecting(int token)
  {
    String suffix = null;
    switch ( token ) {
      case 4:
        suffix = "IDENTIFIER";
      break;
      // Token 143 maps to the WHILE message.
      case 143:
        suffix = "WHILE";
      break;
      case 50:
        suffix = "LBRACKET";
      break;
      case 71:
        suffix = "RBRACKET";
      break;
      case 75:
        suffix = "SEMI";
      break;
      case 55:
        suffix = "LPAREN";
      break;
      case 72:
        suffix = "RPAREN";
      break;
      case 39:
        suffix = "COMMA";
      break;
      case 38:
        suffix = "COLON";
      break;
      case 43:
        suffix = "DOT";
      break;
      case 70:
        suffix = "RBRACE";
      break;
      case 49:
        suffix = "LBRACE";
      break;
      default:
        // Tokens with no mapped resource get a plain fallback message without the token position,
        // rather than failing the lookup.
        String msg = "Missing parser resource: expecting-" + token;
        reportSyntaxError(msg);
        return;
    }
    // The resource key is built from the suffix, so each suffix above needs a matching
    // JPARSER_ERROR_EXPECTING_ entry.
    String expecting = resources.getString("JPARSER_ERROR_EXPECTING_" + suffix);
    reportSyntaxError(expecting, token, true);
  }

} // End class JavaSyntaxRecognizer
