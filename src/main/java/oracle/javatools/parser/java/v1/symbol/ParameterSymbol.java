/*
 * Holds one formal parameter's name and type, with modifiers inherited from HasModifiers. Both
 * start out null and are filled in through the setters; the symbol code is 359.
 */
package oracle.javatools.parser.java.v1.symbol;

/**
 * Represents a single formal parameter.
 */
class ParameterSymbol extends HasModifiers implements Nameable {

  private NameSymbol name;
  private TypeSymbol type;

  /*
   *************************** SUPPORT ***********************
   */
  private void initFields() {
    name = null;
    type = null;
  }

  /** Constructor. */
  ParameterSymbol() { super(359); initFields(); }

  /**
   * The type is package-private, so only code in this package reads or sets it.
   */
  TypeSymbol getType() { return type; }
  void setType(final TypeSymbol type) { this.type = type; }

  /*
   *************************** Encapsulation ***********************
   */
  public NameSymbol getName() { return name; }
  public void setName(final NameSymbol name) { this.name = name; }

  /*
   *************************** CONSTANTS ***********************
   */
  /** An array provided for convenience. */
  static final ParameterSymbol[] EMPTY_ARRAY = new ParameterSymbol[0];
}
