/*
 * Fans each buffer event out to a list of weakly held listeners, so being registered here does not
 * keep a listener reachable. Adding and removing scan the list under a lock on the list and
 * compare by identity, so one listener is held at most once. Each update method walks the list and
 * calls every listener that is still alive, passing the buffer given to the constructor. If the
 * walk meets any cleared reference, pack runs afterwards to drop those entries.
 */
package oracle.javatools.buffer;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import oracle.javatools.util.CopyOnWriteList;

/**
 *  Allows publication of events from a single buffer to happen to many
 *  listeners.
 */
public class ForwardingTextBufferListener
  implements TextBufferListener
{
  /**
   * Passed to every forwarded event in place of the buffer argument that the event itself
   * received.
   */
  private TextBuffer                buffer;
  /**
   * Holds WeakReference entries, never listeners directly; every cast in this class relies on
   * that.
   */
  private CopyOnWriteList           listeners;

  private void initialize()
  {
    this.listeners = new CopyOnWriteList();
  }

  /**
   *  Create a new listener that can issue to multiple listeners.
   */
  public ForwardingTextBufferListener(TextBuffer buffer)
  {
    initialize();

    this.buffer = buffer;
  }

  public void addTextBufferListener(TextBufferListener listener)
  {
    synchronized (this.listeners)
    {
      Object[]              currentListeners = this.listeners.getItems();

      // Compares by identity against each live referent; a cleared entry never matches, and a
      // duplicate makes the method return without adding.
      for (int index = currentListeners.length; index-- > 0; )
      {
        WeakReference       current = (WeakReference)currentListeners[index];

        if (listener == current.get())
        {
          return;
        }
      }

      this.listeners.add(new WeakReference(listener));
    }
  }

  public void removeTextBufferListener(TextBufferListener listener)
  {
    synchronized (this.listeners)
    {
      Object[]              currentListeners = this.listeners.getItems();

      for (int index = currentListeners.length; index-- > 0; )
      {
        WeakReference       current = (WeakReference)currentListeners[index];

        if (listener == current.get())
        {
          // Only one match is removed, which is enough because addTextBufferListener never stores
          // the same listener twice.
          this.listeners.remove(index);

          return;
        }
      }
    }
  }

  private void pack()
  {
    synchronized (this.listeners)
    {
      Object[]              currentListeners = this.listeners.getItems();

      // Walking from the end means a removal at one index leaves the lower indices of the snapshot
      // pointing at the same entries.
      for (int index = currentListeners.length; index-- > 0; )
      {
        WeakReference       current = (WeakReference)currentListeners[index];

        if (current.get() == null)
        {
          // remove item
          this.listeners.remove(index);
        }
      }
    }
  }

  public void attributeUpdate
    (
      TextBuffer    buffer
    , int           attribute
    )
  {
    // Set when a cleared reference is seen, so pack runs once after the loop instead of changing
    // the list during iteration.
    boolean                     gc = false;
    Iterator                    i = this.listeners.iterator();

    while (i.hasNext())
    {
      WeakReference             current = (WeakReference)i.next();
      TextBufferListener        listener =
        (TextBufferListener)current.get();

      if (listener != null)
      {
        // Forwards the constructor's buffer, not the buffer parameter of this method.
        listener.attributeUpdate(this.buffer, attribute);
      }
      else
      {
        gc = true;
      }
    }
    if (gc)
    {
      pack();
    }
  }

  public void insertUpdate
    (
      TextBuffer    b
    , int           offset
    , int           length
    , char[]        insertedData
    )
  {
    boolean                     gc = false;
    Iterator                    i = this.listeners.iterator();

    while (i.hasNext())
    {
      WeakReference             current = (WeakReference)i.next();
      TextBufferListener        listener =
        (TextBufferListener)current.get();

      if (listener != null)
      {
        listener.insertUpdate(this.buffer, offset, length, insertedData);
      }
      else
      {
        gc = true;
      }
    }
    if (gc)
    {
      pack();
    }
  }

  public void removeUpdate
    (
      TextBuffer    buffer
    , int           offset
    , int           length
    , char[]        removedData
    )
  {
    boolean                     gc = false;
    Iterator                    i = this.listeners.iterator();

    while (i.hasNext())
    {
      WeakReference             current = (WeakReference)i.next();
      TextBufferListener        listener =
        (TextBufferListener)current.get();

      if (listener != null)
      {
        listener.removeUpdate(this.buffer, offset, length, removedData);
      }
      else
      {
        gc = true;
      }
    }
    if (gc)
    {
      pack();
    }
  }
}
