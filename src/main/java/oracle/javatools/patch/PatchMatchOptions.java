package oracle.javatools.patch;

/**
 * Options for matching a patch model against files.
 */
public class PatchMatchOptions
{
  /**
   * All default to 0 or false: no segments stripped, and a hunk must be found at exactly the line
   * it names.
   */
  private int _prefixSlashNumber;
  private int _maximumFuzzFactor;
  private boolean _ignoreWhitespace;

  /**
   * @return the number of leading path segments stripped from the patch's
   * file names, as the -p option of the patch command.
   */
  public int getPrefixSlashNumber()
  {
    // Example: 1 turns "a/src/Foo.java" into "src/Foo.java".
    return _prefixSlashNumber;
  }

  public void setPrefixSlashNumber(int prefixSlashNumber)
  {
    _prefixSlashNumber = prefixSlashNumber;
  }

  /**
   * @return the largest number of lines a hunk may be found away from the
   * line it names.
   */
  public int getMaximumFuzzFactor()
  {
    return _maximumFuzzFactor;
  }

  public void setMaximumFuzzFactor(int maximumFuzzFactor)
  {
    _maximumFuzzFactor = maximumFuzzFactor;
  }

  public boolean isIgnoreWhitespace()
  {
    return _ignoreWhitespace;
  }

  public void setIgnoreWhitespace(boolean ignoreWhitespace)
  {
    _ignoreWhitespace = ignoreWhitespace;
  }
}
