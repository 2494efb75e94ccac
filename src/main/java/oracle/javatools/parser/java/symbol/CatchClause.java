/*
 * Holds the declared type, modifier bits and caught variable of one catch clause. Package-private
 * setters fill these in, and the look-ups read them back.
 */
package oracle.javatools.parser.java.symbol;

/**
 * A catch clause of a try statement; its scope holds the caught variable.
 */
public class CatchClause extends ControlStatement {
  static final CatchClause[] EMPTY_ARRAY = new CatchClause[0];

  public TypeSymbol getThrowableType() {
    return throwableType;
  }

  public int getModifiers() {
    return modifiers;
  }

  public VariableSymbol findVariable(String name) {
    return matches(throwable, name) ? throwable : null;
  }

  /**
   * Returns a new one-element array holding the caught variable, or the shared empty array while
   * setThrowable has not been called.
   */
  public VariableSymbol[] getVariables() {
    return throwable != null ? new VariableSymbol[] { throwable } : VariableSymbol.EMPTY_ARRAY;
  }

  private TypeSymbol throwableType = null;
  private VariableSymbol throwable = null;
  private int modifiers = 0;

  CatchClause() {
    super(CATCH);
  }

  void setThrowableType(TypeSymbol type) {
    throwableType = type;
  }

  void setThrowable(VariableSymbol var) {
    throwable = var;
  }

  void setModifiers(int modifiers) {
    this.modifiers = modifiers;
  }
}
