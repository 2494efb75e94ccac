package oracle.javatools.parser.java.symbol;

/**
 * A symbol that carries a name.
 */
public interface Nameable {
  public NameSymbol getName();
  /**
   * Holds a NameSymbol rather than a String; its getValue gives the recorded text.
   */
  public void setName(NameSymbol name);
}
