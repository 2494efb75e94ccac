package oracle.javatools.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple map where the value is wrapped in a WeakReference.
 */
public class WeakCache
{
  /**
   * Maps each key to a WeakReference wrapping its value. All access to the map is synchronized on
   * the map itself.
   */
  private HashMap cache;
  private boolean keyRetained;

  private void initialize() {
    cache = new HashMap();
    keyRetained = false;
  }

  /**
   * Constructs an empty WeakCache.
   */
  public WeakCache()
  {
    initialize();
  }

  /**
   * If the key is not retained, the entry is dropped from the cache once its value has been
   * garbage collected. Default non retained: isKeyRetained == false.
   */
  public void setKeyRetained(final boolean aKeyRetained)
  {
    keyRetained = aKeyRetained;
  }

  /**
   * @return true if keys are kept after their values have been garbage collected.
   */
  public boolean isKeyRetained()
  {
    return keyRetained;
  }

  /**
   * Returns true if this map contains a mapping for the specified key.
   *
   * @param key
   * @return
   */
  public boolean containsKey(final Object key)
  {
    // This can return true while get() returns null. Entries whose values were collected stay in
    // the map until get() or iterator() finds them.
    synchronized (cache) {
      return cache.containsKey(key);
    }

  }

  /**
   * Returns the value to which the specified key is mapped, or null if this map contains
   * no mapping for the key, or the value is no longer retained (has been garbage collected).
   *
   * @param key
   * @return
   */
  public Object get(final Object key)
  {
    synchronized (cache) {
      final WeakReference ref = (WeakReference)cache.get(key);

      if (ref != null) {
        final Object data = ref.get();

        if (data != null) {
          return data;
        }
        // Collected entries are dropped lazily, only when looked up here. With keyRetained set,
        // the key stays and get() keeps returning null for it.
        if (!keyRetained) {
          cache.remove(key);
        }
      }
    }
    return null;
  }

  /**
   * Put a value to the cache. Returns the previously cached value for the given key
   * or null if it hasn't been cached before or the value has been garbage collected in
   * the mean time.
   *
   * @param key
   * @param value
   * @return
   */
  public Object put(final Object key, final Object value)
  {
    // The reference is created outside the lock because only the map update needs it.
    final WeakReference ref = new WeakReference(value);
    WeakReference oldValue;

    synchronized (cache) {
      oldValue = (WeakReference)cache.put(key, ref);
    }
    // The old value is read after the lock is released. It may already be null if it was
    // collected.
    return (oldValue != null) ? oldValue.get() : null;
  }

  /**
   * Removes the value for the given key. Returns the previously cached value for the key,
   * or null if there was none or it has been garbage collected.
   *
   * @param key
   * @return
   */
  public Object remove(final Object key)
  {
    WeakReference oldValue;

    synchronized (cache) {
      oldValue = (WeakReference)cache.remove(key);
    }
    return (oldValue != null) ? oldValue.get() : null;
  }

  /**
   * Returns a copy of the keyset of this cache.
   *
   * @return
   */
  public Set keys()
  {
    final Set keySet;

    synchronized (cache) {
      // The copy lets callers iterate without holding the lock. It may include keys whose values
      // are already collected.
      keySet = new HashSet(cache.keySet());
    }
    return keySet;
  }

  /**
   * Returns an iterator. This is an expensive operation because the currently retained values are
   * copied to a separate list to allow concurrent modifications. While iterating these retained
   * values will not be garbage collected even if removed from the cache!
   *
   * @return
   */
  public Iterator iterator()
  {
    final List l = new ArrayList();

    synchronized (cache) {
      final Iterator iter = cache.values().iterator();

      while (iter.hasNext()) {
        final WeakReference ref = (WeakReference)iter.next();
        final Object o = ref.get();

        // Iteration always prunes collected entries, whatever keyRetained says.
        if (o == null) {
          iter.remove();
        } else {
          l.add(o);
        }
      }
    }
    return l.iterator();
  }
  
  /**
   * A Map.Entry-like Object returned by entries().
   */
  public static class Entry
  {
    final Object m_Key;
    final Object m_Value;

    public Entry(final Object key, final Object value)
    {
      this.m_Key = key;
      this.m_Value = value;
    }
    
    public Object getKey() 
    {
      return m_Key;
    }
    
    public Object getValue()
    {
      return m_Value;
    }
  }
  
  /**
   * Returns a copy of this cache's entries.
   * 
   * @return copy of this cache's entries
   */
  public List entries()
  {
    ArrayList entries = new ArrayList();
    synchronized (cache)
     {
       Iterator iterator = cache.entrySet().iterator();
       while ( iterator.hasNext() )
        {
          final Map.Entry entry = (Map.Entry) iterator.next();
          // Unlike iterator(), collected entries are skipped here but left in the map.
          final Object value = ((WeakReference)entry.getValue()).get();
          if ( value != null )
           {
             entries.add(new Entry(entry.getKey(),value));
           }
        }
       
       return entries;
     }
  }

  /**
   * Empties the cache.
   */
  public void clear()
  {
    synchronized (cache) {
      cache.clear();
    }
  }

}
