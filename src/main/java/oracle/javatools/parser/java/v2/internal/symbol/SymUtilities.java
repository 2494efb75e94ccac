package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * Static helpers shared by the symbol classes.
 */
public final class SymUtilities
{
  /**
   * Holds only static helpers, so the private constructor keeps it from being instantiated.
   */
  private SymUtilities()
  {
  }

  /**
   * Reports an element that is not a child of the parent it is used with.
   */
  public static void errorInvalidParent()
  {
    throw new IllegalArgumentException("Element is not a child of this parent");
  }
}
