/*
 * Stand-in for the outside oracle.ide.util library, which cannot be had here.
 * A small working base for resource bundles whose entries are held in an
 * array and read by index; the key of an entry is its index as a string.
 */
package oracle.ide.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class ArrayResourceBundle extends ResourceBundle
{
  protected abstract Object[] getContents();

  public String getStringImpl(int key)
  {
    return (String) getContents()[key];
  }

  public char getCharImpl(int key)
  {
    Object o = getContents()[key];
    return o instanceof Character ? ((Character) o).charValue() : ((String) o).charAt(0);
  }

  public Integer getIntegerImpl(int key)
  {
    Object o = getContents()[key];
    return o instanceof Integer ? (Integer) o : Integer.valueOf(((String) o).trim());
  }

  protected Object handleGetObject(String key)
  {
    try
    {
      int i = Integer.parseInt(key);
      Object[] contents = getContents();
      return i >= 0 && i < contents.length ? contents[i] : null;
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public Enumeration getKeys()
  {
    Vector keys = new Vector();
    for (int i = 0; i < getContents().length; i++)
    {
      keys.add(String.valueOf(i));
    }
    return keys.elements();
  }
}
