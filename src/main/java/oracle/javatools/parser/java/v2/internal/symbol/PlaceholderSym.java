package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * A node of a kind the factory has no class for; it keeps its children
 * so the tree stays whole.
 */
public class PlaceholderSym extends TreeSym
{
  public PlaceholderSym()
  {
    super();
  }

  /**
   * Accepts any child, because the rules of the unknown kind are not known here.
   */
  protected boolean isValidChild(Sym child, byte filter)
  {
    return true;
  }
}
