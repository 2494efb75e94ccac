package oracle.javatools.patch;

/**
 * Options for creating a patch model.
 */
public class PatchCreateOptions
{
  /**
   * Every option defaults to false: top directory only, only files in both trees, and whitespace
   * not ignored.
   */
  private boolean _recursive;
  private boolean _includeNewFiles;
  private boolean _ignoreWhitespace;

  public boolean isRecursive()
  {
    return _recursive;
  }

  public void setRecursive(boolean recursive)
  {
    _recursive = recursive;
  }

  /**
   * @return true if files present in only one of the trees are added to
   * the patch as added or removed files.
   */
  public boolean isIncludeNewFiles()
  {
    return _includeNewFiles;
  }

  public void setIncludeNewFiles(boolean includeNewFiles)
  {
    _includeNewFiles = includeNewFiles;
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
