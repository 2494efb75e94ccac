package oracle.javatools.parser;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.resource.BundleHelper;

/**
 * AbstractSyntaxRecognizer has a simple push-down stack for managing the
 * parse 'state' of the process.
 *
 *
 * <p>LexerToken are received from the attached Lexer instance as they are
 * required.</p>
 *
 * <p> SyntaxRecognizer provides a collection of convenience methods and some
 * mechanisms for managing the stack and thereby attacking the problem
 * from the 'top-down'.</p>
 *
 * <p>Imagine the syntax for an open paren, then an argument, then a close
 * paren.</p><p>
 * <code>start( SYNTAX_CODE_EXPR );</code><br>
 * <code>nextToken( TK_LPAREN );</code><br>
 * <code>parseExpressionOne();</code><br>
 * <code>finishToken( TK_RPAREN );</code><br>
 * </p><p>
 * <code>public void parseExpressionOne() {</code><br>
 * <code>  start( SYNTAX_CODE_EXPRONE );</code><br>
 * <code>  ...</code>...<br>
 * <code>  finish();</code><br>
 * <code>}</code><br>
 * <code>public void parseExpressionList() {</code><br>
 * <code>  start( SYNTAX_CODE_EXPRLIST );</code><br>
 * <code>  nextToken( TK_LPAREN );</code><br>
 * <code>  parseExpressionOne();</code><br>
 * <code>  while( curToken != TK_RPAREN ) {</code><br>
 * <code>    nextToken( TK_COMMA );</code><br>
 * <code>    parseExpressionOne();</code><br>
 * <code>  }</code><br>
 * <code>  nextToken( TK_RPAREN );</code><br>
 * <code>  finish();</code><br>
 * <code>}</code><br>
 * </p>
 */
public abstract class AbstractSyntaxRecognizer {

  /**
   * Print a stack trace when internalError() is called, to help know
   * where in the code the failure occurs.
   */
  private static final boolean DEBUG_PRINT_STACK_ON_INTERNAL = true;
  /**
   * After this many errors, stop.
   */
  private static final int SYNTAX_ERROR_THRESHOLD = 1000;
  /**
   * After this many hits of the end of input, stop.
   */
  private static final int kEofThreshold = 25;
  /**
   * Stack codes: 0 marks end of input, 1 marks an error production, and the bottom production
   * pushed by initialize() keeps its default code.
   */
  public static final int SYNTAX_EOF = 0;
  public static final int SYNTAX_ERROR = 1;
  public static final int SYNTAX_ROOT = 10;
  public static final int TK_EOF = 0;
  /**
   * Starts at DEBUGLEVEL_MINIMAL via initFields(), so reportSyntaxError() throws on the first
   * error unless a subclass raises the level.
   */
  protected int debugLevel; // at DEBUGLEVEL_MINIMAL any reported syntax error throws
  public static final boolean DEBUG_OUTPUT = false;
  /**
   * The attached lexer.
   */
  protected Lexer lexer;
  /**
   * The LexerToken currently being evaluated by the grammar rules.
   */
  protected LexerToken curLexerToken;
  /**
   * Used by peekToken() to scan ahead in the event we have many options
   * to resolve between and need tiebreaker rules.
   */
  protected LexerToken peekingToken;
  /**
   * The current "token", used by most methods.
   */
  protected int curToken;
  /**
   * Where was the last skipped token? This is for special cases
   * on an EOF to avoid extra "skip" at the end.
   */
  private int lastTokenOffset;
  /**
   * The last place we reported an error.
   */
  private int lastErrorCheckpoint;
  /**
   * The offset of the last reported syntax error. This is set in the case that
   * even if we have multiple calls to errorGrammarProduction(), for some reason,
   * we might want to avoid reporting errors for the very same text location.
   */
  private int lastErrorOffset;
  /**
   * Who receives our produced tokens?
   */
  protected SyntaxListener listener;
  /**
   * A simple stack to trace our path to those called terminal
   * symbols.
   */
  private SyntaxStack stack;
  /**
   * Top of the stack, simply maintained to avoid multiple accesses
   * through the stack pointer.
   */
  private GrammarProduction top;
  /**
   * Used to communicate the start location of a grammar production,
   * starting at one child's point through successive others.
   */
  private int inheritStartOffset;
  /**
   * End offset of the last finished production, adopted by
   * finishInherit() as the end of the enclosing production.
   */
  private int lastEndOffset;
  /**
   * How many reported syntax errors.
   */
  private int syntaxErrorCount;
  /**
   * Counts calls to errorEof(); once it passes kEofThreshold the next call throws instead of
   * reporting again.
   */
  private int eofCount;

