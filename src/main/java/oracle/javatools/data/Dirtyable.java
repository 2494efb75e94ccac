package oracle.javatools.data;

/**
 * An object that tracks whether it has unsaved changes.
 */
public interface Dirtyable
{
  public boolean isDirty();

  /**
   * Sets or clears the unsaved-changes state that isDirty reports.
   */
  public void markDirty(boolean dirtyFlag);
}
