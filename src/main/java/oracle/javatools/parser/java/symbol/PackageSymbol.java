/*
 * Holds a package declaration's name and, when parsing finishes, registers itself as the package
 * of its parent, which must be a RootSymbol.
 */
package oracle.javatools.parser.java.symbol;

/**
 * @hidden
 */
public class PackageSymbol extends JavaSymbol implements Nameable {

     PackageSymbol() {
       super( SYNTAX_PACKAGE_DECLARATION );
     }

    void doneParsing() {
      ((RootSymbol)parent).setPackage( this );
    }
    
    private NameSymbol name = null;
    
    /**
     * @hidden
     */
    public NameSymbol getName() {
      return name;
    }
    
    /**
     * @hidden
     */
    public void setName(NameSymbol name) {
      this.name = name;
    }
}
