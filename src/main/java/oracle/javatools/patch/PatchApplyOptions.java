package oracle.javatools.patch;

/**
 * Options for applying a patch model.
 */
public class PatchApplyOptions
{
  /**
   * False by default, so no backups are made unless this is set.
   */
  private boolean _makeBackupFiles;

  /**
   * @return true if each changed or removed file is first copied to a
   * backup file.
   */
  public boolean isMakeBackupFiles()
  {
    return _makeBackupFiles;
  }

  public void setMakeBackupFiles(boolean makeBackupFiles)
  {
    _makeBackupFiles = makeBackupFiles;
  }
}
