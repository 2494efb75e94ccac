package oracle.javatools.patch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Represents a patch entry from a patch file.
 */
public class PatchEntry
{
  /**
   * Initializes this patch entry to its default state.
   */
  private void initialize()
  {
    // Hunks are kept in insertion order, which is the order getHunks returns them.
    _hunks = new ArrayList();
  }

  /**
   * Sets the name of the file to be replaced.
   *
   * @param fromFile the name of the file that is to be replaced as stored
   *  in the patch
   */
  public void setFromFile(
    String fromFile)
  {
    _fromFile = fromFile;
  }

  /**
   * Returns the name of the file to be replaced.
   *
   * @return the name of the file that is to be replaced as stored in the patch
   */
  public String getFromFile()
  {
    return _fromFile;
  }

  /**
   * Sets the modification time of the file to be replaced. This value may be
   * null if no modification time was stored in the patch.
   *
   * @param fromFileModTime the modification time of the from file or null
   */
  public void setFromFileModificationTime(
    Date fromFileModTime)
  {
    _fromFileModTime = fromFileModTime;
  }

  /**
   * Returns the modification time of the file to be replaced. This value may be
   * null if no modification time was stored in the patch.
   *
   * @return the modification time of the from file or null
   */
  public Date getFromFileModificationTime()
  {
    return _fromFileModTime;
  }

  /**
   * Sets the name of the replacement file.
   *
   * @param toFile the name of the replacement file
   */
  public void setToFile(
    String toFile)
  {
    _toFile = toFile;
  }

  /**
   * Returns the name of the replacement file name
   *
   * @return the name of the replacement file
   */
  public String getToFile()
  {
    return _toFile;
  }

  /**
   * Sets the modification time of the replacement file. This value may be
   * null if no modification time was stored in the patch.
   *
   * @param toFileModTime the modification time of the replacement file or null
   */
  public void setToFileModificationTime(
    Date toFileModTime)
  {
    _toFileModTime = toFileModTime;
  }

  /**
   * Returns the modification time of the replacement file. This value may be
   * null if no modification time was stored in the patch.
   *
   * @return the modification time of the replacement file or null
   */
  public Date getToFileModificationTime()
  {
    return _toFileModTime;
  }

  /**
   * Sets the revision identifier of the patched file.
   *
   * @param fromFileRevision the revision identifier
   */
  public void setFromFileRevision(
    String fromFileRevision)
  {
    _fromFileRevision = fromFileRevision;
  }

  /**
   * Returns the revision identifier of the patched file.
   *
   * @return the revision identifier
   */
  public String getFromFileRevision()
  {
    return _fromFileRevision;
  }

  /**
   * Sets the revision identifier of the replacement file.
   *
   * @param toFileRevision the revision identifier
   */
  public void setToFileRevision(
    String toFileRevision)
  {
    _toFileRevision = toFileRevision;
  }

  /**
   * Returns the revision identifier of the replacement file.
   *
   * @return the revision identifier
   */
  public String getToFileRevision()
  {
    return _toFileRevision;
  }

  /**
   * Adds a new hunk to this patch entry.
   *
   * @param hunk the hunk that is to be added
   */
  public void addHunk(
    PatchHunk hunk)
  {
    // Duplicates and null are accepted; no check is made here.
    _hunks.add(hunk);
  }

  /**
   * Gets the hunks associated with this patch entry.
   *
   * @return the hunks
   */
  public PatchHunk[] getHunks()
  {
    // Returns a new array each call, so callers can reorder or null out slots without changing the
    // entry; the hunk objects themselves are shared.
    return (PatchHunk[]) _hunks.toArray(new PatchHunk[0]);
  }

  /**
   * Creates a new PatchEntry object.
   */
  public PatchEntry()
  {
    super();
    initialize();
  }

  /**
   * All names, times and revisions start as null; the times stay null when the patch stored none.
   */
  private String _fromFile;
  private Date _fromFileModTime;
  private String _fromFileRevision;
  private String _toFile;
  private Date _toFileModTime;
  private String _toFileRevision;
  private Collection _hunks;
}
