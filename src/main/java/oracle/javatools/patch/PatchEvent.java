package oracle.javatools.patch;

import java.util.EventObject;

/**
 * An event of a patch apply.  Ids: 1 apply started, 2 file created,
 * 3 file create failed, 4 file deleted, 5 file delete failed, 6 file backed
 * up, 7 file backup failed, 8 buffer changing, 9 file saved, 10 file save
 * failed, 11 apply finished, 12 progress updated.
 */
public class PatchEvent
  extends EventObject
{
  private final int _id;
  private final float _progress;
  private final String _filePath;
  private final String _backupFileName;

  public PatchEvent(Object source, int id)
  {
    // Fields a constructor does not take are left at 0.0f or null; which fields mean anything
    // depends on the id.
    this(source, id, 0.0f, null, null);
  }

  public PatchEvent(Object source, int id, float progress)
  {
    this(source, id, progress, null, null);
  }

  public PatchEvent(Object source, int id, String filePath)
  {
    this(source, id, 0.0f, filePath, null);
  }

  public PatchEvent(Object source, int id, String filePath, String backupFileName)
  {
    this(source, id, 0.0f, filePath, backupFileName);
  }

  private PatchEvent(Object source, int id, float progress, String filePath,
    String backupFileName)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(source);
    _id = id;
    _progress = progress;
    _filePath = filePath;
    _backupFileName = backupFileName;
  }

  public int getID()
  {
    return _id;
  }

  /**
   * @return the fraction, 0 to 1, of the entries processed.
   */
  public float getProgress()
  {
    // Only the progress constructor sets this; for every other event it is 0.
    return _progress;
  }

  public String getFilePath()
  {
    return _filePath;
  }

  public String getBackupFileName()
  {
    return _backupFileName;
  }
}
