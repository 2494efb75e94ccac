/*
 * Callbacks of a patch apply, one for each of the twelve event ids of PatchEvent, from apply
 * started to progress updated; an implementor must provide all of them.
 */
package oracle.javatools.patch;

import java.util.EventListener;

/**
 * Receives the events of a patch apply.
 */
public interface PatchListener
  extends EventListener
{
  public void patchApplyStarted(PatchEvent e);

  public void patchFileCreated(PatchEvent e);

  public void patchFileCreateFailed(PatchEvent e);

  public void patchFileDeleted(PatchEvent e);

  public void patchFileDeleteFailed(PatchEvent e);

  public void patchFileBackedUp(PatchEvent e);

  public void patchFileBackupFailed(PatchEvent e);

  public void patchBufferChanging(PatchEvent e);

  public void patchFileSaved(PatchEvent e);

  public void patchFileSaveFailed(PatchEvent e);

  public void patchApplyFinished(PatchEvent e);

  /**
   * Its event carries the fraction of entries processed, 0 to 1, in getProgress.
   */
  public void patchProgressUpdated(PatchEvent e);
}
