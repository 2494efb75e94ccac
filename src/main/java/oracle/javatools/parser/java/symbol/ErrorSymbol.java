package oracle.javatools.parser.java.symbol;

/**
 * A syntax error in the parse tree, as listed by an ErrorReporter.
 */
public class ErrorSymbol extends JavaSymbol {
  static final ErrorSymbol[] EMPTY_ARRAY = new ErrorSymbol[0];
  private String msg;

  public String toString() {
    return msg;
  }

  ErrorSymbol(String msg) {
    // Every error symbol uses code 1; toString returns the message.
    super(1);
    this.msg = msg;
  }
}