  public static final int DEBUGLEVEL_MINIMAL = 0;
  public static final int DEBUGLEVEL_HIGH = 1;
  // Internal error strings.
  protected static final String INTERNALERR_BACKUP_NOT_IMPLEMENTED_YET = "backup() not implemented yet";
  protected static final String INTERNALERR_BACKEDUP_TWICE = "Called prevToken twice";
  protected static final String INTERNALERR_CANT_ACCESS_LEXER_TOKEN_ON_BACKUP = "Can't access the lexer token if we've backed up";

  /**
   * The I18N strings.
   */
  protected static final BundleHelper resources = new BundleHelper(
      "oracle.javatools.parser.resource.ParserBundle");

  // Parser syntax error messages.
  public static final String SYNTAXERR_SKIPPING =
    resources.getString( "PARSER_ERROR_SKIPPING");
  private static final String SYNTAXERR_EOF =
    resources.getString( "PARSER_ERROR_EOF");
  private static final String SYNTAXERR_EXITING =
    resources.getString( "PARSER_ERROR_EXITING");
  private static final String SYNTAXERR_UNEXPECTED =
    resources.getString( "PARSER_ERROR_UNEXPECTED");
  private static final String SYNTAXERR_UNIMPLEMENTED =
    resources.getString( "PARSER_ERROR_UNIMPLEMENTED");

  private void initFields() {
    debugLevel = DEBUGLEVEL_MINIMAL;
    listener = null;
    // -1 means "no inherited start"; newGrammarProduction() only adopts values >= 0.
    inheritStartOffset = -1;
    lastEndOffset = -1;
  }

  /**
   * Returns the debug level.
   */
  public int getDebugLevel() {
    return debugLevel;
  }

  /**
  * Sets the debug level; at DEBUGLEVEL_MINIMAL syntax errors are thrown.
  */
  public void setDebugLevel(int level) {
    debugLevel = level;
  }

  /**
   * Access to the lexer instance.
   */
  public Lexer getLexer() {
    return lexer;
  }

  /**
   * Hook up our lexer.
   */
  public void initialize(Lexer lexer) {
    // A fresh stack gets one bottom production, so top is never null and finish() on a nested rule
    // can always peek at a parent.
    stack = new SyntaxStack();
    top = stack.pushNewGP();
    this.lexer = lexer;
    curLexerToken = lexer.createLexerToken();
    peekingToken = lexer.createLexerToken();
    // Primes curToken with the first token, so grammar rules can test curToken before any
    // skipToken() call.
    curToken = lexer.lex(curLexerToken);
    syntaxErrorCount = 0;
    eofCount = 0;
    lastTokenOffset = 0;
    // -1 is chosen so that no real production start offset can match it, and the first
    // errorCheckpoint() passes.
    lastErrorCheckpoint = -1;
    lastErrorOffset=-1;
  }

  /**
   * Instantiates the Lexer preferred for this parser.
   */
  public abstract Lexer instantiatePreferredLexer();

  /**
   * Create a Lexer using the preferredLexer method(), and use it to
   * parse the given buffer. If you already have a Lexer then
   * use initialize( Lexer ) instead.
   */
  public void initialize(ReadTextBuffer buffer) {
    Lexer preferred = instantiatePreferredLexer();
    preferred.setTextBuffer(buffer);
    initialize(preferred);
  }

