package oracle.javatools.compare;

/**
 * Global compare options, used by contributors that have no setting of
 * their own.
 */
public final class CompareHints
{
  /**
   * One setting for the whole process, shared by every compare using hints.
   */
  private static boolean _ignoreWhiteSpace;

  private CompareHints()
  {
  }

  public static boolean isIgnoreWhiteSpace()
  {
    return _ignoreWhiteSpace;
  }

  public static void setIgnoreWhiteSpace(boolean ignoreWhiteSpace)
  {
    _ignoreWhiteSpace = ignoreWhiteSpace;
  }
}
