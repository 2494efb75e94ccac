package oracle.javatools.parser.java;

import oracle.javatools.parser.AbstractSyntaxRecognizer;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;

/**
 Abstract base class for Java recognizer implementations.
 Each concrete recognizer implements the grammar at a given depth of scanning.
 This abstract class declares all common utility methods.
 */
public abstract class
  JavaSyntaxRecognizer
extends AbstractSyntaxRecognizer
implements JavaSyntaxCodes, JavaTokens
/*
 *  This class declares abstract methods that must be implemented in the actual level-based parsers.
 *  These generally correspond to productions that need not actually be parsed,
 *  depending on the desired parse level.  I.e. we produce a fast parse by not
 *  doing the detailed parsing of method bodies etc.
 */
{
  /**
   * Depth levels choose which recognizer newRecognizer builds; each deeper level parses more of
   * the source in detail.
   */
  public final static int LEVEL_IMPORTS    = 1;
  public final static int LEVEL_ROOT       = 2;
  public final static int LEVEL_EXPRESSION = 3;

  /**
   * Input kinds choose which top-level production parse() starts from; they are stored in
   * startLevel.
   */
  public final static int INPUT_ROOT = 1;
  public final static int INPUT_BLOCK = 2;
  public final static int INPUT_EXPRESSION = 3;

  protected int startLevel;

  /**
   * Default recognizer reads a whole compilation unit and parses down to expression detail.
   */
  static public JavaSyntaxRecognizer newRecognizer() {
    return newRecognizer(INPUT_ROOT, LEVEL_EXPRESSION );
  }

  static public JavaSyntaxRecognizer newRecognizer(int startLevel, int depthLevel)
  {
    JavaSyntaxRecognizer recognizer;
    // Any depth outside the known levels falls through to the deepest, the expression recognizer.
    switch (depthLevel)
    {
    case LEVEL_IMPORTS:
      recognizer = new RootRecognizer( true );
      break;
    case LEVEL_ROOT:
      recognizer = new RootRecognizer( false );
      break;
    case LEVEL_EXPRESSION:
    default:
      recognizer = new ExpressionRecognizer();
      break;
    }
    // The start level is not checked here; parse() sends unknown values to parseRoot.
    recognizer.setStartLevel( startLevel );
    return recognizer;
  }

  protected void setStartLevel( int startLevel )
  {
    this.startLevel = startLevel;
  }

  protected LexerToken commentToken = null;

  /**
   * Instantiate and return the preferred lexical scanner.  Classes that extend this
   * class should override this method if a different preferred scanner is desired, such
   * as one used to scan an incomplete source buffer.
   */
  public Lexer instantiatePreferredLexer() {
    // The preprocessor doubles as the lexer and keeps a comment token that grabJavadocComment
    // later fills in.
    CommentPreprocessor preprocessor = new CommentPreprocessor();
    preprocessor.setCommentLevel( 1 );
    preprocessor.setRecognizeSQLJ(true);
    commentToken = preprocessor.createLexerToken();
    return preprocessor;
  }

  /**
   Return true if the given token is a Java keyword.
   */
  public static boolean
  isJavaReservedWord( final int token )
  {
    // Relies on keyword token codes being numbered contiguously from 96 to 143 inclusive;
    // renumbering the token set breaks this range test.
    return (96 <= token) && (token <= 143);
  }

  /**
   Return true if the given token is the name of a primitive datatype
   */
  public static boolean
  isPrimitiveType( final int token )
  {
    switch( token )
    {
    case 	BOOLEAN	:
    case 	BYTE	:
    case 	CHAR	:
    case 	DOUBLE 	:
    case 	FLOAT 	:
    case 	INT     :
    case 	LONG    :
    case 	SHORT	:
      return true;
    }
    return false;
  }

  /**
   Return true if the given token is a compile-time constant literal
   */
  public static boolean
  isLiteral( final int token )
  {
    switch( token )
    {
    case 	INTEGER_LITERAL	:
    case 	FLOAT_LITERAL	:
    case 	CHAR_LITERAL	:
    case 	STRING_LITERAL	:
    case 	BOOLEAN_LITERAL	:
    case 	NULL_LITERAL	:
      return true;
    }
    return false;
  }


  /**
   Return true if the given token is an operator that should be treated as
   an assignment operator.
   */
  public static boolean
  isAssignmentOperator( final int token )
  {
    switch( token )
    {
    case  ASSIGN	: 
    case  BAND_ASSIGN	: 
    case  DIV_ASSIGN	: 
    case  SL_ASSIGN	: 
    case  MINUS_ASSIGN	: 
    case  MOD_ASSIGN	: 
    case  STAR_ASSIGN	: 
    case  BOR_ASSIGN	: 
    case  PLUS_ASSIGN	: 
    case  SR_ASSIGN	: 
    case  BSR_ASSIGN	:
    case  BXOR_ASSIGN	:
      return true;
    }
    return false;
  }
  
  /**
   Return true if the given token is an operator that should be treated as
   a prefix operator.  This function ignores some of the exact syntax rules 
   for correct Java code; e.g. something like "Foo+-Bar" is interpreted as
   Foo + (-Bar).
   */
  public static boolean
  isPrefixOperator( final int token )
  {
    switch (token)
    {
    // DEC and INC are also accepted as postfix, and MINUS and PLUS also as infix, so one token can
    // play more than one role.
    case   LNOT	:
    case   DEC	:
    case   INC	:
    case   BNOT	:
    case   MINUS	:
    case   PLUS	:
      return true;
    }
    return false;
  }
  
  public static boolean
  isInfixOperator( final int token )
  {
    switch( token )
    {
    case  BAND	: 
    case  BOR	: 
    case  BXOR	: 
    case  DIV	: 
    case  EQUAL	: 
    case  GE	: 
    case  GT	: 
    case  LE	: 
    case  LAND	: 
    case  LOR	: 
    case  SL	: 
    case  LT	: 
    case  MINUS	: 
    case  MOD	: 
    case  STAR	: 
    case  NOT_EQUAL	: 
    case  PLUS	: 
    case  SR	: 
    case  BSR	: 
    case	INSTANCEOF	:
      return true;
    }
    return false;
  }

  public static boolean
  isPostfixOperator( final int token )
  {
    switch(token)
    {
    case  DEC	: 	
    case  INC	: 	
      return true;
    }
    return false;
  }


  public static int
  translateModifier( final int token )
  {
    int modifierCode;

    // Values match the java.lang.reflect.Modifier bit masks, so results can be ORed together into
    // one modifier set; 0 means the token is not a modifier.
    switch( token )
    {
    case ABSTRACT		:modifierCode = 1024; break;
    case FINAL			:modifierCode = 16; break;
    case NATIVE			:modifierCode = 256; break;
    case PRIVATE		:modifierCode = 2; break;
    case PROTECTED		:modifierCode = 4; break;
    case PUBLIC			:modifierCode = 1; break;
    case STATIC			:modifierCode = 8; break;
    case STRICTFP		:modifierCode = 2048; break;
    case SYNCHRONIZED	:modifierCode = 32; break;
    case TRANSIENT		:modifierCode = 128; break;
    case VOLATILE		:modifierCode = 64; break;
    default				:modifierCode = 0;
    }
    return modifierCode;
  }

  /**
   Return true if the current token seems to indicate a premature end to the
   current element.  In other words, it is only necessary to determine if the current
   token appears to be a likely member of the FOLLOW set for the current element; we
   don't really care how the grammar rules handle the possibility.
   */
  protected boolean
  looksLikeNonCode( final boolean expression )
  {
    // FINAL and SYNCHRONIZED end an element only inside an expression. VOID ends it unless
    // followed by a dot, which keeps forms like void.class as code.
    switch( curToken )
    {
    case  RBRACE		:
    case  RBRACKET  :
    case  SEMI      :
      return true;
    case  FINAL         :
    case  SYNCHRONIZED  :
      return expression;
    case	VOID	:
      return peekToken() != DOT;
    }
    // Any other modifier keyword is treated as the start of a new declaration.
    if( translateModifier( curToken ) ==  0 )
      return false;
    else
      return true;
  }
  /*
   *  Base primitives
   */
  
  protected void 
  setContext( String key )
  {
    final String msg = resources.getString( key );
    super.setContextString( msg );
  }
  
  protected final void
  parseSingleToken( final int syntax )
  {
    startQuiet( syntax );
    setDataValue( curToken );
    finishToken();
  }

  protected boolean
  grabJavadocComment()
  {
    // Without a preferred lexer there is no comment token, and no doc comment is reported.
    if( commentToken != null ) {
      // The current token is swapped out so the doc comment symbol takes the comment's offsets,
      // then restored so parsing carries on from the same token.
      final LexerToken savedToken = curLexerToken;
      this.curLexerToken = commentToken;
      // Assumes the lexer is the CommentPreprocessor created in instantiatePreferredLexer.
      final CommentPreprocessor preprocessor = (CommentPreprocessor)lexer;
      final boolean hasComment = preprocessor.grabSavedComment( curLexerToken );
      if( hasComment ) {
        this.startQuiet(SYNTAX_DOC_COMMENT);
        this.finish();
      }
      this.curLexerToken = savedToken;
      return hasComment;
    }
    return false;
  }

  protected void
  parseBroken( final String errorMsg )
  {
    this.startQuiet( SYNTAX_BROKEN );
    super.setContextString( errorMsg );
    this.finish();
  }

  /*  
   *  Grammar rules (and private utilities used by them )
   */
  protected void 
  parseSimpleName()
  {
    if( this.curToken == IDENTIFIER )
      parseSingleToken( SYNTAX_SIMPLE_NAME );
    else
      this.errorExpecting( IDENTIFIER );
  }
 
  protected void 
  parseQualifiedImportName()
  {  
    parseQualifiedName( true );
  }
  protected void 
  parseQualifiedName()
  {
    parseQualifiedName( false );
  }

  private void
  parseQualifiedName( final boolean importName )
  {
    this.startQuiet(
         importName ? SYNTAX_QUALIFIED_IMPORT_NAME : SYNTAX_QUALIFIED_NAME );
    // A lone identifier, with no dot after it, becomes a one-token qualified name.
    if( this.peekToken() != DOT )
    {  // Degenerate non-dotted case
      this.finishToken( IDENTIFIER );
      return;
    }
    this.nextToken( IDENTIFIER );
    this.nextToken( DOT         );
    // Each loop pass takes one more "identifier ." pair; the loop stops when the token after the
    // next identifier is not a dot.
    while( this.peekToken() == DOT )
    {    // Impossible to be a wildcard
      this.nextToken( IDENTIFIER );
      this.nextToken( DOT  );
    }
    // A trailing wildcard is only accepted in import names
    if( importName && ( this.curToken == STAR ) )
    {
      this.finishToken( STAR );
     }
    else
    {
      this.finishToken( IDENTIFIER );
    }
  }
  /**
   * Parse a type
   */
  protected void
  parseType()
  {
    this.start( SYNTAX_TYPE );
    if( ( curToken == VOID )  || isPrimitiveType( curToken ) )
      parseSingleToken( SYNTAX_PRIMARY_WORD );
    else
      parseQualifiedName();
    parseOptionalBrackets();
    this.finishInherit();
  }
  /**
   * Parse a series of empty square brackets, storing the count as the dataValue.
   */
  protected void
  parseOptionalBrackets()
  {
    // No brackets means no SYNTAX_BRACKETS_OPT node at all, not one with a count of 0.
    if( this.curToken != LBRACKET )
      return;
    int   count = 1;
    this.startQuiet( SYNTAX_BRACKETS_OPT );
    this.nextToken( LBRACKET );
    // For "[][][]" the first "[" gives count 1 and each further pair adds one, so the data value
    // is 3.
    while( this.peekToken() == LBRACKET )
    {
      this.nextToken( RBRACKET ); this.nextToken( LBRACKET );
      count++;
    }
    this.setDataValue( count );
    this.finishToken( RBRACKET );
    return;
  }
  

  /*
   *  Definitions of grammar rules with level-specific implementations 
   *  I.e. functions which vary in implementation by dint of the desired
   *  depth-of-digging of the parse.
   */
  /**
           Parse an expression. */
  protected abstract void parseExpression();

  /**
           Parse a block. */
  protected abstract void parseBlock();

  /**
           Parse a root. */
  protected abstract void parseRoot();

  public void parse()
  {
    // Every parse is wrapped in one SYNTAX_ROOT node, whichever start production runs.
    this.startQuiet( SYNTAX_ROOT );
    switch( startLevel )
    {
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
    this.finishInherit();
  }

  public String _codeToString(final int syntaxCode) {
    return JavaSyntaxRecognizer.codeToString( syntaxCode );
  }
  public static String codeToString(final int syntaxCode) {
    switch( syntaxCode ) {
    case SYNTAX_ERROR:
      return "SYNTAX_ERROR";
    case SYNTAX_ROOT:
      return "SYNTAX_ROOT";
    case SYNTAX_JAVA_ROOT:
      return "SYNTAX_JAVA_ROOT";
    case SYNTAX_PACKAGE_DECLARATION:
      return "SYNTAX_PACKAGE_DECLARATION";
    case SYNTAX_IMPORT_DECLARATION:
      return "SYNTAX_IMPORT_DECLARATION";
    case SYNTAX_TYPE_DECLARATION:
      return "SYNTAX_TYPE_DECLARATION";
    case SYNTAX_TYPE_BODY:
      return "SYNTAX_TYPE_BODY";
    case SYNTAX_SQLJ_CONTEXT:
      return "SYNTAX_SQLJ_CONTEXT";
    case SYNTAX_TYPE:
      return "SYNTAX_TYPE";
    case SYNTAX_BRACKETS_OPT:
      return "SYNTAX_BRACKETS_OPT";
      
    case SYNTAX_DOC_COMMENT:
      return "SYNTAX_DOC_COMMENT";
    case SYNTAX_SIMPLE_NAME:
      return "SYNTAX_SIMPLE_NAME";
    case SYNTAX_QUALIFIED_NAME:
      return "SYNTAX_QUALIFIED_NAME";
    case SYNTAX_QUALIFIED_IMPORT_NAME:
      return "SYNTAX_QUALIFIED_IMPORT_NAME";
    case SYNTAX_BROKEN:
      return "SYNTAX_BROKEN";

    case SYNTAX_MODIFIERS:
      return "SYNTAX_MODIFIERS";

    case SYNTAX_CLASS_DECLARATION:
      return "SYNTAX_CLASS_DECLARATION";
    case SYNTAX_IMPLEMENTS:
      return "SYNTAX_IMPLEMENTS";

    case SYNTAX_CLASS_INITIALIZER:
      return "SYNTAX_CLASS_INITIALIZER";

    case SYNTAX_MEMBER_DECLARATION:
      return "SYNTAX_MEMBER_DECLARATION";

    case SYNTAX_FIELD_DECLARATION:
      return "SYNTAX_FIELD_DECLARATION";
    case SYNTAX_VARIABLE_DECLARATOR:
      return "SYNTAX_VARIABLE_DECLARATOR";
    case SYNTAX_VARIABLE_INITIALIZER:
      return "SYNTAX_VARIABLE_INITIALIZER";
    case SYNTAX_ARRAY_INITIALIZER:
      return "SYNTAX_ARRAY_INITIALIZER";

    case SYNTAX_METHOD_DECLARATION:
      return "SYNTAX_METHOD_DECLARATION";
    case SYNTAX_FORMAL_PARAMETER_LIST:
      return "SYNTAX_FORMAL_PARAMETER_LIST";
    case SYNTAX_THROWS:
      return "SYNTAX_THROWS";
    case SYNTAX_FORMAL_PAREMETER:
      return "SYNTAX_FORMAL_PAREMETER";

    case SYNTAX_CONSTRUCTOR_DECLARATION:
      return "SYNTAX_CONSTRUCTOR_DECLARATION";

    case SYNTAX_INTERFACE_DECLARATION:
      return "SYNTAX_INTERFACE_DECLARATION";

    case SYNTAX_BLOCK :
      return "SYNTAX_BLOCK";
    case SYNTAX_SWITCH_BLOCK:
      return "SYNTAX_SWITCH_BLOCK";
    case SYNTAX_UNPARSED_BLOCK:
      return "SYNTAX_UNPARSED_BLOCK";
    case SYNTAX_CODE_ELEMENT :
      return "SYNTAX_CODE_ELEMENT";
    case SYNTAX_STATEMENT :
      return "SYNTAX_STATEMENT";
    case SYNTAX_SQLJ_STATEMENT :
      return "SYNTAX_SQLJ_STATEMENT";
    case  SYNTAX_IF_STATEMENT:
      return "SYNTAX_IF_STATEMENT";
    case  SYNTAX_FOR_STATEMENT:
      return "SYNTAX_FOR_STATEMENT";
    case  SYNTAX_WHILE_STATEMENT:
      return "SYNTAX_WHILE_STATEMENT";
    case  SYNTAX_DO_STATEMENT:
      return "SYNTAX_DO_STATEMENT";
    case  SYNTAX_TRY_STATEMENT:
      return "SYNTAX_TRY_STATEMENT";
    case  SYNTAX_SWITCH_STATEMENT:
      return "SYNTAX_SWITCH_STATEMENT";
    case  SYNTAX_SYNCH_STATEMENT:
      return "SYNTAX_SYNCH_STATEMENT";
    case  SYNTAX_ELSE_CLAUSE:
      return "SYNTAX_ELSE_CLAUSE";
    case SYNTAX_CATCH_CLAUSE:
      return "SYNTAX_CATCH_CLAUSE";
    case SYNTAX_FINALLY_CLAUSE:
      return "SYNTAX_FINALLY_CLAUSE";
    case  SYNTAX_EXPRESSION_OR_DECL:
      return "SYNTAX_EXPRESSION_OR_DECL";

    case  SYNTAX_CATCH_PAREN_EXPRESSION:
      return "SYNTAX_CATCH_PAREN_EXPRESSION";
    case SYNTAX_FOR_PAREN_EXPRESSION:
      return "SYNTAX_FOR_PAREN_EXPRESSION";
    case SYNTAX_FOR_INIT:
      return "SYNTAX_FOR_INIT";
    case SYNTAX_FOR_CONDITIONAL:
      return "SYNTAX_FOR_CONDITIONAL";
    case SYNTAX_FOR_UPDATE:
      return "SYNTAX_FOR_UPDATE";
    case  SYNTAX_SWITCH_CASE:
      return "SYNTAX_SWITCH_CASE";

    case  SYNTAX_EXPRESSION:
      return "SYNTAX_EXPRESSION";
    case SYNTAX_BRACKET_EXPRESSION:
      return "SYNTAX_BRACKET_EXPRESSION";
    case  SYNTAX_UNPARSED_EXPRESSION:
      return "SYNTAX_UNPARSED_EXPRESSION";
    case  SYNTAX_PAREN_EXPRESSION:
      return "SYNTAX_PAREN_EXPRESSION";
    case SYNTAX_ARGUMENTS:
      return "SYNTAX_ARGUMENTS";
    case SYNTAX_UNPARSED_PAREN_EXPRESSION:
      return "SYNTAX_UNPARSED_PAREN_EXPRESSION";
    case SYNTAX_EXP_WRAPPER:
      return "SYNTAX_EXP_WRAPPER";
    case SYNTAX_PREFIX_OPERATOR:
      return "SYNTAX_PREFIX_OPERATOR";
    case SYNTAX_QUES_OPERATOR:
      return "SYNTAX_QUES_OPERATOR";
    case  SYNTAX_ASG_OPERATOR:
      return "SYNTAX_ASG_OPERATOR";
    case SYNTAX_INFIX_OPERATOR:
      return "SYNTAX_INFIX_OPERATOR";
    case SYNTAX_POSTFIX_OPERATOR:
      return "SYNTAX_POSTFIX_OPERATOR";

    case SYNTAX_PRIMARY:
      return "SYNTAX_PRIMARY";
    case SYNTAX_IDENTIFIER_PRIMARY:
      return "SYNTAX_IDENTIFIER_PRIMARY";

    case SYNTAX_PRIMARY_WORD:
      return "SYNTAX_PRIMARY_WORD";
    case SYNTAX_QUALIFIED_PRIMARY:
      return "SYNTAX_QUALIFIED_PRIMARY";
    case SYNTAX_PRIMARY_BRACKETS:
      return "SYNTAX_PRIMARY_BRACKETS";
    
    case SYNTAX_CREATOR:
      return "SYNTAX_CREATOR";
    case SYNTAX_INNER_CREATOR:
      return "SYNTAX_INNER_CREATOR";
    case SYNTAX_CLASS_CREATOR:
      return "SYNTAX_CLASS_CREATOR";
    case SYNTAX_ARRAY_CREATOR:
      return "SYNTAX_ARRAY_CREATOR";
    case SYNTAX_INIT_ARRAY_CREATOR:
      return "SYNTAX_INIT_ARRAY_CREATOR";
    case SYNTAX_UNINIT_ARRAY_CREATOR:
      return "SYNTAX_UNINIT_ARRAY_CREATOR";
    default:
      return "Unknown syntax code ( " + syntaxCode + " )";
    }
  }

  /**
           Report a syntax error stating that the given token was expected, using the
           localized message resource for that token.
         */
  protected void errorExpecting( int token )
  {
    String suffix = null;
    switch( token )
    {
    case LBRACE     :   suffix = "LBRACE"   ; break;
    case LPAREN     :   suffix = "LPAREN"   ; break;
    case RPAREN     :   suffix = "RPAREN"   ; break;
    case RBRACE     :   suffix = "RBRACE"   ; break;
    case SEMI       :   suffix = "SEMI"     ; break;
    case LBRACKET   :   suffix = "LBRACKET" ; break;
    case RBRACKET   :   suffix = "RBRACKET" ; break;
    case COMMA      :   suffix = "COMMA"    ; break;
    case DOT        :   suffix = "DOT"      ; break;
    case IDENTIFIER :   suffix = "IDENTIFIER"  ; break;
    case WHILE      :   suffix = "WHILE"    ; break;
    case COLON      :   suffix = "COLON"    ; break;
    // Tokens without a resource suffix still give an error, though a non-localized one.
    default:       
      reportSyntaxError("Missing parser resource: expecting-" + token  );
      return;
    }
    final String expecting = resources.getString( "JPARSER_ERROR_EXPECTING_" + suffix );
    reportSyntaxError( expecting, token, true );
  }

  static final String
  SYNTAXERR_BAD_LABELED_STATEMENT 	= resources.getString( "JPARSER_ERROR_BAD_LABELED_STATEMENT" );
  static final String
  SYNTAXERR_EMPTY_EXPRESSION 			= resources.getString( "JPARSER_ERROR_EMPTY_EXPRESSION" );
  static final String				
  SYNTAXERR_ILLEGAL_TYPECAST			= resources.getString( "JPARSER_ERROR_ILLEGAL_TYPECAST" );
  static final String
  SYNTAXERR_INTERFACE_CANT_IMPLEMENT 	= resources.getString( "JPARSER_ERROR_INTERFACE_CANT_IMPLEMENT" );
  static final String			
  SYNTAXERR_NOT_A_PRIMARY 			= resources.getString( "JPARSER_ERROR_NOT_A_PRIMARY" );
  static final String			
  SYNTAXERR_NOT_A_SELECTOR 			= resources.getString( "JPARSER_ERROR_NOT_A_SELECTOR" );
  static final String
  SYNTAXERR_NOT_IDENTIFIER_PRIMARY	= resources.getString( "JPARSER_ERROR_NOT_IDENTIFIER_PRIMARY" );	
}
