package oracle.javatools.util;

/**
 * A queue of objects that is synchronized to be thread safe. A thread
 * removing from an empty queue waits until an object is added.
 * Objects may not be inserted which are null.  Null is used as a sentinel
 * for an empty entry in the list of objects.
 */
public
class SynchronizedQueue
{

  /**
   * initializes the Synchronized Queue
   */
  private void initialize()
  {
    // Starts enabled with a 128 slot ring; a slot holding null means empty, so get and put being
    // equal can mean empty or full.
    enabled = true;
    get     = 0;
    put     = 0;
    objects = new Object[128];
  }

  /**
   * Adds an object to the back of the queue
   * @param object the value to add to the queue (must be non null)
   */
  public synchronized void add (final Object object)
  {
    if (object == null)
    {
      throw new NullPointerException ("adding null");
    }

    // Disabled adds are dropped silently, but a null is still rejected before the check.
    if (!enabled) return;

    // The queue was empty if the next read slot is null, and only then are waiting removers woken.
    final 
    boolean notify = objects [get] == null;
    // The write slot is occupied only when the ring is full; the contents are copied out in order
    // starting at get, so the oldest ends up at 0.
    if (objects [put] != null)
    {
      final
      Object [] temporary = new Object [objects.length * 2];
      System.arraycopy (objects, get, temporary, 0,               objects.length - get);
      System.arraycopy (objects, 0,   temporary, objects.length - get, get);
      get     = 0;
      // After doubling, the old length is the count of stored objects, so the next write goes
      // right after them.
      put     = objects.length;
      objects = temporary;
    }

    objects [put] = object;

    if (++put == objects.length)
    {
      put = 0;
    }

    if (notify)
    {
      // All waiters are woken: further adds find the queue non-empty and wake none.
      notifyAll ();
    }

    return;
  }

  /**
   * removes an element from the list waiting for a value
   * @throws InterruptedException if the thread is interrupted while waiting
   * @return the first entry in the list of objects waiting
   */
  public synchronized Object remove ()
    throws InterruptedException
  {
    while (objects [get] == null)
    {
      // Waits again after a spurious wakeup or when another remover took the object.
      wait ();
    }

    final
    Object object = objects [get];
    objects [get] = null;

    if (++get == objects.length)
    {
      get = 0;
    }

    return object;
  }

  /**
   * removes an element from the list waiting for a value
   * @throws InterruptedException if the thread is interrupted while waiting
   * @param milliseconds the maximum time to wait
   * @return the first entry in the list of objects waiting
   * @return null if the maximum milliseconds elapse
   */
  public synchronized Object remove (final long milliseconds)
    throws InterruptedException
  {
    if (objects [get] == null)
    {
      // After the timeout the slot may still be null, and null is returned without moving get.
      wait (milliseconds);
    }

    final
    Object object  = objects [get];

    if (object != null)
    {
      objects [get] = null;

      if (++get == objects.length)
      {
        get = 0;
      }
    }

    return object;
  }

  /**
   * removes all of the information in the queue
   */
  public synchronized void clear ()
  {
    get  = 0;
    put  = 0;
    // A new array replaces the old, so references to cleared objects are dropped; the capacity
    // goes back to 128.
    objects = new Object [128];
  }

  /**
   * turns on or off adding of new objects
   * @param flag if true then new object can be added
   */
  public synchronized void setEnabled (final boolean flag)
  {
    enabled = flag;
  }

  /**
   * returns true if the queue is enabled
   * @return true if the queue is enabled
   */
  public synchronized boolean isEnabled ()
  {
    return enabled;
  }

  /**
   * returns true if the synchronized queue is empty
   * @return true if the synchronized queue is empty
   */
  public synchronized boolean isEmpty ()
  {
    return objects [get] == null;
  }

  /**
   * get the first entry in the queue (null if the queue is empty)
   * @return the first entry in the queue
   */
  public synchronized Object first ()
  {
    return objects [get];
  }

  /**
   * get the last entry in the queue (null if the queue is empty)
   * @return the last entry in the queue
   */
  public synchronized Object last ()
  {
    // The slot just before put, wrapping to the array end when put is 0; on an empty queue that
    // slot is null.
    return objects [(put > 0 ? put : objects.length) - 1];
  }

  /**
   * Default constructor
   */
  public SynchronizedQueue ()
  {
    super ();
    initialize ();
  }

  /**
   * if false, do not put anymore objects into the queue
   */
  private boolean enabled;

  /**
   * the index of the Object returned on the next get
   */
  private int get;

  /**
   * the index of the Object inserted on the next put
   */
  private int put;

  /**
   * the list of the objects stored
   */
  private Object [] objects;
}
