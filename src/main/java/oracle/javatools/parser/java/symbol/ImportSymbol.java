package oracle.javatools.parser.java.symbol;

/**
 * Represents an import statement in a Java file.
 * <p>
 * When parsing of the statement is done, the import is added to the
 * RootSymbol.
 */
public class ImportSymbol extends JavaSymbol implements Nameable {
  private NameSymbol name = null;

  ImportSymbol() {
    super(SYNTAX_IMPORT_DECLARATION);
  }

  void doneParsing() {
    // Register the import in the root symbol so imports can be found easily
    ((RootSymbol) parent).addImport(this);
  }

  /**
   * Gets the name of this import statement.
   *
   * @return the name referenced by the import
   */
  public NameSymbol getName() {
    return name;
  }

  public void setName(NameSymbol name) {
    this.name = name;
  }

  static final ImportSymbol[] EMPTY_ARRAY = new ImportSymbol[0];
}
