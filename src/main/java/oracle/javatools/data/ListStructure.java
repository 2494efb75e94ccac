/*
 * Keeps an ordered list of persistent values and structures in a backing ArrayList. Each mutation
 * validates the element's type, marks the list dirty and fires a change event keyed by the
 * element's position as a decimal string. Nested HashStructure and ListStructure elements are
 * parented to this list when added and detached when removed or replaced. Bulk operations run
 * inside applyBatchChanges. The nested ChainForOverriding view reads from a found list until its
 * first write, then stores a deep copy in a HashStructure under a full name and works on that copy
 * from then on.
 */
package oracle.javatools.data;

import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 A Structure that can contain only persistent
 data and objects.
 */

public class ListStructure extends Structure implements List
{

  /**
   * Creates the backing storage; every element read or written by the base class goes through
   * _list.
   */
  private void init()
  {
    _list = new ArrayList();
  }

  /**
   * Private, so instances come only from newInstance or from the ChainForOverriding subclass.
   */
  private ListStructure()
  {
    init();
  }

  public static final ListStructure newInstance()
  {
    return new ListStructure();
  }

  /**
   * The returned view reads from found, and on its first write stores a deep copy of found in
   * firstHash under fullName.
   */
  final static ListStructure newChainForOverriding(ListStructure found,
                                                   HashStructure firstHash,
                                                   String fullName)
  {
    return new ChainForOverriding(found, firstHash, fullName);
  }

  public void  add(int index, Object obj)
  {
    // Validation runs before the insert, so a rejected type or a cycle leaves the list unchanged.
    checkObjectForAdd(obj);
    _list.add(index, obj);
    markDirty(true);
    fireValueAdded(Integer.toString(index), this, obj);
  }

  public boolean  add(Object obj)
  {
    checkObjectForAdd(obj);
    _list.add(obj);
    markDirty(true);
    // After the append, the new element sits at size minus one: a list of 3 grows to 4 and fires
    // the key "3".
    fireValueAdded(Integer.toString(_list.size() - 1), this, obj);
    return true;
  }

  public boolean addPlaceholder(Object obj)
  {
    // Unlike add, this does not call markDirty, and it fires a placeholder event rather than a
    // value-added event.
    checkObjectForAdd(obj);
    _list.add(obj);
    firePlaceholderValueAdded(Integer.toString(_list.size() - 1), this, obj);
    return true;
  }

  public boolean  addAll(final int index, Collection coll)
  {
    final boolean modified[] = new boolean[] { false };
    if (coll != null)
    {
      if (coll instanceof ListStructure)
      {
        // Snapshots a ListStructure source into a plain ArrayList, so both iterators walk a fixed
        // list even when coll is this list itself.
        ArrayList newColl = new ArrayList();
        newColl.addAll(coll);
        coll = newColl;
      }
      final Iterator checkIter = coll.iterator();
      final Iterator addIter = coll.iterator();
      // Check all objects before anything gets added
      while (checkIter.hasNext())
      {
        // Passing false checks for cycles without reparenting, so a bad element found midway
        // leaves no element reparented; add sets the parent later.
        checkObjectForAdd(checkIter.next(), false);
      }
      applyBatchChanges(new Runnable()
      {
        public void run()
        {
          // Inserts at consecutive positions to keep coll's order: index 1 with [a, b] puts a at 1
          // and b at 2.
          int i = index;
          while (addIter.hasNext())
          {
            add(i++, addIter.next());
            modified[0] = true;
          }
        }});
    }
    // A one-element array is used because the anonymous Runnable cannot assign a captured local; a
    // null or empty coll yields false.
    return modified[0];
  }

  public boolean  addAll(Collection coll)
  {
    return addAll(size(), coll);
  }

  public void  clear()
  {
    final int n = size();
    if (n > 0)
    {
      applyBatchChanges(new Runnable()
      {
          public void run()
          {
            // Removes from the end, so every fired index is a valid position at that moment: a
            // size of 3 fires "2", "1", then "0".
            for (int i = n - 1; i >= 0; i--)
            {
              remove(i);
            }
          }
        });
    }
  }

  public boolean  contains(Object obj)
  {
    return _list.contains(obj);
  }

  public boolean  containsAll(Collection coll)
  {
    return _list.containsAll(coll);
  }

  public Object  get(int index)
  {
    return _list.get(index);
  }

  public int indexOf(Object obj)
  {
    if (obj instanceof Structure)
    {
      // Must use == for matching - otherwise get(i).equals(obj)
      // may return true for two separate entries
      int n = this.size();
      for (int i=0; i<n; i++)
      {
        Object item = this.get(i);
        if (item == obj)
        {
          return i;
        }
      }
      return -1;
    }
    return _list.indexOf(obj);
  }

