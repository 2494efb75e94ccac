package oracle.javatools.parser.java.v1.symbol;

/**
 * Used to represent, locally parsed, variables.
 * This also obviously includes parameter variables.
 * <p>
 * This object inherits from HasModifiers and its modifiers are valid.
 */
public class VariableSymbol extends HasModifiers implements Nameable {

  private NameSymbol name;
  private TypeSymbol type;
  private ExpressionSymbol initializer;
  /**
   * It can be set before useType; for example, int[] a[] gives 1 here, and with a type dimension
   * of 1 the total is 2.
   */
  private int arrayDimension; // may be filled in after type is created
  private int index;

  /*
   *************************** SIMPLE ACCESSORS ***********************
   */
  /** @return this VariableSymbol's type or null if none */
  public TypeSymbol getType() { return type; }

  /** @return the initializer or null if none */
  public ExpressionSymbol getInitializer() { return initializer; }

  public int getIndex() {return index; }

  /*
   *************************** SUPPORT ***********************
   */
  private void initFields() {
    name = null;
    type = null;
  }

  /** Constructor. */
  VariableSymbol(int index) {
    super(311);
    initFields();
    this.index = index;
  }

  void setInitializer(ExpressionSymbol init) { this.initializer = init; }

  void incrementArrayDimension(int amount) {
    arrayDimension+=amount;
    // Keeps the type dimension in step when the type already exists.
    if (type!=null) type.incrementArrayDimension(amount);
  }

  /**
   * This method creates a local copy of the type, adding this variable's
   * own array dimension to that of the source type.
   */
  void useType(final TypeSymbol srcType, final JavaSymbolFactory factory) {
    // A fresh copy is made so that the extra dimension does not change a type shared with the
    // other declarators.
    final TypeSymbol newType = factory.newTypeSymbol();
    newType.parent = this;
    newType.startOffset = srcType.startOffset;
    newType.endOffset = srcType.endOffset;
    newType.setName(srcType.getName());
    newType.incrementArrayDimension(srcType.getArrayDimension() + arrayDimension);
    type = newType;
    // Widens the start to include the type, for example when it is declared before the name.
    if (srcType.startOffset<startOffset) startOffset = srcType.startOffset;
  }

  /*
   *************************** Encapsulation ***********************
   */
  public NameSymbol getName() { return name; }
  public void setName(NameSymbol name) { this.name = name; }

  /*
   *************************** CONSTANTS ***********************.
   */
  /** An array provided for convenience. */
  static final VariableSymbol[] EMPTY_ARRAY = new VariableSymbol[0];
}