  /**
   * Create a Lexer using the preferredLexer method(), starting it at the given offset,
   * and use it to
   * parse the given buffer. If you already have a Lexer then
   * use initialize( Lexer ) instead.
   */
  public void initialize(ReadTextBuffer buffer, int startOffset) {
    Lexer preferred = instantiatePreferredLexer();
    preferred.setTextBuffer(buffer);
    // The position is set before initialize(Lexer) so that the first lex() call there reads from
    // startOffset.
    preferred.setPosition(startOffset);
    initialize(preferred);
  }

  /**
   * To get reported tokens, you must set this non-null.
   */
  public void setListener(SyntaxListener listener) {
    this.listener = listener;
  }

  /**
   * The main method, do our work.
   */
  public abstract void parse();

  /**
   * Short-cut to returning the thing at the top of stack.
   */
  protected int getCode() {
    return top.syntaxCode;
  }

  /**
   * Short-cut to getting the top of stack's data value.
   */
  protected int getDataValue() {
    return top.data;
  }

  /**
   * Short-cut to setting the top of stack's data value.
   */
  protected void setDataValue(int data) {
    top.data = data;
  }

  /**
   * Short-cut to getting the top of stack's context string.
   */
  protected String getContextString() {
    return top.contextString;
  }

  /**
   * Short-cut to setting the context string.
   */
  protected void setContextString(String contextString) {
    top.contextString = contextString;
  }

  /**
   * Utility to translate a short hand offset reference to a
   * copy of the 'full production' for when GrammarProductions
   * come pairs at a time.
   */
  protected void copyStartOffset() {
    inheritStartOffset = top.startOffset;
  }

  /**
   * Returns the current LexerToken's contents.
   */
  protected String curTokenToString() {
    int start = curLexerToken.getStartOffset();
    int end = curLexerToken.getEndOffset();
    // getString takes a start and a length, not an end; a token at 5..9 yields the 4 characters
    // from offset 5.
    return lexer.getTextBuffer().getString(start, end - start);
  }


  private void generateToken() {
    if (null != listener) {
      // The production is passed while still on the stack, so the listener sees its current
      // offsets and context string.
      listener.receive(top, top.syntaxCode);
    }
  }

  /**
   * Allocates and pushes a new GP onto the stack and sets its start
   * offset to the current LexerToken's start.
   * <p>
   * 'generate' indicates this kind of event ought to be reported
   * immediately to a listener, for conditions like comment tokens
   * that just get interspersed through the stream of data without
   * concern for order.
   */
  private void newGrammarProduction(int code, boolean generate) {
    // Carry over the current context string but allow it
    // to be overwritten as soon as possible with a fresh string.
    String contextString = top.contextString;
    // The context string is read before the push because after pushNewGP() top is the new
    // production.
    top = stack.pushNewGP();
    top.syntaxCode = code;
    // weird idea, all the nested productions ought to have this info.
    top.contextString = contextString;
    // copyStartOffset() sets the inherited offset for exactly one following production; it is
    // reset here so later productions use the current token again.
    if (inheritStartOffset >= 0) {
      // Adopt a previous productions starting offset.
      top.startOffset = inheritStartOffset;
      inheritStartOffset = -1;
    } else {
      top.startOffset = curLexerToken.getStartOffset();
    }
    if (generate)
      generateToken();
  }

  /**
   * Sets the last LexerToken's end offset as this productions
   *  and pops it off the stack.
   */
  private void endGrammarProduction(boolean inheritEndOffset) {
    // finishInherit() takes the end of the last finished child, so a rule ending after a child
    // does not extend to the token now under consideration.
    if (inheritEndOffset)
      top.endOffset = lastEndOffset;
    else
      top.endOffset = curLexerToken.getEndOffset();
    // Recorded for every finish, so only the most recently finished production feeds
    // finishInherit().
    lastEndOffset = top.endOffset;
    generateToken();
    stack.pop();
    top = stack.peek();
  }

