package oracle.javatools.patch;

import java.io.IOException;

/**
 * A source of files for a patch: a base directory and, optionally, a
 * single file under it.  Paths use '/' separators; the base directory path
 * has no trailing '/'.
 */
public interface PatchContributor
{
  /**
   * FilePatchContributor strips a single trailing separator to keep this rule.
   */
  public String getBaseDirectoryPath();

  /**
   * Returns the full path of the single file this contributor stands for,
   * or null when it stands for the whole base directory.
   */
  public String getFilePath();

  /**
   * Returns the full paths, starting with the base directory path, of the
   * files of this contributor.
   */
  public String[] listFilePaths(boolean recursive)
    throws IOException;

  public PatchIndexFile constructIndexFile(String path);
}
