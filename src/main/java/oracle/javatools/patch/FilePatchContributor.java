/*
 * Supplies a patch with the files of a directory tree, or of one file in it, as paths with patch
 * separators. The base directory path drops a trailing separator, and listed paths are built by
 * joining child names onto it, so every listed path starts with that base path. Index files are
 * made against the base directory.
 */
package oracle.javatools.patch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A patch contributor over a directory of the file system.
 */
public class FilePatchContributor
  implements PatchContributor
{
  private final File _baseDirectory;
  private final File _file;

  /**
   * @param baseDirectory The base directory.
   * @param file A single file under the base directory, or null.
   */
  public FilePatchContributor(File baseDirectory, File file)
  {
    _baseDirectory = baseDirectory;
    _file = file;
  }

  public String getBaseDirectoryPath()
  {
    String path = PatchIndexFile.convertToPatchSeparators(_baseDirectory.getPath());
    // Strips one trailing separator, so a base of "a/b/" becomes "a/b" and joined paths get
    // exactly one separator.
    return path.endsWith(PatchIndexFile.separator) ?
      path.substring(0, path.length() - 1) : path;
  }

  public String getFilePath()
  {
    return _file != null ?
      PatchIndexFile.convertToPatchSeparators(_file.getPath()) : null;
  }

  @SuppressWarnings("unchecked")
  public String[] listFilePaths(boolean recursive)
    throws IOException
  {
    // A single file short-circuits the walk and ignores recursive.
    if (_file != null)
      return new String[] { getFilePath() };

    if (!_baseDirectory.isDirectory())
      throw new IOException("Not a directory: " + _baseDirectory);

    Collection paths = new ArrayList();
    listFilePaths(_baseDirectory, getBaseDirectoryPath(), recursive, paths);
    return (String[])paths.toArray(new String[0]);
  }

  @SuppressWarnings("unchecked")
  private void listFilePaths(File directory, String directoryPath,
    boolean recursive, Collection paths)
  {
    File[] files = directory.listFiles();
    // listFiles returns null on an I/O error, and that directory is then skipped without an error.
    if (files == null)
      return;

    for (int i = 0; i < files.length; i++)
    {
      String path = directoryPath + PatchIndexFile.separator + files[i].getName();
      if (files[i].isDirectory())
      {
        if (recursive)
          listFilePaths(files[i], path, recursive, paths);
      }
      else
      {
        paths.add(path);
      }
    }
  }

  public PatchIndexFile constructIndexFile(String path)
  {
    return new PatchIndexFile(_baseDirectory, path);
  }
}
