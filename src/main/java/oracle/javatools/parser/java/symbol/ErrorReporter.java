package oracle.javatools.parser.java.symbol;

/**
 * The top symbol of a parse, holding the syntax errors found in it.
 */
public interface ErrorReporter {
  public boolean hasErrors();
  public ErrorSymbol[] getErrors();
  /**
   * Replaces the whole error list at once; errors are not added one at a time.
   */
  public void setErrorArray(ErrorSymbol[] errorArray);
}
