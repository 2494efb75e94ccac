package oracle.javatools.patch;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a patch file data model.
 */
public class PatchModel
{
  /**
   * Initializes the patch file data model to its default state.
   */
  private void initialize()
  {
    _entries = new ArrayList();
  }

  /**
   * Adds an entry to this patch file data model.
   *
   * @param entry the entry to add
   */
  public void addEntry(
    PatchEntry entry)
  {
    _entries.add(entry);
  }

  /**
   * Returns the entries associated with this patch file model.
   *
   * @return the entries that make up this patch file model
   */
  public PatchEntry[] getEntries()
  {
    // Returns a new array each call, in insertion order; the entry objects are shared.
    return (PatchEntry[]) _entries.toArray(new PatchEntry[0]);
  }

  /**
   * Returns this patch model formatted as patch text.
   *
   * @return the formatted patch text for the patch model
   */
  public String toString()
  {
    // Builds a new formatter on every call, so the text always reflects the current entries.
    return(new PatchFormat()).format(this);
  }

  /**
   * Creates a new PatchModel object.
   */
  public PatchModel()
  {
    super();
    initialize();
  }

  private Collection _entries;
}
