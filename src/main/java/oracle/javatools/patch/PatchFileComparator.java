package oracle.javatools.patch;

import java.util.Comparator;

/**
 * Orders full file paths of the from-file and to-file contributors by
 * their path below the contributor's base directory, so that the same file
 * of both trees compares equal.  The two equivalent paths, when set, stand
 * for one file even if their names differ.
 */
public class PatchFileComparator
  implements Comparator
{
  private String _fromBaseDirectoryPath;
  private String _toBaseDirectoryPath;
  private String _fromEquivalentPath;
  private String _toEquivalentPath;

  public void setBaseDirectoryPaths(String fromBaseDirectoryPath,
    String toBaseDirectoryPath)
  {
    _fromBaseDirectoryPath = fromBaseDirectoryPath;
    _toBaseDirectoryPath = toBaseDirectoryPath;
  }

  public void setEquivalientPaths(String fromPath, String toPath)
  {
    _fromEquivalentPath = fromPath;
    _toEquivalentPath = toPath;
  }

  public int compare(Object o1, Object o2)
  {
    // Both arguments must be Strings, or a ClassCastException is thrown.
    return relativePath((String)o1).compareTo(relativePath((String)o2));
  }

  private String relativePath(String path)
  {
    // Both equivalent paths map to the from path, so the pair compares equal whatever their names.
    if (_fromEquivalentPath != null && _toEquivalentPath != null &&
      (path.equals(_fromEquivalentPath) || path.equals(_toEquivalentPath)))
    {
      path = _fromEquivalentPath;
    }

    // The longer base first, in case one base directory holds the other
    String longer = _fromBaseDirectoryPath;
    String shorter = _toBaseDirectoryPath;
    // A null from base puts the to base first, so a non-null base is always tried first.
    if (longer == null || (shorter != null && shorter.length() > longer.length()))
    {
      longer = _toBaseDirectoryPath;
      shorter = _fromBaseDirectoryPath;
    }
    // Example: with bases "/a" and "/a/b", "/a/b/c.txt" gives "/c.txt", not "/b/c.txt". Relative
    // paths keep their leading separator.
    if (isBelow(path, longer))
      return path.substring(longer.length());
    if (isBelow(path, shorter))
      return path.substring(shorter.length());
    // A path below neither base is compared as it stands.
    return path;
  }

  private static boolean isBelow(String path, String basePath)
  {
    // The separator check keeps "/ab/x" from counting as below "/a". A path equal to its base
    // gives "".
    return basePath != null && path.startsWith(basePath) &&
      (path.length() == basePath.length() ||
       path.charAt(basePath.length()) == PatchIndexFile.separatorChar);
  }
}
