package oracle.javatools.parser.css;

import java.io.IOException;
import java.io.Reader;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * CSS Lexer<br>
 * Produces tokens from given text.<br>
 */
public class CSSLexer
  extends AbstractLexer implements CSSTokens {

  protected int _mLastToken;
  protected int _mStartOffset;
  protected int _mEndOffset;
  protected boolean _mUseLastToken;
  
  protected Tokenizer _mTokenizer;
  protected TextBufferReader _mReader;
  protected BasicDocument _mDocument;
  
  /**
   * Constructor
   */
  public CSSLexer() {
  }
  
  public void setDocument(BasicDocument document){
    _mDocument = document;
  }

  /**
   * Set position at given offset.<br>
   *
   * @param offset
   */
  public void setPosition( int offset ){
    super.setPosition( offset );
    resetTokenizer();
  }

  
  /**
   * Produces a token.<br>
   *
   * @param lexedToken LexerToken to be filled with the parsed token.
   * @return Flag for the parsed token.
   */
  public int lex( LexerToken lexedToken ){
    if( _mUseLastToken ){
      _mUseLastToken= false;
      return fillLexerToken( lexedToken );
    }
    _mUseLastToken= false;
    _mLastToken= 0;
    Tokenizer tokenizer= getTokenizer();
    // Which tokenizer types get which treatment is decided here; for types not listed here the
    // offsets come straight from the tokenizer.
    switch( nextToken() ){
      case 17:
      case 18:{
        updateState();
      }
      break;
      case 21:
      case 22:{
        updateState();         
        break;
      }        
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 55:{
        // the token keeps the at-keyword state; the rest of the rule is skipped
        updateState();
        // The at-rule is scanned to its end and the next token read, so the end offset taken below
        // spans the whole rule while start stays at the keyword.
        skipAtRule();
        _mEndOffset = tokenizer.getEnd();
        break;
      }
      case 20:{
        _mStartOffset= tokenizer.getStart();
        // A style rule becomes one token of type 100 from its first token to the closing brace at
        // nesting level 0, or to end of input.
        _mLastToken= skipStyleRule();
        _mEndOffset= tokenizer.getEnd();
      } break;
      default:
        updateState();
    }
    return fillLexerToken( lexedToken );
  }

  /**
   * Backup the lexed token, which will be lexed again
   * next time. Allowed single backup only.
   */
  public void backup(){
    // Only a flag is set: the token fields still hold the last result, so a second backup() before
    // lex() has no extra effect.
    _mUseLastToken= true;
  }

  // ========================================================================
  // ==================== protected ===========================================
  // ========================================================================
  
  /**
   * Skip an at rule (starts with @)
   * 
   * @return the token type associated with an at rule
   */
  protected int skipAtRule() {
    try{
      _mTokenizer.scanAtRule();
    } catch( Throwable er ){
      er.printStackTrace();
    }
    
    // do not forget to point on a next token
    nextToken();
    return 29;
  }
  
  /**
   * Skip a style rule (e.g. .foo{...})
   * @return the token type associated with this body
   */
  protected int skipStyleRule() {
    int bracesLevel= 0;
    skip: while( true ){
      switch( nextToken() ){
        case 0:
          break skip;
        case 1:
          bracesLevel++;
          break;
        case 2:
          bracesLevel--;
          
          // A closing brace before any opening brace also ends the skip, since the level drops to
          // -1.
          if( 0 >= bracesLevel ) {
            break skip;
          }
          break;
      }
    }
    return 100;
  }
  protected int skipBlock() {
    // Starts at 1 so the loop stops at the brace matching one already consumed; end of input also
    // ends it.
    int bracesLevel= 1; // expect the initial brace to be consumed
    skip: while( bracesLevel > 0 ){
      switch( nextToken() ){
        case 1:
          bracesLevel++;
          break;
        case 2:
          bracesLevel--;
          break;
        case 0:
          break skip;
      }
    }
    return 101;
  }
  
  
  protected int fillLexerToken( LexerToken lexedToken ){
    DefaultLexerToken outToken= (DefaultLexerToken)lexedToken;
    outToken.setToken( _mLastToken );
    outToken.setStartOffset( _mStartOffset );
    outToken.setEndOffset( _mEndOffset );
    return _mLastToken;
  }
  
  // ========================================================================
  // ===== implementation ===================================================
  // ========================================================================
  
  /**
   * Reset tokenizer, complete with setting document position to current document position.
   */
  protected void resetTokenizer(){
    if( null == _mTokenizer ){
      // we haven't got tokenizer yet
      getTokenizer();
    }
    // At offset 0 the tokenizer is reset fully; otherwise it restarts one character before
    // currentPos.
    if( 0 == currentPos ){
      // means we are at the beginning of the document
      _mReader.current= 0;
      _mTokenizer.reset();
      _mUseLastToken= false;
    } else {
      // means we want to reset tokenizer at position one character before current position
      int newPosition = currentPos - 1;
      int newLine = 0;
      int newColumn = 0;
      // Without a document, line and column stay 0 and only the reader offset moves.
      if(_mDocument!=null) {
        LineMap lineMap = _mDocument.getLineMap();
        newLine = lineMap.getLineFromOffset( newPosition );
        // This is the distance from newPosition to the line end, not the column from the line
        // start.
        newColumn = lineMap.getLineEndOffset( newLine ) - newPosition;
      }
      _mReader.current = newPosition;
      _mTokenizer.setPosition( newPosition, newLine, newColumn );
      _mUseLastToken= false;
    }
  }
  
  /**
   * Returns next token type.
   * 
   * @return the type of the token, 0 if reading failed, or -1 on any other parse error
   */
  protected int nextToken(){
    try{
      return _mTokenizer.next();
    } catch( ParseException re ){
      if( null != re.getException() &&
        re.getException() instanceof IOException ){
        // Other parse errors return -1, which lex() handles by its default branch and skip loops
        // ignore.
        return 0; // a read failure is treated as the end of the stream
      }
      return -1;
    }
  }
  
  /**
   * Returns a Tokenizer instance.<br>
   * If it's not initialized yet then instantiates it.
   *
   * @return Tokenizer instance
   */
  protected Tokenizer getTokenizer(){
    if( null == _mTokenizer ){
      // The reader is made together with the tokenizer; resetTokenizer() needs both, so it creates
      // them through here.
      _mTokenizer= new Tokenizer( _mReader= new TextBufferReader());
      _mTokenizer.replaceEscaped( false );// do not replace escaped chars
      _mTokenizer.returnErrorToken( true ); // return error tokens
      _mTokenizer.completeToken( true ); // complete any returned token
    }
    return _mTokenizer;
  }
  
  /**
   * Refresh states for the given token.
   */
  protected void updateState()
    throws ParseException{
    _mLastToken= _mTokenizer.getType();
    _mStartOffset= _mTokenizer.getStart();
    _mEndOffset= _mTokenizer.getEnd();
    convertToken();
  }
  
  /**
   * Convert last token received from the Tokenizer into 
   * CSS-Lexer token.
   */
  protected void convertToken(){
    _mLastToken= TokenizerToLanguageToken( _mLastToken );
  }
  
  // ========================================================================
  // ======================= Token Converters ===============================
  // ========================================================================
  
  /**
   * Converts Tokenizer token into the CSS Lexer token.
   *
   * @param token Tokenizer's token value
   * @return CSSLexer token value
   */
  protected int TokenizerToLanguageToken( int token ){
    switch( token ){
      case 0: {
        return 0;
      }
      default: {
        return token;
      }
    }
  }
  
  
  // ========================================================================
  // ====================== TextBufferReader ================================
  // ========================================================================
  
  /**
   * A simple class to connect a ReadTextBuffer to the Tokenizer.<br>
   */
  private class TextBufferReader extends Reader{
    int current;
    
    private void initFields(){
      current= 0;
    }
    
    public void close() {
    }
    
    public int read(char[] cbuf, int off, int len) throws java.io.IOException{
      int length= CSSLexer.this.textBuffer.getLength();
      // A negative gap shortens len to the characters left, e.g. length 10, current 8, len 5 gives
      // 2.
      int dl= length - (current + len); // == eof diff.
      if( dl < 0 ){
        len+= dl;
      }
      if( len > 0 ){
        for( int i= 0; i < len; i++ ){
          cbuf[ off + i ] = CSSLexer.this.textBuffer.getChar( current++ );
        }
        return len;
      }
      // At end of input -1 is returned so a Reader caller sees end of stream.
      return ( dl < 0 ) ? -1 : len;
    }
    
    private TextBufferReader(){
      initFields();
    }
  }
}