  /**
   * Create a grammar production, just use the given message as
   * the context string and don't set its length. Make it an error.
   *
   * If 'useLastTokenOffset' is set, then adopt the location of the
   * last token consume (skipped over).
   */
  private void errorGrammarProduction(String message, int dataValue,
    boolean useLastTokenOffset) {
    startQuiet(SYNTAX_ERROR);
    setContextString(message);
    setDataValue(dataValue);
    // The error is placed one character past the last skipped token, e.g. after a token ending at
    // 42 it spans 42..43, which still makes sense once curLexerToken is at EOF.
    if (useLastTokenOffset) {
      // If we've gotten beyond the whole token stream then return the
      // last thing consumed. This is a little tricky to do properly
      // as the inner workings of skipToken allow us to easily access
      // the token prior to the current lexer token.
      top.startOffset = lastTokenOffset;
      top.endOffset = lastTokenOffset + 1;
    }
    // Avoid multiple successive errors reported in the exact same
    // text location -- from evil recursive productions terminating
    // with error-flagged skipped terminals.
    int current = top.startOffset;
    boolean ignoreError = false;
    // With a data value only the exact same start is suppressed; without one, any error at or
    // before the last reported offset is dropped, so error offsets only move forward.
    if (dataValue != 0) {
      ignoreError = (current == lastErrorOffset);
    } else {
      // maybe dont report if the same error span,
      // or  with the same data value as the last one "actually" reported.
      ignoreError = (current <= lastErrorOffset);
    }
    // A suppressed error is popped without reaching the listener and does not update
    // lastErrorOffset.
    if (ignoreError) {
      stack.pop();
      top = stack.peek();
      return;
    }
    lastErrorOffset = current;
    
    // Here the offsets are already set, so the production is reported and popped directly;
    // finish() would overwrite endOffset with the current token's end.
    if (useLastTokenOffset) {
      generateToken();
      stack.pop();
      top = stack.peek();
    } else {
      finish();
    }
  }

  /**
   * Returns the next LexerToken type, without updating the
   * currentLexerToken data.
   */
  protected final int peekToken() {
    // peekingToken is used so curLexerToken stays unchanged; backup() makes the next lex() return
    // the same token again, and the lexer allows only one backup.
    int token = lexer.lex(peekingToken);
    lexer.backup();
    return token;
  }

  /**
   * Reports a syntax error if the next token is not the one given.
   * No token is skipped in the error case; in the matching case the next token is skipped.
   *
   * If it matches, then return true. Otherwise it doesn't,
   * and report a syntax error.
   */
  protected final boolean nextToken(int token) {
    if (curToken == token) {
      skipToken();
      return true;
    }
    errorExpecting(token);
    return false;
  }

  /**
   * Matches the secondary token first, otherwise expects the primary one.
   */
  protected final boolean nextToken(int primary, int secondary) {
    // The secondary token is preferred; when neither matches the error names only the primary one,
    // and false is also returned when the primary does match.
    if (curToken == secondary) {
      skipToken();
      return true;
    }
    nextToken(primary);
    return false;
  }

  /**
   * Optionally consume a token.
   */
  protected final boolean optionalToken(int token) {
    if (curToken == token) {
      skipToken();
      return true;
    }
    return false;
  }

  /**
   * Skip the current token, updating the curToken value.
   */
  protected final void skipToken() {
    // Skipping at EOF reports an error but still calls lex(); errorEof() throws after repeated
    // hits so such loops end.
    if (curToken == TK_EOF) {
      errorEof();
    }
    // Saved before lexing because afterwards curLexerToken already holds the next token.
    lastTokenOffset = curLexerToken.getEndOffset();
    curToken = lexer.lex(curLexerToken);
  }

  /**
   * Conveniently use the method form of the attached listener, to
   * 'start' a production. The main hiccup is that production codes
   * are rarely passed up except for the topmost type -- in which
   * case all the code building tends to be special case anyway.
   */
  protected final void start(int code) {
    newGrammarProduction(code, true);
  }

