/*
 * Describes one update to a database object as lists of added and removed owned objects and a map
 * of property changes, and delivers it to listeners kept in one static list shared by the whole
 * class. Each fire method wraps its arguments in a new change and hands it to every listener, in
 * the order they were added, on the caller's thread.
 */
package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tells that an object was updated: the owned objects added and removed,
 * and the properties changed (name to PropertyChangeEvent). The static fire
 * methods send it to the registered listeners.
 */
public class DBObjectChange
{
  /**
   * Receives every DBObjectChange that is fired.
   */
  public static interface ObjectUpdatedListener
  {
    public void objectUpdated( DBObjectChange change );
  }

  private static final List s_listeners = new ArrayList();

  private final DBObject _obj;
  private final List _added;
  private final List _removed;
  private final Map _changed;

  public DBObjectChange( DBObject obj, List added, List removed, Map changed )
  {
    _obj = obj;
    // Null arguments become the immutable empty list or map, so the getters never return null;
    // non-null lists and maps are kept as passed, not copied.
    _added = added == null ? Collections.EMPTY_LIST : added;
    _removed = removed == null ? Collections.EMPTY_LIST : removed;
    _changed = changed == null ? Collections.EMPTY_MAP : changed;
  }

  public DBObject getDBObject()
  {
    return _obj;
  }

  public List getAddedList()
  {
    return _added;
  }

  public List getRemovedList()
  {
    return _removed;
  }

  public Map getChangedMap()
  {
    return _changed;
  }

  public static void addObjectUpdatedListener( ObjectUpdatedListener l )
  {
    synchronized ( s_listeners )
    {
      s_listeners.add( l );
    }
  }

  public static void fireObjectUpdated( DBObject obj )
  {
    fire( new DBObjectChange( obj, null, null, null ) );
  }

  public static void fireObjectUpdated( DBObject obj, List added, List removed, Map changed )
  {
    fire( new DBObjectChange( obj, added, removed, changed ) );
  }

  public static void fireChildrenRemoved( DBObject obj, List removed )
  {
    fire( new DBObjectChange( obj, null, removed, null ) );
  }

  public static void firePropertyChanged( DBObject obj, PropertyChangeEvent pce )
  {
    Map changed = new HashMap();
    changed.put( pce.getPropertyName(), pce );
    fire( new DBObjectChange( obj, null, null, changed ) );
  }

  private static void fire( DBObjectChange change )
  {
    List copy;
    synchronized ( s_listeners )
    {
      // Listeners are snapshotted under the lock and called outside it, so a listener may register
      // another without blocking or disturbing this loop; one added meanwhile gets only later
      // changes.
      copy = new ArrayList( s_listeners );
    }
    DBUtil.getLog().trace( "fire object updated {0}", change.getDBObject() );
    for ( Iterator it = copy.iterator(); it.hasNext(); )
    {
      ( (ObjectUpdatedListener)it.next() ).objectUpdated( change );
    }
  }
}