  public boolean isEmpty()
  {
    return _list.isEmpty();
  }

  /**
   * Each call wraps a fresh iterator over _list, so a removal made through it also detaches the
   * element and fires an event.
   */
  public Iterator  iterator()
  {
    return new Iterator()
    {
      {
        init();
      }

      private void init()
      {
        _curIndex = -1;
        _removeCount = 0;
        _iter = _list.iterator();
      }

      public boolean  hasNext()
      {
        return _iter.hasNext();
      }

      public Object  next()
      {
        _curIndex++;
        _cur = _iter.next();
        return _cur;
      }

      public void  remove()
      {
        _iter.remove();
        dirtyAndMaybeDetach(_cur);
        // _curIndex counts the elements returned so far, and each earlier removal shifts the later
        // ones down by one. Removing the 2nd and 3rd elements fires "1" twice.
        fireValueRemoved(Integer.toString(_curIndex - _removeCount++),
                         ListStructure.this,
                         _cur);
      }

      private int _curIndex;
      private int _removeCount;
      private Iterator _iter;
      private Object _cur;
    };
  }

  public int lastIndexOf(Object obj)
  {
    if (obj instanceof Structure)
    {
      // Must use == for matching - otherwise get(i).equals(obj)
      // may return true for two separate entries
      int n = this.size();
      for (int i=n-1; i>=0; i--)
      {
        Object item = this.get(i);
        if (item == obj)
        {
          return i;
        }
      }
      return -1;
    }
    return _list.lastIndexOf(obj);
  }

  // List iterators are not supported
  public ListIterator  listIterator()
  {
    throw new UnsupportedOperationException();
  }

  public ListIterator  listIterator(int i)
  {
    throw new UnsupportedOperationException();
  }

  public Object  remove(int index)
  {
    // The event carries the index the element had before removal; a Structure element loses its
    // parent.
    Object obj = _list.remove(index);
    dirtyAndMaybeDetach(obj);
    fireValueRemoved(Integer.toString(index), this, obj);
    return obj;
  }

