/*
 * Holds the parse errors gathered while parsing and passes them on, once parsing finishes, to the
 * reporter registered through setRoot. getRealRoot runs doneParsing on demand, so callers always
 * get a reporter whose error array is set.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The root symbol for the AST.
 */ 
public class CommonRoot extends JavaSymbol {
  
  CommonRoot() {
    super (SYNTAX_ROOT);
  }

  /**
   * Returns the actual contents of the AST.
   */
  public ErrorReporter getRealRoot() {
    // The finished flag keeps doneParsing to one run, since the error list is released and nulled
    // after the first.
    if (!finished) {
      doneParsing();
    }
    return errorReporter;
  }
  
  private void generateErrorArray() {
    int sz = errors.size();
    errorArray = sz > 0 ? (ErrorSymbol[]) errors.toArray(new ErrorSymbol[sz]):
        ErrorSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(errors);
    errors = null;
  }
  
  void setRoot (ErrorReporter root) {
    errorReporter = root;
  }
  
  void addError (ErrorSymbol error) {
    errors.add(error);
  }
  
  void doneParsing() {
    super.doneParsing();
    generateErrorArray();
    // With no reporter set, the errors stay only in this symbol's private array.
    if (errorReporter != null)
      errorReporter.setErrorArray(errorArray);
    finished = true;
  }
  
  private ErrorSymbol[] errorArray = null;
  private ArrayList errors = ArrayListHeap.allocArrayList();
  private ErrorReporter errorReporter = null;
  private boolean finished = false;
}
