package oracle.javatools.parser;

/**
 * A grammar production reported by a syntax recognizer to its
 * SyntaxListener. An end offset of -1 marks the beginning of the
 * production, any other value its end.
 */
public interface SyntaxToken {

  public int getCode();

  public int getStartOffset();

  /**
   * -1 while reporting the beginning of the production, otherwise its end.
   */
  public int getEndOffset();

  public int getDataValue();

  public String getContextString();
}
