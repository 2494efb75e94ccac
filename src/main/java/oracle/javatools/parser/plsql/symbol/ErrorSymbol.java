package oracle.javatools.parser.plsql.symbol;

/**
 * A syntax error in the parse tree.  You can retrieve this
 * from the array of syntax errors found in a CommonRoot or
 * various ErrorReporters in the parse tree.
 */
public class ErrorSymbol extends PlsqlSymbol {
  static final ErrorSymbol[] EMPTY_ARRAY = new ErrorSymbol[0];
  private String msg;

  /** Retrieve the error message for this parse error.
   *  @return the error message for this parse error.
   */
  public String getErrorMessage() {return msg;}

  public String toString() {
    return msg;
  }

  /**
   * Offsets stay at -1 here; reportSyntaxError copies them from the symbol that reported the
   * error.
   */
  ErrorSymbol(String msg) {
    super(SYNTAX_ERROR);
    this.msg = msg;
  }
}
