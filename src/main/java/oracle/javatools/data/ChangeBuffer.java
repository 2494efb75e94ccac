package oracle.javatools.data;

import java.util.ArrayList;

/**
 * Collects the changes made during a batch, in order.
 */
final class ChangeBuffer
{
  /**
   * Holds the changes in the order they were added. getChangesWithPrefixApplied keeps that order.
   */
  private final ArrayList _changes = new ArrayList();

  void addChangeInfo(ChangeInfo change)
  {
    _changes.add(change);
  }

  void addChangeInfos(ChangeInfo[] changes)
  {
    // A null array throws NullPointerException.
    for (int i = 0; i < changes.length; i++)
    {
      _changes.add(changes[i]);
    }
  }

  /**
   * Return copies of the changes with the prefix put before each name.
   */
  ChangeInfo[] getChangesWithPrefixApplied(String prefix)
  {
    // An empty buffer gives an empty array, never null.
    ChangeInfo[] result = new ChangeInfo[_changes.size()];
    for (int i = 0; i < result.length; i++)
    {
      result[i] = ((ChangeInfo)_changes.get(i)).withNamePrefix(prefix);
    }
    return result;
  }
}
