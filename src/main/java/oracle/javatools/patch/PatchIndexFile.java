/*
 * Stands for one file a patch touches: a path with '/' separators resolved under a base directory,
 * plus a text buffer holding its contents while it is changed. The constructor rejects paths that
 * climb above the base directory, then builds the File once, and the other methods work on that
 * File. getTextBuffer loads the contents on first use and returns the same buffer afterwards,
 * which saveTextBuffer writes back, so a load or setTextBuffer must come before a save. Backup,
 * delete and timestamp helpers act on the same file.
 */
package oracle.javatools.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

public class PatchIndexFile
{
  /**
   * Separator used in patch paths, whatever the platform's File.separatorChar is.
   */
  public final static char separatorChar = '/';
  public final static String separator = "" + separatorChar;
  private final File _directoryFile;
  private final String _path;
  private final File _file;
  private TextBuffer _textBuffer;
  private String _charsetName;

  public PatchIndexFile(final File directoryFile, final String path) {
    _directoryFile = directoryFile;
    _path = path;
    // The path is checked before conversion, so a path that escapes the base directory throws
    // IllegalArgumentException here and no instance is made.
    _file = new File(_directoryFile, convertToFileSeparators(checkRelativePath(_path)));
  }

  private static String checkRelativePath(final String path) {
    // Tracks how deep the path goes; empty and "." segments do not count, so "a/../b" never drops
    // below 0 and passes, while "a/../../b" reaches -1 at the second ".." and throws.
    int depth = 0;
    for (String segment : convertToPatchSeparators(path).split(separator)) {
      if (segment.equals("..")) {
        if (--depth < 0)
          throw new IllegalArgumentException("Path leaves the base directory: " + path);
      }
      else if (segment.length() > 0 && !segment.equals(".")) {
        depth++;
      }
    }
    return path;
  }

  public void setTextBuffer(TextBuffer textBuffer) {
    _textBuffer = textBuffer;
  }

  @SuppressWarnings({"UnusedDeclaration"})
  public void setEncoding(String charsetName) {
    _charsetName = charsetName;
  }

  public File getDirectoryFile() {
    return _directoryFile;
  }

  public String getPath() {
    return _path;
  }

  public File getFile() {
    return _file;
  }

  protected boolean exists() {
    return _file.exists();
  }

  protected boolean isDirectory() {
    return _file.isDirectory();
  }

  protected boolean createNewFile()
    throws IOException
  {
    // Missing parent directories are made first so a new file can be created at any depth.
    _file.getParentFile().mkdirs();
    return _file.createNewFile();
  }

  protected TextBuffer getTextBuffer()
    throws IOException
  {
    // The buffer is read from disk only once; later edits stay in memory until saveTextBuffer.
    if (_textBuffer != null)
      return _textBuffer;

    _textBuffer = TextBufferFactory.createTextBuffer();

    // A missing file gives an empty buffer, as for a patch that creates the file.
    if (_file.exists()) {
      if (_charsetName != null)
        _textBuffer.read(new InputStreamReader(new FileInputStream(_file), _charsetName));
      else
        _textBuffer.read(new FileReader(_file));
    }

    return _textBuffer;
  }

  protected boolean saveTextBuffer()
    throws IOException
  {
    // Saving needs a buffer from getTextBuffer or setTextBuffer first.
    if (_textBuffer == null)
      throw new IllegalStateException();

    // setReadOnly(false) always returns false, so an existing file that cannot be written makes
    // this return false without writing; a file that does not exist yet is created.
    if (_file.exists() && !_file.canWrite() && !setReadOnly(false))
      return false;

    // Makes missing directories so a file that is new, in a new directory, can be written.
    _file.getParentFile().mkdirs();

    if (_charsetName != null)
      _textBuffer.write(new OutputStreamWriter(new FileOutputStream(_file), _charsetName));
    else
      _textBuffer.write(new FileWriter(_file));

    return true;
  }

  protected String getBackupName() {
    // Example: a file named A.java backs up to A.java.orig.
    return _file.getName() + ".orig";
  }

  protected boolean createBackup(final String backupFileName)
    throws IOException
  {
    // The backup sits in the same directory as the file.
    final File backupFile = new File(_file.getParent(), backupFileName);

    // An older backup is replaced; if it cannot be deleted, false is returned and nothing is
    // copied.
    if (backupFile.exists() && !backupFile.delete())
      return false;

    // With no original file, an empty backup is created.
    if (!_file.exists())
      return backupFile.createNewFile();

    final FileChannel sourceChannel = new FileInputStream(_file).getChannel();
    final FileChannel destinationChannel = new FileOutputStream(backupFile).getChannel();

    // Copies the whole file byte for byte, so the backup keeps its exact encoding.
    sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
    sourceChannel.close();
    destinationChannel.close();

    return true;
  }

  protected boolean delete() {
    return _file.delete();
  }

  protected boolean setLastModified(final long modTime) {
    return _file.setLastModified(modTime);
  }

  protected long lastModified() {
    return _file.lastModified();
  }

  protected boolean setReadOnly(boolean readOnly) {
    // Only a true argument touches the file; false leaves it unchanged.
    return readOnly && _file.setReadOnly();
  }

  protected String getRevision() {
    return null;
  }

  /**
   * Converts a file system path to a patch system path.
   *
   * @param path
   * @return The resultant patch system path.
   */
  static final String convertToPatchSeparators(final String path) {
    // On a platform whose separator is already '/', the content of the path stays the same.
    return path.replace(File.separatorChar, separatorChar);
  }

  /**
   * Converts a patch system path to a file system path.
   *
   * @param path
   * @return The resultant file system path.
   */
  static final String convertToFileSeparators(final String path) {
    return path.replace(separatorChar, File.separatorChar);
  }
}
