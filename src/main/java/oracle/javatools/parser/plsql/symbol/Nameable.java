package oracle.javatools.parser.plsql.symbol;

/**
 * Simple interface that can be used to apply a name to tokens.<p>
 *<a name="CODE_MODEL" shape="rect" ></A>
 */
public interface Nameable {
  /**
   * Retrieve the user-defined name of this element, which could be
   * null.
   * @return the name
   */
  public NameSymbol getName();
  /**
   * Apply a name to an element.
   * @param name the name to apply to this element.
   */
  public void setName(NameSymbol name);
}
