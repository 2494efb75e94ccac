package oracle.javatools.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Like java.beans.PropertyChangeSupport, but holds its listeners weakly, so
 * that a registration does not keep a listener alive.
 */
public final class WeakPropertyChangeSupport
{
  private final Object source;

  private final ArrayList listeners;

  public WeakPropertyChangeSupport(Object source)
  {
    this.source = source;
    this.listeners = new ArrayList();
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    listeners.add(new WeakReference(listener));
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Walks backwards, so removing by index skips no entry.
    for (int i = listeners.size() - 1; i >= 0; i--)
    {
      Object current = ((WeakReference)listeners.get(i)).get();
      // collected listeners are dropped on the way
      if (current == null || current == listener)
      {
        listeners.remove(i);
        // Stops at the first match, so a listener added twice keeps its other registration.
        if (current == listener)
          break;
      }
    }
  }

  /**
   * Fires the event unless old and new value are equal and non-null.
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // Two null values still fire.
    if (oldValue != null && oldValue.equals(newValue))
      return;
    PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
    // Live listeners are copied under the lock and called outside it. A listener may then add or
    // remove listeners during the event. add(0, ...) keeps the order of registration.
    ArrayList live = new ArrayList();
    synchronized (this)
    {
      for (int i = listeners.size() - 1; i >= 0; i--)
      {
        Object listener = ((WeakReference)listeners.get(i)).get();
        if (listener == null)
          listeners.remove(i);
        else
          live.add(0, listener);
      }
    }
    for (int i = 0; i < live.size(); i++)
    {
      ((PropertyChangeListener)live.get(i)).propertyChange(event);
    }
  }
}
