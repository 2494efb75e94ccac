package oracle.javatools.patch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class that represents contextual patching data.
 */
public class PatchContext
  implements Cloneable
{
  /**
   * Initializes this context to its default state.
   */
  private void initialize()
  {
    // LinkedHashMap keeps insertion order, so toString lists hunks in the order their match lines
    // were first set.
    _entryMatches = new LinkedHashMap();
    _hunkMatchLines = new LinkedHashMap();
  }

  /**
   * Sets the number of slashes to strip from the path.
   * @param prefixSlashNumber the number of slashes to strip out of the
   *   path when searching for a match. This number is equivalent
   *   to the POSIX "--strip" option for the patch command
   */
  public void setPrefixSlashNumber(
    int    prefixSlashNumber)
  {
    _prefixSlashNumber = prefixSlashNumber;
  }

  /**
   * Returns the number of slashes to strip from the path.
   * @return the number of slashes to strip out of the path when searching
   *   for a match. This number is equivalent to the POSIX "--strip" option
   *   for the patch command
   */
  public int getPrefixSlashNumber()
  {
    return _prefixSlashNumber;
  }

  /**
   * Sets whether the specified entry has matched to data.
   * @param patchEntry the patch entry
   * @param matched if true then the specified entry has matched to data
   */
  public void setEntryMatched(
    PatchEntry patchEntry,
    boolean    matched)
  {
    // Keyed by the entry object itself; PatchEntry does not override equals or hashCode here, so
    // lookups match by identity only.
    _entryMatches.put(patchEntry, matched);
  }

  /**
   * Returns whether the specified entry has matched to data.
   * @param patchEntry the patch entry
   * @return true if the specified entry has matched to data
   */
  public boolean isEntryMatched(
    PatchEntry patchEntry)
  {
    // An entry absent from the map and an entry stored as false both report false, so callers
    // cannot tell "never checked" from "checked and failed".
    return(_entryMatches.containsKey(patchEntry) &&
           ((Boolean)_entryMatches.get(patchEntry)).booleanValue());
  }

  /**
   * Sets the match line for the specified hunk.
   *
   * @param patchHunk the patch hunk
   * @param matchLine the line number that a patch entry hunk has matched
   *  against in the source data.
   */
  public void setHunkMatchLine(
    PatchHunk patchHunk,
    int       matchLine)
  {
    _hunkMatchLines.put(patchHunk, new Integer(matchLine));
  }

  /**
   * Returns the match line for a patch entry hunk. A patch hunk has
   * probably not been matched from data if -1 is returned.
   *
   * @param patchHunk the patch hunk
   * @return the line number that a patch entry hunk has matched against in the
   *   source data or -1 if the entry has not been matched
   */
  public int getHunkMatchLine(
    PatchHunk patchHunk)
  {
    // Returns -1 for a hunk never recorded, so a real match line must not be stored as -1 or it
    // becomes indistinguishable from "not matched".
    return _hunkMatchLines.containsKey(patchHunk)?
      ((Integer)_hunkMatchLines.get(patchHunk)).intValue():-1;
  }

  /**
   * Returns a clone of this PatchContext
   * @return a clone of this PatchContext
   */
  public Object clone()
  {
    // Builds a fresh context rather than calling super.clone(), so the copy owns its own maps and
    // later puts on either side do not affect the other; keys and values are shared, not copied.
    PatchContext clonePatchContext = new PatchContext(); 
    clonePatchContext._entryMatches.putAll(_entryMatches);
    clonePatchContext._hunkMatchLines.putAll(_hunkMatchLines);
    clonePatchContext._prefixSlashNumber = _prefixSlashNumber;
    return clonePatchContext;
  }

  /**
   * Returns a string representation of this PatchContext.
   * @return a string representation of this PatchContext
   */
  public String toString()
  {
    // Only the hunk match lines are shown; entry match flags and the strip count are left out.
    return _hunkMatchLines.toString();
  }

  /**
   * Creates a new PatchContext object.
   */
  public PatchContext()
  {
    super();
    initialize();
  }

  private Map _entryMatches;
  private Map _hunkMatchLines;
  private int _prefixSlashNumber;
}
