package oracle.javatools.parser.plsql.symbol;

/**
 * Represents a PL/SQL package or anonymous block.<p>
 *<a name="CODE_MODEL" shape="rect" ></a> <p>
 *
 * For variable scoping rules, look on the
 * variables themselves in the variable and type arrays.<p>
 */
public class PackageSymbol extends CodeBlockSymbol implements Nameable {
  static final PackageSymbol[] EMPTY_ARRAY = new PackageSymbol[0];

  private NameSymbol name;

  PackageSymbol(int code) {
    super(code);
  }

  /**
   * Registers with the parent only after the block arrays exist. A parent that is not a RootSymbol
   * makes the cast throw.
   */
  void doneParsing() {
    super.doneParsing();
    // The parent is expected to be a root symbol.
    ((RootSymbol)parent).addPackage(this);
  }

  /* Nameable interface: getName and setName. */

  /**
   * Retrieve the name of the package.  This could be null if this
   * is an anonymous block.
   * @return the name
   */
  public NameSymbol getName() {return name;}

  /** Convenience accessor, to minimize implements Nameable
   *  side-effects in sub-classes. */
  public void setName(NameSymbol newName) {name = newName;}
}
