/*
 * Gathers syntax errors into a pooled list during parsing, then on doneParsing turns them into an
 * array and passes itself to the reporter set by setRoot, which reads them back through getErrors;
 * setRoot must precede doneParsing for the reporter to be told.
 */
package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Common root of a PL/SQL symbol tree.  Collects the syntax errors
 * and hands them to its ErrorReporter when parsing is done.
 */
public class CommonRoot extends PlsqlSymbol {
  public ErrorReporter getRealRoot() {
    // Finishing first ensures the reporter already holds the errors; it is null if setRoot never
    // ran.
    if (!finished) {
      doneParsing();
    }
    return errorReporter;
  }

  private ArrayList errors = ArrayListHeap.allocArrayList();
  private ErrorReporter errorReporter;
  private ErrorSymbol[] errorArray;
  private boolean finished;

  CommonRoot() {
    super(SYNTAX_ROOT);
  }

  private void generateErrorArray() {
    errorArray = ErrorSymbol.EMPTY_ARRAY;
    errorArray = (ErrorSymbol[]) errors.toArray(errorArray);
    ArrayListHeap.freeArrayList(errors);
    // The list goes back to the pool, so addError after doneParsing fails.
    errors = null;
  }

  void setRoot(ErrorReporter errorReporter) {
    this.errorReporter = errorReporter;
  }

  void addError(ErrorSymbol symbol) {
    errors.add(symbol);
  }

  /**
   * Null until doneParsing has run.
   */
  ErrorSymbol[] getErrors() {return errorArray;}

  void doneParsing() {
    super.doneParsing();
    generateErrorArray();
    if (errorReporter != null) {
      errorReporter.setErrors(this);
    }
    finished = true;
  }
}
