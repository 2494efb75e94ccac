package oracle.javatools.parser.java.v1;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * This class discards comment tokens, and <em>optionally</em> stores java doc
 * tokens for later reconstructions. Why? Doc comments may precede certain
 * language elements, while other comments are just disregarded.
 */
class CommentPreprocessor
extends JavaLexer
implements JavaTokens
{

  // levels used for selecting comment mode
  
  /** Don't keep any comments */
  public static final int COMMENTS_NONE = 0x00;
  /** Keep only java doc comments */
  public static final int COMMENTS_JAVADOC_ONLY = 0x01;
  /** Keep all comments */
  public static final int COMMENTS_ALL = 0x02;
  
 
//-------------------------------------------------------------------------
// - State
//-------------------------------------------------------------------------

  /**
   * The two comment tokens are swapped between 'prev' and 'cur'
   * in order to internally keep both comments alive long enough.
   */
  private LexerToken prevComment;
  /**
   * Two slots are needed because lex() moves on to the next non-comment token before the parser
   * asks for the comment that preceded the current one; after backup() the older slot is the one
   * that belongs to the replayed token.
   */
  private LexerToken curComment;
  /**
   * Whether prevComment holds a comment that belonged to the token before the current one;
   * consulted only while backed up.
   */
  private boolean prevCommentSaved;
  private boolean commentSaved;
  
  /** Set by backup(), makes the next lex() return the last token again */
  private boolean backedup;
  
  // last non-comment token
  private int nonCommentLastToken;
  /**
   * Offsets of the last returned non-comment token, kept so backup() can replay it without lexing
   * again.
   */
  private int nonCommentStartOffset;
  private int nonCommentEndOffset;
  
  /** If and what kind of comments are to be collected */
  private int collectComments;

//-------------------------------------------------------------------------
// - Configuration
//-------------------------------------------------------------------------

  /**
   * Comments may be ignored, only Java doc comment tokens
   * gets remembered, or all comments. 
   */
  public void setCommentLevel(int commentLevel)
  {
    // Any int is accepted; lex() compares with >= for doc comments and with == for all comments,
    // so values above COMMENTS_ALL keep only doc comments.
    collectComments = commentLevel;
  }

  /**
   * Tells whether a comment has been seen and parked. 
   */
  public boolean hasSavedComment()
  {
    // While backed up, the replayed token is the older one, so its comment is the one parked in
    // the previous slot.
    return backedup ? prevCommentSaved : commentSaved;
  }
  
  /**
   * Request the previous comment, if one has been seen and parked.
   * Take the saved comment token and store it into lexedToken.
   * Return false if no saved comment was available.
   * Try {@link #hasSavedComment()} first or test returned value
   * to prevent unnecessary initialization of lexedToken by the caller.
   */
  public boolean grabSavedComment(LexerToken lexedToken)
  {
    boolean hasSaved = hasSavedComment();
    if ( hasSaved ) {
      // The caller's token must be a DefaultLexerToken, otherwise this cast throws.
      AbstractLexer.DefaultLexerToken outToken = (AbstractLexer.DefaultLexerToken)lexedToken;
      if ( backedup ) {
        // take previous comment token
        outToken.setToken(prevComment.getToken());
        outToken.setStartOffset(prevComment.getStartOffset());
        outToken.setEndOffset(prevComment.getEndOffset());
      } else {
        // take current comment token
        outToken.setToken(curComment.getToken());
        outToken.setStartOffset(curComment.getStartOffset());
        outToken.setEndOffset(curComment.getEndOffset());
      }
    }
    return hasSaved;
  }

//-------------------------------------------------------------------------
// - Constructor
//-------------------------------------------------------------------------

  private void initFields()
  {
    prevCommentSaved = false;
    commentSaved = false;
    backedup = false;
    collectComments = COMMENTS_NONE;
  }
  
  public CommentPreprocessor()
  {
    initFields();
    // The base lexer must hand comments through so this class can pick which ones to park; the
    // public override is bypassed on purpose, because it would reset the comment level.
    super.setSkipComments(false);
    // Both slots exist from the start, so the swap in lex() never meets null.
    prevComment = createLexerToken();
    curComment = createLexerToken();
  }
  
  /**
   * Back up one from the last that came out of this lexer.
   * Will never back up beyond the last non-comment token.
   */
  public void backup()
  {
    // Only one level of backup exists: a second call before lex() still replays the same token,
    // and lex() clears the flag.
    backedup = true;
  }
  
  /**
   * @param lexedToken receives the lexed token
   * @return lexed token type
   */
  public int lex(LexerToken lexedToken)
  {
    if ( backedup ) {
      backedup = false;
      // The comment slots are left untouched while replaying, so the comment tied to the replayed
      // token stays available.
      AbstractLexer.DefaultLexerToken outToken = (AbstractLexer.DefaultLexerToken)lexedToken;
      outToken.setToken(nonCommentLastToken);
      outToken.setStartOffset(nonCommentStartOffset);
      outToken.setEndOffset(nonCommentEndOffset);
      return nonCommentLastToken;
    } else {
      // Cleared before lexing; if super.lex() throws, nonCommentLastToken stays 0.
      nonCommentLastToken = 0;
      
      // save previous comment
      prevCommentSaved = commentSaved;
      // A comment is swapped into prevComment only if the last lex() parked one; otherwise
      // prevCommentSaved is false and the stale slot is never read.
      if ( prevCommentSaved ) {
        // swap the comments
        LexerToken tmp = prevComment;
        prevComment = curComment;
        curComment = tmp;
      }
      // mark current as to be retrieved 
      commentSaved = false;

      // Comments are swallowed until a non-comment token appears. If several comments that count
      // are in a row, each overwrites curComment, so only the last one directly before the token
      // survives.
      while ( true ) {
        int token = super.lex(lexedToken);
        switch ( token ) {
          case 26: // java doc comment
            // Doc comments are kept at the JAVADOC_ONLY and ALL levels.
            if ( collectComments >= COMMENTS_JAVADOC_ONLY ) {
              saveComment(lexedToken);
            }
          break;
          case 25: // other comments
          case 24:
            // Other comments are kept only at COMMENTS_ALL.
            if ( collectComments == COMMENTS_ALL ) {
              saveComment(lexedToken);
            }
          break;
          default:
            // Every other token, including end of input, ends the loop and is remembered for
            // backup().
            nonCommentLastToken = lexedToken.getToken();
            nonCommentStartOffset = lexedToken.getStartOffset();
            nonCommentEndOffset = lexedToken.getEndOffset();
            return nonCommentLastToken;
        }
      }
    }
  }
  
  /**
   * Maps skipping of comments onto the comment level:
   * no comments are kept when skipping, all comments otherwise.
   * @param skipComments true to keep no comments
   */
  public void setSkipComments(boolean skipComments)
  {
    setCommentLevel(skipComments ? COMMENTS_NONE : COMMENTS_ALL);
  }

  
//-------------------------------------------------------------------------
// - protected -
//-------------------------------------------------------------------------

  /**
   * Remembers the current comment in a save place
   * @param lexedToken
   */
  private void saveComment(LexerToken lexedToken)
  {
    // The local name hides the field on purpose; the cast needs the setters of DefaultLexerToken.
    AbstractLexer.DefaultLexerToken curComment = (AbstractLexer.DefaultLexerToken)this.curComment;
    curComment.setToken(lexedToken.getToken());
    curComment.setStartOffset(lexedToken.getStartOffset());
    curComment.setEndOffset(lexedToken.getEndOffset());
    commentSaved = true;
  }

}