  public boolean remove(Object obj)
  {
    // Uses indexOf, so structures match by identity and other values by equals; only the first
    // occurrence is removed.
    int i = indexOf(obj);
    if (i >= 0)
    {
      remove(i);
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public boolean  removeAll(Collection coll)
  {
    final boolean modified[] = new boolean[] { false };
    if (coll != null)
    {
      final Iterator iter = coll.iterator();
      applyBatchChanges(new Runnable()
      {
        public void run()
        {
          while (iter.hasNext())
          {
            // Removes one occurrence per element of coll: a list [x, x] with coll [x] keeps one x.
            modified[0] |= remove(iter.next());
          }
        }});
    }
    return modified[0];
  }

  public boolean  retainAll(Collection coll)
  {
    final boolean modified[] = new boolean[] { false };
    if (coll != null)
    {
      // Uses this list's own iterator, so each removal detaches the element and fires an event
      // with a shifted index.
      final Iterator iter = iterator();
      applyBatchChanges(new Runnable()
      {
        public void run()
        {
          while (iter.hasNext())
          {
            Object obj = iter.next();
            if (!coll.contains(obj))
            {
              iter.remove();
              modified[0] = true;
            }
          }
        }});
    }
    return modified[0];
  }

  public Object  set(int index, Object newValue)
  {
    // Validates before replacing; the old value is detached, and the event carries both the old
    // and the new value.
    checkObjectForAdd(newValue);
    Object oldValue = _list.set(index, newValue);
    dirtyAndMaybeDetach(oldValue);
    fireValueModified(Integer.toString(index), this, oldValue, newValue);
    return oldValue;
  }

  public List  subList(int i, int j)
  {
    throw new UnsupportedOperationException();
  }

  public int  size()
  {
    return _list.size();
  }

  public Object[]  toArray()
  {
    return _list.toArray();
  }

  public Object[]  toArray(Object[] array)
  {
    return _list.toArray(array);
  }

  /**
   * Makes this list match list element by element and returns true only if it had to change
   * anything.
   */
  public boolean mirror(final List list)
  {
    if (this == list) return false;

    // Compare member by member with areDifferent() rather than
    // relying on equals().
    int size = this.size();
    // A null list counts as empty: mirroring null onto an empty list reports no change.
    boolean equal = list == null && size == 0
      || list != null && size == list.size();
    if ( equal && list != null )
    {
      Iterator iter = this.iterator();
      Iterator iter2 = list.iterator();
      while ( iter.hasNext() )
      {
        Object obj1 = iter.next();
        Object obj2 = iter2.next();
        if (areDifferent(obj1, obj2))
        {
          equal = false;
          break;
        }
      }
    }

    if ( !equal )
    {
      // On any difference, the whole content is cleared and re-added; addAll(null) adds nothing,
      // so mirror(null) just empties the list.
      applyBatchChanges(new Runnable()
      {
        public void run()
        {
          clear();
          addAll(list);
        }
      });
      return true;
    }
    return false;
  }

  //---------------------------------------------------
  //--
  //-- API for persistence
  //--
  //---------------------------------------------------

  public void internalPreprsist()
  {
    // Sorts the elements into a stable order. The comparator casts each element to HashStructure,
    // and any exception during the sort is caught and its stack trace printed.
    if (_list.size() > 0)
    {
      // This set is shared across compare calls and cleared at the start of each one.
      final HashSet keys = new HashSet();
      final Collator collator = Collator.getInstance();
      try
      {
        Comparator c = new Comparator()
          {
            public int compare(Object o1,
                               Object o2)
            {
              HashStructure hash1 = (HashStructure) o1;
              HashStructure hash2 = (HashStructure) o2;
              // Compares over the sorted union of both persistent key sets, key by key, until one
              // differs. For example, {a:"x"} against {a:"x", b:"y"} ties on a, then has null for
              // b, so it sorts first.
              keys.clear();
              keys.addAll(hash1.persistentKeySet());
              keys.addAll(hash2.persistentKeySet());
              String[] keyArray = (String[]) keys.toArray(new String[keys.size()]);
              Arrays.sort(keyArray);
              for (int i=0, n=keyArray.length; i<n; i++)
              {
                String key = keyArray[i];
                Object v1 = hash1.getObject(key);
                Object v2 = hash2.getObject(key);
                // Identical references skip comparison; equal but distinct values fall through to
                // the collator and compare as 0.
                if (v1 != v2)
                {
                  if (v1 == null)
                  {
                    return -1;
                  }
                  else if (v2 == null)
                  {
                    return 1;
                  }
                  String s1 = toString(v1);
                  String s2 = toString(v2);
                  // Uses the default-locale Collator on the string forms, and URLs are compared by
                  // path only.
                  int comp = collator.compare(s1, s2);
                  if (comp != 0) return comp;
                }
              }
              return 0;
            }

            private String toString(Object obj)
            {
               if (obj instanceof URL)
               {
                 return ((URL) obj).getPath();
               }
               else
               {
                  return obj.toString();
               }
            }

          };
        Collections.sort(_list, c);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  //------------------------------------------------*0
  // INTERNAL METHODS
  //------------------------------------------------*0

  String getNameOfChild(Structure struct)
  {
    // Must use == for matching - otherwise get(i).equals(struct)
    // may return true for two separate entries
    for (int i=0, n=this.size(); i<n; i++)
    {
      if (struct == this.get(i))
      {
        // A child's name is its position as a decimal string, matching the event keys; null means
        // struct is not a direct element.
        return Integer.toString(i);
      }
    }
    return null;
  }

  void removeChild(Structure child)
  {
    // Goes through the iterator so the removal detaches the child and fires an event; only the
    // first identical entry is removed.
    for (Iterator iter = iterator(); iter.hasNext();)
    {
      if (iter.next() == child)
      {
        iter.remove();
        break;
      }
    }
  }

  public ListStructure copyTo(ListStructure dest)
  {
    // With a null dest, a new list is filled; the copy runs inside the destination's batch.
    final ListStructure finalDest =
      (dest != null) ? dest : newInstance();
    finalDest.applyBatchChanges(new Runnable()
    {
      public void run()
      {
        deepCopy(ListStructure.this, finalDest);
      }
    });
    return finalDest;
  }

  static void deepCopy(ListStructure srcList, ListStructure destList)
  {
    // If dest already equals the source, nothing is cleared or fired. Otherwise dest is refilled:
    // nested structures are copied recursively through copyTo(null), and other values are added as
    // the same objects.
    if (!srcList.equalsImpl(destList))
    {
      destList.clear();
      Iterator srcIter = srcList.iterator();
      while (srcIter.hasNext())
      {
        Object obj = srcIter.next();
        if (obj instanceof HashStructure)
        {
          HashStructure hash = (HashStructure) obj;
          destList.add(hash.copyTo(null));
        }
        else if (obj instanceof ListStructure)
        {
          ListStructure list = (ListStructure) obj;
          destList.add(list.copyTo(null));
        }
        else
        {
          destList.add(obj);
        }
      }
    }
  }

  public boolean equals(Object obj)
  {
    // Requires exactly the same class, so a ListStructure never equals a ChainForOverriding or a
    // plain List with the same elements.
    if (obj != null && obj.getClass() == getClass())
    {
      return equalsImpl((ListStructure) obj);
    }
    return false;
  }

  protected boolean equalsImpl(ListStructure other)
  {
    return _list.equals(other._list);
  }

  public int hashCode()
  {
    return _list.hashCode();
  }

  private void dirtyAndMaybeDetach(Object obj)
  {
    markDirty(true);
    maybeDetach(obj);
  }

  private void maybeDetach(Object obj)
  {
    // Clearing the parent stops a removed structure from pointing back at this list.
    if (obj instanceof Structure)
    {
      ((Structure) obj).setParent(null);
    }
  }

  private void checkObjectForAdd(Object obj)
  {
    checkObjectForAdd(obj, true);
  }

  /**
   * Accepts only the exact classes listed, so subclasses, including ChainForOverriding, are
   * rejected; null is allowed. When reparentNow is true, the structure is checked and parented;
   * otherwise it is only checked for a cycle.
   */
  private void checkObjectForAdd(Object obj, boolean reparentNow)
  {
    if (obj != null)
    {
      Class type = obj.getClass();
      if (type != HashStructure.Impl.class &&
          type != ListStructure.class &&
          type != String.class &&
          type != Boolean.class &&
          type != Integer.class &&
          type != Long.class &&
          type != Float.class &&
          type != Double.class &&
          type != URL.class)
      {
        throw new IllegalArgumentException(
          "Type not supported by ListStructure: " +
          type.getName());
      }
      if (type == HashStructure.Impl.class ||
          type == ListStructure.class)
      {
        if (reparentNow)
        {
          checkAndSetParent((Structure) obj, null);
        }
        else
        {
          checkForCycleWith((Structure) obj);
        }
      }
    }
  }

  /**
   * A copy-on-write view. Reads go to _found until a write; the first write makes _firstList the
   * list stored in _firstHash under _fullName.
   */
  private static final class ChainForOverriding extends ListStructure
  {
    ChainForOverriding(ListStructure found, HashStructure firstHash,
                       String fullName)
    {
      super();
      _found = found;
      _firstHash = firstHash;
      _fullName = fullName;
    }

    public void  add(int index, Object obj)
    {
      // Every mutator below delegates to getWriteList, so any write first materialises the stored
      // copy.
      getWriteList().add(index, obj);
    }

    public boolean  add(Object obj)
    {
      return getWriteList().add(obj);
    }

    public boolean  addAll(int index, Collection coll)
    {
      return getWriteList().addAll(index, coll);
    }

    public boolean  addAll(Collection coll)
    {
      return getWriteList().addAll(coll);
    }

    public void  clear()
    {
      getWriteList().clear();
    }

    public boolean  contains(Object obj)
    {
      return getReadList().contains(obj);
    }

    public boolean  containsAll(Collection coll)
    {
      return getReadList().containsAll(coll);
    }

    public Object  get(int index)
    {
      // Before any write, structure elements are returned as deep copies; dirtying a copy writes
      // it back at the same index through ElementParent.
      if (_firstList != null)
      {
        return _firstList.get(index);
      }
      Object obj = _found.get(index);
      // Taken now so that markDirty can detect a later structural change to _found: if _found has
      // since become empty, markDirty throws ConcurrentModificationException itself.
      final Iterator concurrentModDetector = _found.iterator();
      if (obj instanceof HashStructure)
      {
        HashStructure hash = (HashStructure) obj;
        HashStructure hashCopy = hash.copyTo(null);
        ElementParent dl = 
          new ElementParent(hashCopy, concurrentModDetector, index);
        hashCopy.setParent(dl);
        return hashCopy;
      }
      else if (obj instanceof ListStructure)
      {
        ListStructure list = (ListStructure) obj;
        ListStructure listCopy = list.copyTo(null);
        ElementParent dl = 
          new ElementParent(listCopy, concurrentModDetector, index);
        listCopy.setParent(dl);
        return listCopy;
      }
      else
      {
        return obj;
      }
    }

    public int indexOf(Object obj)
    {
      return getReadList().indexOf(obj);
    }

    public boolean isEmpty()
    {
      return getReadList().isEmpty();
    }

    public Iterator  iterator()
    {
      // Before any write, the view iterates a deep copy; if that copy is dirtied, ListParent
      // stores it in _firstHash under _fullName.
      if (_firstList != null)
      {
        return _firstList.iterator();
      }
      ListStructure copy = getListCopy();
      ListParent dl = new ListParent(copy);
      copy.setParent(dl);
      return copy.iterator();
    }

    public int lastIndexOf(Object obj)
    {
      return getReadList().lastIndexOf(obj);
    }

    public ListIterator  listIterator()
    {
      // List iterators exist only once a write list exists; before that they are unsupported, as
      // in the base class.
      if (_firstList != null)
      {
        return _firstList.listIterator();
      }
      throw new UnsupportedOperationException();
    }

    public ListIterator  listIterator(int i)
    {
      if (_firstList != null)
      {
        return _firstList.listIterator(i);
      }
      throw new UnsupportedOperationException();
    }

    public Object  remove(int index)
    {
      return getWriteList().remove(index);
    }

    public boolean remove(Object obj)
    {
      return getWriteList().remove(obj);
    }

    public boolean  removeAll(Collection coll)
    {
      return getWriteList().removeAll(coll);
    }

    public boolean  retainAll(Collection coll)
    {
      return getWriteList().retainAll(coll);
    }

    public Object  set(int index, Object obj)
    {
      return getWriteList().set(index, obj);
    }

    public List  subList(int i, int j)
    {
      throw new UnsupportedOperationException();
    }

    public int  size()
    {
      return getReadList().size();
    }

    public Object[]  toArray()
    {
      return getListCopy().toArray();
    }

    public Object[]  toArray(Object[] array)
    {
      return getListCopy().toArray(array);
    }

    protected boolean equalsImpl(ListStructure other)
    {
      // Before any write, this is true only for a null other, which avoids copying _found just to
      // compare.
      if (_firstList == null)
      {
        // Don't want to create structures from other for the sake of
        // compare
        return (other == null);
      }
      else
      {
        return _firstList.equalsImpl(other);
      }
    }

    private ListStructure getWriteList()
    {
      if (_firstList == null)
      {
        // A list already stored under _fullName, for example by another view or by ListParent, is
        // reused so that writes land in a single list.
        ListStructure existingList = _firstHash.getListStructure(_fullName);
        if (existingList != null)
        {
          // edge case where at least two different instances of this have
          // been asked for and one is now being written to
          _firstList = existingList;
        }
        else
        {
          // Otherwise a deep copy of _found is stored, and all later reads and writes use it.
          _firstList = getListCopy();
          _firstHash.putListStructure(_fullName, _firstList);
        }
      }
      return _firstList;
    }

    private ListStructure getReadList()
    {
      return (_firstList != null) ? _firstList : _found;
    }

    private ListStructure getListCopy()
    {
      // Each call makes a new deep copy of the current read list.
      return getReadList().copyTo(null);
    }

    /**
     * Parent of an element copy handed out by get. Its first markDirty(true) advances the detector
     * and writes the copy back through set; later calls do nothing.
     */
    class ElementParent extends Structure
    {
      ElementParent(Object obj, Iterator iterator, int i)
      {
        super();
        index = i;
        concurrentModDetector = iterator;
        _obj = obj;
      }

      public void  markDirty(boolean dirty)
      {
        if ((!_copyHappened) && dirty)
        {
          // An exhausted detector means _found lost elements after get, so the index may no longer
          // refer to this element.
          if (!concurrentModDetector.hasNext())
          {
            throw new ConcurrentModificationException();
          }
          concurrentModDetector.next();
          ChainForOverriding.this.set(index, _obj);
          _copyHappened = true;
        }
      }

      void removeChild(Structure child)
      {
        // Can't remove anything in a Structure child
      }

      private final int index;
      private final Iterator concurrentModDetector;
      private final Object _obj;
      private boolean _copyHappened;
    }

    /**
     * Parent of the copy handed out by iterator; its first markDirty(true) stores that copy in
     * _firstHash under _fullName.
     */
    class ListParent extends Structure
    {
      ListParent(ListStructure li)
      {
        super();
        copy = li;
      }

      public void  markDirty(boolean dirty)
      {
        if ((!_copyHappened) && dirty)
        {
          _firstHash.putListStructure(_fullName, copy);
          _copyHappened = true;
        }
      }

      void removeChild(Structure child)
      {
        // Can't remove anything in a ListStructure
      }

      private final ListStructure copy;
      private boolean _copyHappened;
    }

    /**
     * _found is read until the first write; _firstList stays null until then, and _firstHash with
     * _fullName says where the copy is stored.
     */
    private final ListStructure _found;
    private ListStructure _firstList;
    private final HashStructure _firstHash;
    private final String _fullName;
  }

  /**
   * Backing storage; it holds only the types allowed by checkObjectForAdd, or null.
   */
  private ArrayList _list;
}
