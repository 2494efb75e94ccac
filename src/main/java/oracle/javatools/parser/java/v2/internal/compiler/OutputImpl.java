package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;
import java.util.HashSet;

import oracle.javatools.parser.java.v2.CallerContext;

/**
 * The result of a listing. An element is listed once per key: an inner
 * declaration hides an outer one of the same name, and an overriding
 * method the method it overrides.
 */
public class OutputImpl extends CallerContext.Output
{
  private HashSet keys;

  /** The keys listed, or hidden, so far. */
  public Collection keys()
  {
    return keys;
  }

  /** Lists the element unless its key is taken. */
  final void add(String key, Object element)
  {
    // HashSet.add returns false for a key already present, so the first element under a key wins;
    // inner and overriding elements must be added before the ones they hide.
    if (keys.add(key))
      all.add(element);
  }

  public OutputImpl()
  {
    keys = new HashSet();
  }
}
