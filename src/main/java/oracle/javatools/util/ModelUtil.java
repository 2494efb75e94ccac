package oracle.javatools.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Comparison and copy helpers for model objects.
 */
public final class ModelUtil
{
  private ModelUtil()
  {
  }

  /**
   * True if both are null or a.equals(b).
   */
  public static boolean areEqual(Object a, Object b)
  {
    // a == b covers two nulls and the same object without calling equals.
    return (a == b) || (a != null && a.equals(b));
  }

  public static boolean areDifferent(Object a, Object b)
  {
    return !areEqual(a, b);
  }

  /**
   * True if s is neither null nor empty.
   */
  public static boolean hasLength(String s)
  {
    return s != null && s.length() > 0;
  }

  /**
   * True if the array holds at least one element that is not null.
   */
  public static boolean hasNonNullElement(Object[] array)
  {
    if (array != null)
    {
      // Stops at the first non-null element; a null or empty array gives false.
      for (int i = 0; i < array.length; i++)
      {
        if (array[i] != null)
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Add each element of src to dest; Copyable elements are copied, others
   * shared.
   */
  public static void deepCopy(Collection src, Collection dest)
  {
    if (src == null)
    {
      // A null src adds nothing; otherwise dest must not be null.
      return;
    }
    for (Iterator it = src.iterator(); it.hasNext(); )
    {
      dest.add(copy(it.next()));
    }
  }

  /**
   * Put each entry of src into dest; Copyable values are copied, others
   * shared.
   */
  public static void deepCopy(Map src, Map dest)
  {
    if (src == null)
    {
      return;
    }
    for (Iterator it = src.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)it.next();
      // Keys are shared and only values are copied; a key already in dest is overwritten.
      dest.put(entry.getKey(), copy(entry.getValue()));
    }
  }

  private static Object copy(Object value)
  {
    // copyTo(null) asks for a new instance, so the source value is never written to.
    return (value instanceof Copyable) ? ((Copyable)value).copyTo(null) : value;
  }
}