  /**
   * Does everything 'start' does except it does not report it
   * immediately to the attached listener. We must wait
   * until the finish() method is called. It is good for situations where
   * two non-terminals start on the same offset, and are being constructed
   * involving recursive parser rules.
   *
   * Operates the same as start() otherwise.
   */
  protected final void startQuiet(int code) {
    newGrammarProduction(code, false);
  }

  /**
   * End 'this' rule, and inherit the last finishToken() call as our end.
   */
  protected final void finishInherit() {
    endGrammarProduction(true);
  }

  /**
   * Finish 'this' rule with the current token end offset.
   */
  protected final void finish() {
    endGrammarProduction(false);
  }

  /**
   * Finish 'this' rule with the current token end offset, and then skip the token
   * like nextToken() does.
   */
  protected final void finishToken() {
    // The production ends at the current token's end before the token is consumed, so the closing
    // token is part of it.
    endGrammarProduction(false);
    skipToken();
  }

  /**
   * Like the token version of finish(), but actually does the token
   * testing and reports an error when appropriate.
   */
  protected final void finishToken(int token) {
    if (curToken == token)
      finishToken();
    else {
      // On a mismatch the production is still closed at the current token but nothing is consumed.
      errorExpecting(token);
      endGrammarProduction(false);
    }
  }

  /**
   * Like the token version of finish(), but actually does the token
   * testing and reports an error when appropriate.
   */
  protected final void finishToken(int primary, int secondary) {
    if (curToken == secondary)
      finishToken();
    else
      finishToken(primary);
  }

  /**
   * Return a syntax code, converted to a string for the many parse
   * errors that might need it.
   */
  public String _codeToString(int syntaxCode) {
    return new StringBuffer().append("Unknown syntax code ( ").append(
        syntaxCode).append(" )").toString();
  }

  /**
   * Returns false when the checkpoint failed, that is when the current
   * production starts where the last checkpoint was taken; in that case
   * errorUnexpected() is called. Used where all the other alternatives
   * have been exhausted and we need to stop the regression. The caller
   * is responsible to dispose of any specially allocated child nodes.
   */
  protected final boolean errorCheckpoint() {
    // Compare right away with the start offset.
    int currentCheckpoint = top.startOffset;
    // Fails when the same production start is checked twice in a row, i.e. recovery made no
    // progress; the offset is stored either way.
    boolean okay = (lastErrorCheckpoint != currentCheckpoint);
    if (!okay)
      errorUnexpected();
    lastErrorCheckpoint = currentCheckpoint;
    return okay;
  }

  /**
   * Reports a syntax error for a rule that is not implemented yet,
   * substituting the given message for "{0}" in the bundle text.
   */
  protected void notImplementedYet(String msg) {
    int argPos = SYNTAXERR_UNIMPLEMENTED.indexOf("{0}");
    if (-1 == argPos)
      reportSyntaxError(SYNTAXERR_UNIMPLEMENTED);
    else {
      StringBuffer buffer = new StringBuffer(SYNTAXERR_UNIMPLEMENTED);
      // Replaces the 3 characters of "{0}"; when the bundle text has no placeholder msg is
      // dropped.
      buffer.replace(argPos, (argPos + 3), msg);
      reportSyntaxError(buffer.toString());
    }
  }

  /**
   * Call reportSyntaxError() with a message stating that a particular
   * token is expected.
   *
   * The next token is not advanced.
   */
  protected void errorExpecting(int token) {
    reportSyntaxError(new StringBuffer().append("Expecting token ").append(
        token).toString());
  }

  /**
   * Call reportSyntaxError() with an 'I was not expecting what I got' kind
   * of error message.
   */
  protected void errorUnexpected() {
    errorUnexpected(true);
  }

  /**
   * Call reportSyntaxError() with an 'I was not expecting what I got' kind
   * of error message; conditionally skipping a token.
   */
  protected void errorUnexpected(boolean skipToken) {
    reportSyntaxError(SYNTAXERR_UNEXPECTED);
    if (skipToken)
      skipToken();
  }

