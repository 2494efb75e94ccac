package oracle.javatools.parser.util;

import java.util.ArrayList;

/**
 * Keeps a pool of ArrayLists, so that the many short-lived lists of the
 * parsers are reused instead of allocated again.
 */
public class ArrayListHeap
{
  /**
   * Caps the pool at 64 lists; a list freed when the pool is full is dropped and left to the
   * garbage collector.
   */
  private static final int MAX_POOLED = 64;

  private static final ArrayList<ArrayList<?>> pool = new ArrayList<ArrayList<?>>();

  /**
   * Returns an empty list, from the pool when there is one.
   */
  @SuppressWarnings("unchecked")
  public static <T> ArrayList<T> allocArrayList()
  {
    synchronized (pool)
    {
      int size = pool.size();
      // Taking the last list means the pool's other elements never shift.
      if (size > 0)
        return (ArrayList<T>)pool.remove(size - 1);
    }
    return new ArrayList<T>();
  }

  /**
   * Clears the list and returns it to the pool; the caller must not use it
   * afterwards.
   */
  public static void freeArrayList(ArrayList<?> list)
  {
    if (list == null)
      return;
    // Cleared outside the lock and before pooling, so allocArrayList always hands out an empty
    // list.
    list.clear();
    synchronized (pool)
    {
      if (pool.size() < MAX_POOLED)
        pool.add(list);
    }
  }
}
