/*
 * A mutable record of one grammar production, which SyntaxStack reuses and clears with reset() on
 * each push, and which listeners read through the SyntaxToken getters.
 */
package oracle.javatools.parser;

/**
 * An entry of the SyntaxStack, reported to listeners as a SyntaxToken.
 */
class GrammarProduction implements SyntaxToken {
  int syntaxCode;
  int data;
  String contextString;
  int startOffset;
  int endOffset;

  /**
   * Sets both offsets to -1; since SyntaxToken takes an end offset of -1 as the beginning of a
   * production, a freshly pushed entry reads as one just begun.
   */
  void reset() {
    syntaxCode = 0;
    data = 0;
    contextString = null;
    startOffset = -1;
    endOffset = -1;
  }

  public int getCode() {
    return syntaxCode;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }

  public int getDataValue() {
    return data;
  }

  public String getContextString() {
    return contextString;
  }
}
