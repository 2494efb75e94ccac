package oracle.javatools.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list whose iterators and item snapshots are unaffected by later changes.
 */
public class CopyOnWriteList
  extends CopyOnWriteArrayList
{
  /**
   * Return a snapshot of the current items.
   */
  public Object[] getItems()
  {
    // The array is a separate copy, so later adds or removes never change it.
    return toArray();
  }
}
