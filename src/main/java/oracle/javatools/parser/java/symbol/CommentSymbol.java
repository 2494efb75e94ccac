package oracle.javatools.parser.java.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.JavaDocLexer;
import oracle.javatools.parser.java.JavaDocTokens;

/**
 * Comment symbols.
 * 
 * <p>Flags used by the Java build tools (e.g, <b>@deprecated</b>, 
 * <b>@hidden</b>) are supported through the 
 * <i>isDeprecated, isHidden</i> flags.</p>
 * 
 * @shortdesc Represents a javadoc comment.
 */
public class CommentSymbol extends NameSymbol implements JavaDocTokens {

  public static final int TYPE_JAVADOC = 143;
  
  public int getCommentType() {
    return code;
  }
  
  /**
   * Returns <b>true</b> if the comment was marked as having the 
   * <b>@deprecated</b> flag.
   */
  public boolean isDeprecated() {
    // Only javadoc comments carry flags; other comment types always report false.
    if (getCommentType() != TYPE_JAVADOC) 
      return false;
    if (isDeprecated != null)
      return isDeprecated;
    internalError ("Parse tree was generated without @deprecated support.");
    return false;
  }
  
  /**
   * Returns <b>true</b> if the comment was marked as having the 
   * <b>@hidden</b> flag.
   */
  public boolean isHidden() {
    if (getCommentType() != TYPE_JAVADOC) 
      return false;
    if (isHidden != null)
      return isHidden;
    internalError ("Parse tree was generated without @deprecated support.");
    return false;
  }
  
  /**
   * Both flags start false, so a comment that was never processed reports neither flag.
   */
  public Boolean isDeprecated = Boolean.FALSE;
  public Boolean isHidden = Boolean.FALSE;

  void useDefaultFlags() {
    isDeprecated = java.lang.Boolean.FALSE;
    isHidden = java.lang.Boolean.FALSE;
  }
  
  /**
   * Both flags are reset first, then the comment text is scanned from the start, and each matching
   * tag sets its flag; later tags cannot clear them.
   */
  void processFlags (JavaDocLexer lex, LexerToken tok) {
    isDeprecated = Boolean.FALSE;
    isHidden = Boolean.FALSE;
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(getValue());
    lex.setTextBuffer(buffer);
    lex.setPosition(0);
    for (;;) {
      int t = lex.lex (tok);
      // 0 marks the end of the comment text
      if (t == 0)
        break;
      switch (t) {
        case TK_DOC_DEPRECATED:
          isDeprecated = Boolean.TRUE;
          break;
        case TK_DOC_HIDDEN:
          isHidden = Boolean.TRUE;
          break;
      }
    }
  }

  CommentSymbol (int ct) {
    super (ct);
  }
}
