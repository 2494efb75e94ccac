package oracle.javatools.compare;

/**
 * The kind of compare a view presents.
 */
public enum CompareMode
{
  /**
   * The only mode here: two contributors compared against each other.
   */
  TWO_WAY_COMPARE
}
