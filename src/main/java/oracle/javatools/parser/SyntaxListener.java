package oracle.javatools.parser;

/**
 * Receives the grammar productions found by a syntax recognizer.
 */
public interface SyntaxListener {

  /**
   * Reserved codes: 1 reports a syntax error, 10 the root production.
   */
  public static final int SYNTAX_ERROR = 1;
  public static final int SYNTAX_ROOT = 10;

  public void receive(SyntaxToken token, int syntaxCode);
}
