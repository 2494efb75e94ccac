package oracle.javatools.parser.java.symbol;

/**
 * A symbol that may carry a doc comment.
 */
public interface Commentable {
  /**
   * InnerClassSymbol copies its definition's comment through this pair.
   */
  public CommentSymbol getComment();
  public void setComment(CommentSymbol comment);
}
