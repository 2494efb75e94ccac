package oracle.javatools.parser.java.v1.symbol;

/**
 * The package symbol, if declared, appears at the top of the parse tree.
 */
public class PackageSymbol extends JavaSymbol implements Nameable {

  private NameSymbol name;

  /*
   *************************** SUPPORT ***********************.
   */
  private void initFields() { name = null; }

  /** Constructor. */
  PackageSymbol() {
    super(40);
    initFields();
  }

  /**
   * The parent is always assumed to be the RootSymbol; it records this symbol as the file's
   * package.
   */
  void doneParsing() { ((RootSymbol)parent).setPackage(this); }

  /*
   *************************** Encapsulation ***********************.
   */
  public NameSymbol getName() { return name; }
  public void setName(NameSymbol name) { this.name = name; }
}
