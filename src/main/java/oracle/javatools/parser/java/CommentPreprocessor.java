package oracle.javatools.parser.java;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;

/**
 * This lexer subclass captures comment information so that the most
 * recent comment can be retrieved along with the next non-comment token.
 * Comment tokens themselves are never returned from lex().
 */
class CommentPreprocessor
  extends JavaLexer
  implements JavaTokens
  {
    
// ---------------------------------------------------------------------------
// Constants and enums
// ---------------------------------------------------------------------------

  /**
   * Ignore all comments (no saving at all).
   */
  public static final int COMMENTS_NONE       = 0;
    
  /**
   * Ignore all comments except for javadoc style comments.
   */
  public static final int COMMENTS_JAVADOC_ONLY = 1;
    
  /**
   * Save all comments.
   */
  public static final int COMMENTS_ALL        = 2;

// ---------------------------------------------------------------------------
// Method: setCommentLevel (level)
// ---------------------------------------------------------------------------

  public void setCommentLevel( int level )
    {
    // Any of the COMMENTS_ constants; lex checks it for every comment it meets.
    collectComments = level;
    }

// ---------------------------------------------------------------------------
// Method: hasSavedComment() - public interface
// ---------------------------------------------------------------------------
/**
 * Return whether or not a comment was encountered before the current
 * token (or before the previous token, if the lexer was backed up).
 */
  
  public boolean hasSavedComment()
    {
    // After backup the answer refers to the comment that came before the replayed token.
    return backedup ? prevCommentSaved : commentSaved;
    }

// ---------------------------------------------------------------------------
// Method: grabSavedComment() - public interface
// ---------------------------------------------------------------------------
/** 
 * Return comment token information for the just processed comment.
 * This SHOULD only be invoked when a comment was actually
 * encountered (hasSavedComment() returns true).
 *
 * @return  TRUE if a comment was retrieved, FALSE otherwise
 */
  
  public boolean grabSavedComment( LexerToken outToken )
    {
    boolean hasSaved = hasSavedComment();
    if( hasSaved )
      {
      // Callers must pass a DefaultLexerToken, or this cast fails.
      AbstractLexer.DefaultLexerToken lexerToken = (AbstractLexer.DefaultLexerToken)outToken;
      if( backedup )
        {
        // After backup, the previous comment matches the token lex will return again.
        lexerToken.setToken(this.prevComment.getToken());
        lexerToken.setStartOffset(this.prevComment.getStartOffset());
        lexerToken.setEndOffset(this.prevComment.getEndOffset());
        }
      else
        {
        lexerToken.setToken(this.curComment.getToken());
        lexerToken.setStartOffset(this.curComment.getStartOffset());
        lexerToken.setEndOffset(this.curComment.getEndOffset());
        }
      }
    
    return hasSaved;
    }
    
    
// ---------------------------------------------------------------------------
// Member variable: prevCommentSaved
// ---------------------------------------------------------------------------

  private boolean prevCommentSaved = false;
   
  /**
   * prevComment and curComment are two reused token objects that lex swaps, rather than allocating
   * new ones.
   */
  private LexerToken prevComment; 

// ---------------------------------------------------------------------------
// Member variable: commentSaved
// ---------------------------------------------------------------------------
  private boolean commentSaved = false;

  private LexerToken curComment;

  /**
   * The last non-comment token is remembered so lex can return it again after backup.
   */
  private int nonCommentLastToken; 
  private int nonCommentStartOffset; 
  private int nonCommentEndOffset;

// ---------------------------------------------------------------------------
// Member variable: backedup
// ---------------------------------------------------------------------------

  private boolean backedup = false;

// ---------------------------------------------------------------------------
// Member variable: collectComments
// ---------------------------------------------------------------------------

  private int collectComments = COMMENTS_NONE;



// ---------------------------------------------------------------------------
// Constructor: CommentPreprocessor()
// ---------------------------------------------------------------------------
/** 
 * Create a comment preprocessor. The underlying lexer is told not to
 * skip comments so that they can be inspected and saved here.
 */
  
  public CommentPreprocessor()
    {
    // The base lexer has to hand back comment tokens so this class can save or drop them; the
    // override below only changes the comment level.
    super.setSkipComments( false );
    // Both holders are created once here and reused for the life of the lexer.
    prevComment = createLexerToken();
    curComment = createLexerToken();
    }
  

// ----------------------------------------------------------------------------
// Method: backup()
// ---------------------------------------------------------------------------

  public void backup()
    {
      // Only one token can be replayed; a second backup before lex returns the same token again.
      this.backedup = true;
    }


// ---------------------------------------------------------------------------
// Method: lex()
// ---------------------------------------------------------------------------
/**
 * Lex the next non-comment token, saving any comment encountered on the
 * way according to the comment level, so that it may be associated with
 * the next structural element of the Java language.
 *
 * @param  outToken   the token to fill in
 * @return  the next non-comment token
 */
  
  public int lex( LexerToken outToken )
    {
    // Replays the remembered token without lexing; the saved-comment flags stay as they were, so
    // comment queries still match it.
    if( this.backedup )
      {
      this.backedup = false;
      AbstractLexer.DefaultLexerToken lexerToken = (AbstractLexer.DefaultLexerToken)outToken;
      lexerToken.setToken( nonCommentLastToken );
      lexerToken.setStartOffset( nonCommentStartOffset );
      lexerToken.setEndOffset( nonCommentEndOffset );
      return nonCommentLastToken;
      }

    int token;

    // Resets the remembered token until a new non-comment token is found.
    nonCommentLastToken = 0;

    // Check if there is a comment token stored
    // If so, swap current and previous
    prevCommentSaved = commentSaved;
    // The swap keeps the last comment as prevComment, so backup can still report it, and frees
    // curComment for the next one.
    if (prevCommentSaved)
      {
      LexerToken tmp = prevComment;
      prevComment = curComment;
      curComment = tmp;
      }
    commentSaved = false;

    // Skip over comments, saving them according to the comment level
    while( true )
        {
        // Only the latest comment before a token is kept; each save overwrites curComment.
        token = super.lex(outToken);
        if( token == DOC_COMMENT )
            {
            // javadoc comment
            if( collectComments >= COMMENTS_JAVADOC_ONLY )
                saveComment(outToken);
            }
        else if( (token == BLOCK_COMMENT) || (token == LINE_COMMENT) )
            {
            // other comments
            if( collectComments == COMMENTS_ALL )
                saveComment(outToken);
            }
        else
            {
            // If a non-comment we are done parsing.
            nonCommentLastToken = outToken.getToken();
            // Offsets are saved for replay after backup.
            nonCommentStartOffset = outToken.getStartOffset();
            nonCommentEndOffset = outToken.getEndOffset();
            return nonCommentLastToken;
            }
        }

    }
  
    
// ---------------------------------------------------------------------------
// Method: setSkipComments
// ---------------------------------------------------------------------------

  public void setSkipComments( boolean flag )
    {
    // Overrides the base setter, so turning skipping on or off only changes which comments are
    // saved here; the base lexer keeps returning comments.
    setCommentLevel( flag ?  COMMENTS_NONE : COMMENTS_ALL );
    }
    
    
// ---------------------------------------------------------------------------
// Method: saveComment
// ---------------------------------------------------------------------------

  private void saveComment( LexerToken outToken )
    {
      // curComment is always built by createLexerToken in the constructor, so this cast matches
      // what that call returns.
      AbstractLexer.DefaultLexerToken token = (AbstractLexer.DefaultLexerToken)(curComment);
      token.setToken(outToken.getToken());
      token.setStartOffset(outToken.getStartOffset());
      token.setEndOffset(outToken.getEndOffset());

      commentSaved = true;
      }

    }
