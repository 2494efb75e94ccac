package oracle.javatools.util;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedSet;

/**
 * <P>
 * An ArraySortedSet is an Array backed SortedSet.
 * Array retrieval is very fast. However, modification is much slower.
 * Greater efficiency in modification is possible, but complexity of
 * implementation would increase substantially.
 * Most arrays are entered in load operations and the inefficiency
 * of modification becomes less important.
 */
public class ArraySortedSet
  extends         AbstractSet
  implements      Cloneable, SortedSet
{
  /**
   * Constructs a ArraySortedSet with the default size and the
   * objects elements natural sorting ordering.
   * 
   * @see java.lang.Comparable 
   */
  public ArraySortedSet()
  {
    this(10);
  }

  /**
   * Constructs a ArraySortedSet with the specified size and the
   * objects elements natural sorting ordering.
   * @param size the initial size of the storage backing array
   * 
   * @see java.lang.Comparable
   */
  public ArraySortedSet(int size)
  {
    this(size, null);
  }

  /**
   * Constructs a ArraySortedSet with the default size and the
   * specified Comparator for objects elements sorting.
   * @param comp the ordering for the sorted elements
   * 
   * @see java.lang.Comparator
   */
  public ArraySortedSet(Comparator comp)
  {
    this(10, comp);
  }

  /**
   * Constructs a ArraySortedSet with the specified size and the
   * specified Comparator for objects elements sorting.
   * @param size the initial size of the storage backing array
   * @param comp the ordering for the sorted elements
   * 
   * @see java.lang.Comparator
   */
  public ArraySortedSet(int size, Comparator comp)
  {
    initialize();

    // A negative size becomes an empty backing array; ensureCapacity then grows it on the first
    // add.
    size = Math.max(size, 0);

    _comparator = comp;
    _contents = new Object[size];
  }

  /**
   * Constructs a ArraySortedSet with the initial contents of the
   * array and the specified Comparator for objects elements sorting.
   * @param initialContents of the set
   * @param comp the ordering for the sorted elements
   * 
   * @see java.lang.Comparator
   */
  public ArraySortedSet(Object[] initialContents, Comparator comp)
  {
    this(initialContents.length, comp);
    // Duplicates by comparator are dropped, so the set may end up smaller than the array and leave
    // spare capacity.
    addAll(initialContents);
  }

  /**
   * Constructs a ArraySortedSet with the initial contents of the
   * Collection and the specified Comparator for objects elements sorting.
   * 
   * @param initialContents of the set
   * @param comp the ordering for the sorted elements
   * @see java.lang.Comparator
   */
  public ArraySortedSet(Collection initialContents, Comparator comp)
  {
    this(initialContents.size(), comp);
    addAll(initialContents);
  }

  /**
   * Initialization for ArraySortedSet.
   */
  private void initialize()
  {
    _contents   = null;
    _size       = 0;
    _comparator = null;
    _modCount   = 0;
  }

  /**
   * Adds all the objects in the array to this set, duplicates are
   * not entered.
   * @param objects the array of objects to add to the set
   */
  public void addAll(Object[] objects)
  {
    // A null array is treated as empty rather than throwing.
    int count = ((objects == null) ? 0 : objects.length);

    for (int i = 0; i < count; ++i) add(objects[i]);
  }

  /**
   * Trim this sets internal backing array to size.
   */
  public void trimToSize()
  {
    // After this, the next add must grow the array; an empty set trims to a zero length array.
    if (_size != _contents.length)
    {
      Object[] newContents = new Object[_size];
      System.arraycopy(_contents, 0, newContents, 0, _size);
      _contents = newContents;
    }
  }

  /**
   * Retrieves the instance of the passed in object that matches in the set.
   * @param obj the object to lookup
   * @return the instance in the set of the object
   * @return null if the instance is not in the set
   */
  public Object lookup(Object obj)
  {
    int index = find(obj, REQUIRE_EXIST);
    return(index == -1) ? null : _contents[index];
  }

  /**
   * Clones this set into another array set. Note that the elements
   * are not themselves cloned.
   * @return the cloned array sorted set
   */
  public Object clone()
  {
    // The copy keeps the same capacity, not just the size, so it can grow as freely as the
    // original.
    int         initialSize = _contents.length;
    ArraySortedSet newSet   = new ArraySortedSet(initialSize, _comparator);

    // Elements are shared between the two sets; only the backing array is new.
    System.arraycopy(_contents, 0, newSet._contents, 0, _size);
    newSet._size = _size;

    return newSet;
  }

  /**
   * Returns the comparator used to order this sorted set, or null if this
   * set uses its elements' natural ordering.
   *
   * @return    the comparator associated with this sorted set, or null if it
   *            uses its elements' natural sort method.
   */
  public Comparator comparator()
  {
    return(_comparator);
  }

  /**
   * Returns a view of the portion of this sorted set whose elements range
   * from fromElement to toElement. The returned sorted set is inclusive of
   * fromElement and exclusive of toElement. (If fromElement and toElement are
   * equal, the returned sorted set is empty.) The returned set is backed by
   * this set, so changes in the returned set are reflected in this set, and
   * vice-versa.
   *
   * @param     fromElement starting element of subset to be returned.
   * @param     toElement ending element of subset to be returned.
   * @return     view of the portion of this sorted set whose elements range
   *            from fromElement to toElement.
   */
  public SortedSet subSet(Object fromElement, Object toElement)
  {
    return new Subset(fromElement, toElement);
  }

  /**
   * Returns a view of the portion of this sorted set whose elements are
   * strictly less than toElement. The returned sorted set is exclusive of
   * toElement. The returned set is backed by
   * this set, so changes in the returned set are reflected in this set, and
   * vice-versa.
   *
   * @param     toElement the ending element of subset to be returned.
   * @return     view of the portion of this sorted set whose elements are
   *            strictly less than toElement.
   */
  public SortedSet headSet(Object toElement)
  {
    return new Subset(null, toElement);
  }

  /**
   * Returns a view of the portion of this sorted set whose elements are
   * greater than or equal to fromElement. The returned sorted set is inclusive
   * of fromElement. The returned set is backed by
   * this set, so changes in the returned set are reflected in this set, and
   * vice-versa.
   *
   * @param     fromElement starting element of subset to be returned.
   * @return     view of the portion of this sorted set whose elements are
   *            greater than or equal to fromElement.
   */
  public SortedSet tailSet(Object fromElement)
  {
    return new Subset(fromElement, null);
  }

  /**
   * Returns the first (lowest) element currently in this sorted set.
   * @return the first (lowest) element currently in this sorted set.
   * @exception     NoSuchElementException set is empty.
   */
  public Object first()
  {
    if (_size > 0)
      return _contents[0];
    else
      throw new NoSuchElementException();
  }

  /**
   * Returns the last (highest) element currently in this sorted set.
   * @return the last (highest) element currently in this sorted set.
   * @exception NoSuchElementException set is empty.
   */
  public Object last()
  {
    if (_size > 0)
      return _contents[_size - 1];
    else
      throw new NoSuchElementException();
  }

  /**
   * Returns the number of elements in this set (its cardinality).
   * @return the number of elements in this set (its cardinality).
   */
  public int size()
  {
    return(_size);
  }

  /**
   * Tests if this set has no elements.
   * @return true if this set has no elements.
   */
  public boolean isEmpty()
  {
    return(_size == 0);
  }

  /**
   * Returns an iterator over the elements in this set.  The elements
   * are returned in ascending order.
   * @return an iterator over the elements in this set.  The elements
   * are returned in ascending order.
   * @see Iterator
   */
  public Iterator iterator()
  {
    return new ArrayItr();
  }

  /**
   * Returns an array containing all of the elements in this set;
   * the runtime type of the returned array is that of the specified array.
   * If the set fits in the specified array, it is returned therein.
   * Otherwise, a new array is allocated with the runtime type of the
   * specified array and the size of this set.
   * <p>
   * If the this set fits in the specified array with room to spare
   * (i.e., the array has more elements than this set), the element in
   * the array immediately following the end of the set is set to
   * null.  This is useful in determining the length of this set *only*
   * if the caller knows that this set does not contain any null elements.)
   * <p>
   * <em>Note:</em> this method acts as bridge between array based and
   * collection based APIs.
   * @param objs the array into which the elements of this set are to
   * be stored, if it is big enough; otherwise, a new array of the same
   * runtime type is allocated for this purpose.
   * @exception ArrayStoreException the runtime type of a is not a supertype
   * of the runtime type of every element in this set.
   */
  public Object[] toArray(Object[] objs)
  {
    // Only a new array is allocated when the given one is too small; its component type is kept.
    if (objs.length < _size)
      objs =
        (Object[])Array.newInstance(objs.getClass().getComponentType(), _size);

    System.arraycopy(_contents, 0, objs, 0, _size);

    // The slot after the last element is nulled, which only marks the end if the set holds no
    // nulls.
    if (objs.length > _size) objs[_size] = null;

    return objs;
  }

  /**
   * Returns an array containing all of the elements in this set.
   * <em>Note:</em> The returned array will be "safe" in that no references
   * to it are maintained by this set.  (In other words, this method must
   * allocate a new array even if this array backs the set).  The caller is
   * thus free to modify the returned array.
   * <p>
   * <em>Note:</em> this method acts as bridge between array based and
   * collection based APIs.
   * @return an array, whose runtime type is Object[], containing
   * all of the elements in this set.
   */
  public Object[] toArray()
  {
    Object[] objs = new Object[_size];

    System.arraycopy(_contents, 0, objs, 0, _size);

    return objs;
  }

  /**
   * Adds the specified element to this set if it is not already present.
   * @param obj element to be added to this set.
   * @return true if the object was added to the set
   * @exception ClassCastException class of the specified element
   * prevents it from being added to this set.
   * @exception NullPointerException the specified element is null and this set
   * uses natural ordering, or its comparator does not tolerate null elements.
   * @exception IllegalArgumentException some aspect of the specified element
   * prevents it from being added to this set.
   */
  public boolean add(Object obj)
  {
    // REQUIRE_NOT_EXIST gives the sorted insert slot, or -1 when an equal element by comparator is
    // already there.
    int insertPos = find(obj, REQUIRE_NOT_EXIST);

    if (insertPos == -1)
    {
      // Object was already in the list can just return
      return false;
    }

    insertIndex(obj, insertPos);
    return true;
  }

  /**
   * Removes the specified element from this set if it is present.
   * @param obj object to be removed from this set, if present.
   * @return true if the set contained the specified element.
   * @exception ClassCastException class of the specified element is
   * incompatible with this set (optional).
   * @exception NullPointerException the specified element is null, and this set
   * does not permit null elements (optional).
   */
  public boolean remove(Object obj)
  {
    int index = find(obj, REQUIRE_EXIST);

    if (index != -1)
    {
      removeIndex(index);
      return true;
    }

    return false;
  }

  /**
   * Returns true if this set contains the specified element.
   * @param obj element whose presence in this set is to be tested.
   * @return true if this set contains the specified element.
   * @exception ClassCastException class of the specified element is
   * incompatible with this set (optional).
   * @exception NullPointerException the specified element is null, and this set
   * does not permit null elements (optional).
   */
  public boolean contains(Object obj)
  {
    int index = find(obj, REQUIRE_EXIST);
    return (index != -1);
  }

  /**
   * Removes all of the elements from this set.
   * The set will be empty after this call returns.
   */
  public void clear()
  {
    ++_modCount;
    // Keeps the current capacity; a fresh array drops references so the old elements can be
    // collected.
    _contents = new Object[_contents.length];
    _size     = 0;
  }

  /**
   * Returns a reference to the element of this set which matches
   * by compare to the passed in object. If no matching object
   * is found in the set the passed in object is added to the
   * set and returned.
   * @param object possible set member to match against or add
   * @return the object in the set matching the passed in parameter
   */
  protected Object intern(Object object)
  {
    // Matches by compare, not equals, so an interned value may be a different object equal only by
    // ordering.
    int index = find(object, REQUIRE_EXIST);

    if (index == -1)
    {
      add(object);
      return object;
    }

    return _contents[index];
  }

  /**
   * Find the index in the stored array for an object.
   * 
   * @param object the object to find in the stored array
   * @param flags the rules for finding the object or an marker
   * @return the index of the object in the stored array
   * @return -1 if the object or the marker is not found in the array
   */
  private int find(Object object, int flags)
  {
    // Binary search over the half open range [top, bottom); the loop only exits by return or
    // throw.
    int bottom, top;

    // top is at the beginning of the zone and bottom is the last element in
    // the remaining search zone. This implies that we must treat the bottom
    // as exclusive when we are searching
    for (top = 0, bottom = _size; ; )
    {
      switch (bottom - top)
      {
        case 0 :
          // size is 0 means that the zone is empty so object was not there
          // by definition it is the last insert point
          // return -1 if the object must exist
          // return last insert point otherwise
          return (flags == REQUIRE_EXIST) ? (-1) : (top);

        case 1 :
          // size is 1 means the object is either the match or is inserted
          // before or after the remaining element
          Object matchObj = _contents[top];

          int compare = compare(object, matchObj);

          boolean matchFound = (compare == 0);

          // return bottom if is after or top if before or equal
          int marker = (compare <= 0) ? top : bottom;

          switch (flags)
          {
            case ALLOW_EXIST :
              // return mark whether or not the object was found
              return marker;

            case REQUIRE_EXIST :
              // return the match found index or report not found
              return matchFound ? top : (-1);

            case REQUIRE_NOT_EXIST :
              // return mark if the object does not exist, otherwise report
              // that it is already present
              return (!matchFound) ? marker : (-1);

            default:
              throw
                new IllegalStateException("Invalid flag: " + flags);
          }

        default:
          // size is strictly greater than one and will bisect
          int middle_entry   = (top + bottom) >> 1;
          Object middle_value = _contents[middle_entry];
          compare = compare(object, middle_value);

          if (compare == 0)
          {
            // return match unless the object must not exist
            return (flags == REQUIRE_NOT_EXIST) ? (-1) : middle_entry;
          }

          // bisect in the proper direction
          if (compare < 0)
          {
            bottom = middle_entry;
          }
          else 
          {
            top = middle_entry + 1;
          }
    }}
  }

  /**
   * Compares its two arguments for order.  Returns a negative integer,
   * zero, or a positive integer as the first argument is less than, equal
   * to, or greater than the second.
   * <p>
   *
   * The implementor must ensure that sgn(compare(x, y)) ==
   * -sgn(compare(y, x)) for all x and y.  (This implies that <tt>compare(x,
   * y)</tt> must throw an exception if and only if <tt>compare(y, x)</tt>
   * throws an exception.)<p>
   *
   * The implementor must also ensure that the relation is transitive:
   * <tt>((compare(x, y)&gt;0) &amp;&amp; (compare(y, z)&gt;0))</tt> implies
   * <tt>compare(x, z)&gt;0</tt>.<p>
   *
   * Finally, the implementer must ensure that <tt>compare(x, y)==0</tt>
   * implies that <tt>sgn(compare(x, z))==sgn(compare(y, z))</tt> for all
   * <tt>z</tt>.<p>
   *
   * It is generally the case, but <i>not</i> strictly required that 
   * <tt>(compare(x, y)==0) == (x.equals(y))</tt>.  Generally speaking,
   * any comparator that violates this condition should clearly indicate
   * this fact.  The recommended language is "Note: this comparator
   * imposes orderings that are inconsistent with equals."
   * @param o1 the first object to be compared.
   * @param o2 the second object to be compared.
   * @return a negative integer, zero, or a positive integer as the
   * 	       first argument is less than, equal to, or greater than the
   *		second.
   * @exception ClassCastException the arguments' types prevent the comparator
   *              from the ordering provided for this SortedSet.
   * @exception NullPointerException the SortedSet relies on the null
   *              Comparators to do unnatural ordering.
   * @see java.lang.Comparable
   * @see java.util.Comparator
   */
  private int compare(Object o1, Object o2)
  {
    if (_comparator != null)
      return _comparator.compare(o1, o2);
    else
      return ((Comparable)o1).compareTo(o2); // throws ClassCastException
  }

  static private int compare(Comparator comp, Object o1, Object o2)
  {
    if (comp != null)
      return comp.compare(o1, o2);
    else
      return ((Comparable)o1).compareTo(o2); // throws ClassCastException
  }

  /**
   * Expand the backing array to the capacity if required.
   * @param capacity ensure the array is at least this big
   */
  private void ensureCapacity(int capacity)
  {
    int currentCapacity = _contents.length;

    if (currentCapacity < capacity)
    {
      // enlarge by a 5/4 increment, or to the requested capacity if larger
      int newCap = Math.max((currentCapacity * 5) / 4, capacity);

      Object[] newContents = new Object[newCap];
      System.arraycopy(_contents, 0, newContents, 0, _size);
      _contents = newContents;
    }
  }

  /**
   * Insert an object at a known index.
   * @param object the object to insert
   * @param index the index to insert the object at
   */
  private void insertIndex(Object object, int index)
  {
    // An index equal to _size appends; anything larger would leave a gap.
    if (index > _size)
      throw new IllegalStateException("Invalid index: " + index);

    // Counted before the change so any open iterator fails on its next call.
    ++_modCount;

    ensureCapacity(_size + 1);

    int countToMove = _size - index;

    if (countToMove > 0)
    {
      System.arraycopy(_contents, index, _contents, index + 1, countToMove);
    }

    _contents[index] = object;
    ++_size;
  }

  /**
   * Remove an object at a known index.
   * @param index the index to remove the object at
   */
  private void removeIndex(int index)
  {
    if (index >= _size)
      throw new IllegalStateException("Invalid index: " + index);

    ++_modCount;

    int lastIndex   = _size - 1;
    int countToMove = lastIndex - index;

    if (countToMove > 0)
    {
      System.arraycopy(_contents, index + 1, _contents, index, countToMove);
    }

    // Clears the freed slot so the array does not keep a reference to the removed element.
    _contents[lastIndex] = null;
    --_size;
  }

  /**
   * Removes a range of objects from an array storing an object set.
   * @param start first index to remove
   * @param end end index to remove, end is not removed
   */
  private void removeRange(int start, int end)
  {
    int countToRemove = end - start;

    // The range is half open: start is removed, end is not; start equal to end removes nothing but
    // still bumps the mod count.
    if (start < 0 || end < start || _size < end)
      throw new IllegalStateException("Invalid range");

    ++_modCount;

    int countToMove = _size - end;

    if (countToMove > 0)
    {
      System.arraycopy(_contents, end, _contents, start, countToMove);
    }

    // Nulls the tail left behind by the shift, for example removing [2,5) of 8 moves 3 elements
    // and clears slots 5 to 7.
    for (int i = (start + countToMove); i < _size; ++i)
      _contents[i] = null;

    _size -= countToRemove;
  }

  /**
   * Fail fast iterator over [nextIndex, endIndex); any change to the set except through this
   * iterator's remove makes the next call throw.
   */
  private final class ArrayItr
    implements                  Iterator
  {
    private ArrayItr()
    {
      initialize();

      modCount  = _modCount;
      nextIndex = 0;
      endIndex  = _size;
    }

    private ArrayItr(int startIndex, int endIndex)
    {
      initialize();

      modCount  = _modCount;
      nextIndex = startIndex;
      this.endIndex  = endIndex;
    }

    public boolean hasNext()
    {
      return nextIndex < endIndex;
    }

    public Object next()
    {
      try
      {
        // Reads before checking modification so an out of range index still reports a concurrent
        // change first when one happened.
        Object next = _contents[nextIndex];
        checkModification();
        lastIndex = nextIndex++;
        return next;
      }
      catch (IndexOutOfBoundsException e)
      {
        checkModification();
        throw new NoSuchElementException();
      }
    }

    public void remove()
    {
      // Only one remove is allowed per next, since lastIndex is reset to -1.
      if (lastIndex == -1) throw new IllegalStateException();

      checkModification();

      try
      {
        removeIndex(lastIndex);
        lastIndex = -1;
        // Steps back so the element shifted into the removed slot is not skipped, and shrinks the
        // end so the view stays the same range.
        --nextIndex;
        --endIndex;
        // Adopts the new count so this iterator's own remove does not trip the check.
        modCount = _modCount;
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new ConcurrentModificationException();
      }
    }

    private void checkModification()
    {
      if (modCount != _modCount) throw new ConcurrentModificationException();
    }

    private void initialize()
    {
      lastIndex = -1;
    }

    private int endIndex;
    private int nextIndex;
    private int lastIndex;
    private int modCount;
  }

  /**
   * <P>
   * An implementation of a subset reference based on an original storage
   * object.
   */
  private final class Subset
    extends            AbstractSet
    implements         SortedSet
  {
    private Subset(Object head, Object tail)
    {
      headObj = head;
      tailObj = tail;
    }

    public Comparator comparator()
    {
      return ArraySortedSet.this.comparator();
    }

    private boolean inRange(Object obj)
    {
      // The head bound is inclusive and the tail bound exclusive, matching getStart and getEnd.
      if ((headObj != null) && (ArraySortedSet.this.compare(headObj, obj) > 0))
        return false;

      if ((tailObj != null) && (ArraySortedSet.this.compare(obj, tailObj) >= 0))
        return false;

      return true;
    }

    private boolean inRangeOrTail(Object obj)
    {
      // A lower bound equal to the tail gives an empty view rather than falling back to the head.
      return inRange(obj) ||
             ((tailObj != null) && (ArraySortedSet.this.compare(obj, tailObj) == 0));
    }

    public boolean add(Object obj)
    {
      if (!inRange(obj)) throw new IllegalArgumentException("outside of subset");

      return ArraySortedSet.this.add(obj);
    }

    public boolean remove(Object obj)
    {
      if (!inRange(obj)) return false;

      return ArraySortedSet.this.remove(obj);
    }

    public void clear()
    {
      int start = getStart();
      int end   = getEnd();
      ArraySortedSet.this.removeRange(start, end);
    }

    public SortedSet subSet(Object fromElement, Object toElement)
    {
      // A bound outside this view falls back to the current bound, so a nested view never widens
      // past its parent.
      Object from = inRangeOrTail(fromElement) ? fromElement : headObj;
      Object to   = inRange(toElement) ? toElement : tailObj;

      return new Subset(from, to);
    }

    public SortedSet headSet(Object toElement)
    {
      Object to = inRange(toElement) ? toElement : tailObj;

      return new Subset(headObj, to);
    }

    public SortedSet tailSet(Object fromElement)
    {
      Object from = inRangeOrTail(fromElement) ? fromElement : headObj;

      return new Subset(from, tailObj);
    }

    public Object first()
    {
      int start = getStart();
      int end   = getEnd();

      if (start == end) throw new NoSuchElementException();

      return _contents[start];
    }

    public Object last()
    {
      int start = getStart();
      int end   = getEnd();

      if (start == end) throw new NoSuchElementException();

      return _contents[end - 1];
    }

    public int size()
    {
      return getEnd() - getStart();
    }

    public boolean isEmpty()
    {
      return (size() == 0);
    }

    public boolean contains(Object obj)
    {
      if (!inRange(obj)) return false;

      return ArraySortedSet.this.contains(obj);
    }

    public Iterator iterator()
    {
      int start = getStart();
      int end   = getEnd();

      return new ArrayItr(start, end);
    }

    private int getStart()
    {
      // A head that is not present still gives the index of the first element not less than it.
      return (headObj == null) ? 0 : ArraySortedSet.this.find(headObj, ALLOW_EXIST);
    }

    private int getEnd()
    {
      // The end is exclusive: the tail element itself, if present, is not in the view.
      return (tailObj == null) ? _size : ArraySortedSet.this.find(tailObj, ALLOW_EXIST);
    }

    public Object[] toArray()
    {
      int   start  =  getStart();
      int   end    =  getEnd();
      int   size   =  end - start;
      Object[] ret =  new Object[size];
      System.arraycopy(_contents, start, ret, 0, size);
      return ret;
    }

    public Object[] toArray(Object[] a)
    {
      int start = getStart();
      int end   = getEnd();
      int count = end - start;

      if (a.length < count)
        a =
          (Object[])Array.newInstance(a.getClass().getComponentType(), count);

      System.arraycopy(_contents, start, a, 0, count);

      if (a.length > count) a[count] = null;

      return a;
    }

    private Object headObj;
    private Object tailObj;
  }

  /**
   * The contents of the sorted set.
   */
  private Object[] _contents;

  /**
   * The number of elements in the sorted set.
   */
  private int _size;

  /**
   * The comparator used for looking up objects.
   */
  private Comparator _comparator;

  /**
   * The modification count of the sorted set.
   */
  private int _modCount;

  private static final int ALLOW_EXIST       = 0;

  private static final int REQUIRE_EXIST     = 1;

  private static final int REQUIRE_NOT_EXIST = 2;
}


// end of class ArraySortedSet
