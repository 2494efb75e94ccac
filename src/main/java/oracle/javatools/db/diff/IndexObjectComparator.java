package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.sql.IndexObject;

/**
 * Compares index column expressions by SQL text, then by sort order.
 */
public class IndexObjectComparator implements Comparator
{
  public int compare( Object o1, Object o2 )
  {
    IndexObject a = (IndexObject)o1;
    IndexObject b = (IndexObject)o2;
    // String.valueOf turns a null text or order into "null", so nulls sort as that word and never
    // throw.
    int c = String.valueOf( a.getSQLText() ).compareTo( String.valueOf( b.getSQLText() ) );
    if ( c == 0 )
    {
      c = String.valueOf( a.getOrder() ).compareTo( String.valueOf( b.getOrder() ) );
    }
    return c;
  }
}
