package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands each pair of objects to the differ registered for their class. Lists
 * go to the list differ registered for the class of their elements. A class
 * without a registration uses that of its nearest superclass, then that of
 * its interfaces.
 */
public class DiffEngine
{
  private Map m_differs = new HashMap();
  private Map m_listDiffers = new HashMap();
  private Map m_comparators = new HashMap();

  public void registerDiffer( Differ differ, Class cls )
  {
    m_differs.put( cls, differ );
  }

  public void registerListDiffer( Differ differ, Class cls )
  {
    m_listDiffers.put( cls, differ );
  }

  public void registerComparator( Comparator cmp, Class cls )
  {
    m_comparators.put( cls, cmp );
  }

  public Comparator getComparator( Class cls )
  {
    return (Comparator)lookup( m_comparators, cls );
  }

  public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc )
  {
    if ( a == null && b == null )
    {
      // two missing lists
      rs.setSame( true );
      return true;
    }
    Differ differ;
    if ( a instanceof List || b instanceof List )
    {
      // A list picks its differ by its first non-null element, looking in a and then in b. Empty
      // or all-null lists use the differ registered for Object. If one side is a List and the
      // other is a non-null non-List, the cast throws ClassCastException.
      Object first = firstElement( (List)a );
      if ( first == null )
      {
        first = firstElement( (List)b );
      }
      differ = (Differ)lookup( m_listDiffers, first == null ? Object.class : first.getClass() );
    }
    else
    {
      // The non-null side picks the differ, so a one-sided diff uses the class of the object that
      // is present.
      differ = (Differ)lookup( m_differs, ( a != null ? a : b ).getClass() );
    }
    if ( differ == null )
    {
      throw new IllegalStateException( "No differ registered for " + ( a != null ? a : b ).getClass().getName() );
    }
    return differ.diff( a, b, rs, dc );
  }

  /**
   * Diffs each object of a with the object at the same index of b.
   * @return the context, whose result is a LIST of one MAP for each pair
   */
  public DiffContext diff( Object[] a, Object[] b )
  {
    // b must be at least as long as a; a shorter b throws ArrayIndexOutOfBoundsException.
    ResultSet rs = new ResultSet( null, a, b, null, ResultSet.LIST );
    DiffContext dc = new DiffContext( this, rs );
    boolean same = true;
    for ( int i = 0; i < a.length; i++ )
    {
      ResultSet r = new ResultSet( rs, a[i], b[i], i, i, null, ResultSet.MAP );
      diff( a[i], b[i], r, dc );
      // The result is the same only if every pair matched. An empty a gives same.
      same &= r.isSame();
    }
    rs.setSame( same );
    return dc;
  }

  private static Object firstElement( List l )
  {
    for ( int i = 0; l != null && i < l.size(); i++ )
    {
      if ( l.get( i ) != null )
      {
        return l.get( i );
      }
    }
    return null;
  }

  private static Object lookup( Map map, Class cls )
  {
    // The whole superclass chain is tried before any interface, so a superclass registration beats
    // one on the class's own interface.
    for ( Class c = cls; c != null; c = c.getSuperclass() )
    {
      if ( map.containsKey( c ) )
      {
        return map.get( c );
      }
    }
    // Interfaces are searched breadth first, starting with the class's own and then each
    // superclass's. An interface reached twice is queued twice, which only costs time.
    for ( Class c = cls; c != null; c = c.getSuperclass() )
    {
      List queue = new ArrayList();
      addInterfaces( queue, c );
      for ( int i = 0; i < queue.size(); i++ )
      {
        Class itf = (Class)queue.get( i );
        if ( map.containsKey( itf ) )
        {
          return map.get( itf );
        }
        addInterfaces( queue, itf );
      }
    }
    return null;
  }

  private static void addInterfaces( List queue, Class c )
  {
    Class[] itfs = c.getInterfaces();
    for ( int i = 0; i < itfs.length; i++ )
    {
      queue.add( itfs[i] );
    }
  }
}