  private class EOFException extends RuntimeException {
    private EOFException(String string) {
      super(string);
    }
  }

  /**
   * Call reportSyntaxError() with an 'Premature-EOF-found' message.
   */
  protected final void errorEof() {

    // Post-increment: the first kEofThreshold + 1 calls report, the call after that throws.
    if (eofCount++ > kEofThreshold) {
      throw new EOFException("SyntaxRecognizer hit EOF");
    }

    reportSyntaxError(SYNTAXERR_EOF);
  }

  /**
   * Sole interface for the typical way an error is reported.
   * Subclasses are encouraged to modify the text that gets back
   * by overriding this method -- more sophisticated methods
   * are also acceptable.
   */
  protected void reportSyntaxError(String errorMsg) {
    reportSyntaxError(errorMsg, 0, false);
  }

  /**
   * Sole interface for the typical way an error is reported.
   * Subclasses are encouraged to modify the text that gets back
   * by overriding this method -- more sophisticated methods
   * are also acceptable.
   *
   * @param useLastTokenOffset indicates that you want the error production
   * to adopt the location of the last token skipped instead of the
   * current token.
   */
  protected void reportSyntaxError(String errorMsg, boolean useLastTokenOffset) {
    reportSyntaxError(errorMsg, 0,
      useLastTokenOffset);
  }

  /**
   * Variant of the reportSyntaxError() method which allows you to
   * set the error's data value.
   */
  protected void reportSyntaxError(String errorMsg, int dataValue,
    boolean useLastTokenOffset) {
    String contextString = top.contextString;
    // The error message becomes :
    // "ClassDeclaration: There is a problem, fix it!"
    String simpleErrorMsg = new StringBuffer().append(contextString).append(
    ": ").append(errorMsg).toString();
    String codeString = _codeToString(top.syntaxCode);
    // The reported error is like
    // Resolving ClassDeclaration:
    //  - ClassDeclaration: There is a problem, fix it!
    String fullErrorMsg = new StringBuffer().append("Resolving ").append(
    codeString).append(":\n\t- ").append(simpleErrorMsg).append(
    "\n\t- Current token is ("). append(curToken).append(")").toString();
    // At the minimal debug level any syntax error is fatal.
    if (debugLevel == DEBUGLEVEL_MINIMAL)
      throw new RuntimeException(fullErrorMsg);
    errorGrammarProduction(simpleErrorMsg, dataValue, useLastTokenOffset);
    syntaxErrorCount++;
    // The 1001st error emits one final exiting error production and then throws out of the parse.
    if (SYNTAX_ERROR_THRESHOLD < syntaxErrorCount) {
      // Throw a simple error indicator out of this instance. All the
      // derivations up there will ignore it, but nothing that calls
      // the parser can ignore it.
      startQuiet(SYNTAX_ERROR);
      setContextString(SYNTAXERR_EXITING);
      finish();
      throw new RuntimeException("Hit the max errors. Exiting.");
    }
  }

  /**
   * Throw a syntax error, calling it an internal one, tell the developer to fix it
   * because of an error in the grammar.
   *
   * No further code gets called on return, instead you get an unchecked exception.
   */
  protected void internalError(String errorMsg) {
    String codeString = _codeToString(top.syntaxCode);
    String msg =  new StringBuffer().append( "JavaSyntaxRecognizer internal error, in " ).append(
      codeString).append(": ").append(errorMsg ).toString();
    // This first method may well throw its own error generation.
    reportSyntaxError(msg);
    // We didn't throw, so further in the exception chain, there MUST
    // be one prepared.
    if (DEBUG_PRINT_STACK_ON_INTERNAL) {
      Exception e = new RuntimeException(msg);
      e.printStackTrace();
      throw new RuntimeException(msg);
    }
  }

  /**
   * Throw an assertion failure if a critical internal state fails.
   */
  protected void _assert(boolean condition) {
    if (false == condition) {
      internalError("assertion fail");
    }
  }

  public AbstractSyntaxRecognizer() {
    initFields();
  }
};
