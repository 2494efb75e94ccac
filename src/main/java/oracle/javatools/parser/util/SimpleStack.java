/*
 * Holds objects last-in, first-out in an ArrayList, pushing and popping at its end, with no
 * locking.
 */
package oracle.javatools.parser.util;

import java.util.ArrayList;

/**
 * An unsynchronized stack of objects.
 */
public class SimpleStack
{
  private final ArrayList<Object> items = new ArrayList<Object>();

  public void push(Object o)
  {
    items.add(o);
  }

  public Object pop()
  {
    // Throws IndexOutOfBoundsException when empty.
    return items.remove(items.size() - 1);
  }

  public int size()
  {
    return items.size();
  }

  public void clear()
  {
    items.clear();
  }
}
