package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated DDL: SQL statements grouped under fragment names (such as "TAB"
 * for the CREATE TABLE, "IND" for its indexes), run in the order of
 * s_ddlOrder.
 */
public class Ddl
{
  /**
   * The order in which the fragments run.
   */
  public static final String[] s_ddlOrder = {
    "SPOOLON", "DROPCON", "DROP", "SCHEMA", "GRANT", "SEQ", "INCOMPLETE", "TAB", "ACO", "CONUK",
    "CONFK", "CONCC", "IND", "SYN", "SPEC", "VW", "BODY", "TRG", "CMT", "CMC", "SPOOLOFF" };

  /**
   * Keeps fragments in the order they were first added; toString uses s_ddlOrder instead.
   */
  private final Map _frags = new LinkedHashMap();

  public boolean containsKey( String key )
  {
    return _frags.containsKey( key );
  }

  public void put( String key, String sql )
  {
    // A null statement neither adds a line nor creates the fragment.
    if ( sql != null )
    {
      list( key ).add( sql );
    }
  }

  public void put( String key, String[] sql )
  {
    for ( int i = 0; sql != null && i < sql.length; i++ )
    {
      put( key, sql[i] );
    }
  }

  public void put( String key, List sql )
  {
    for ( int i = 0; sql != null && i < sql.size(); i++ )
    {
      put( key, (String)sql.get( i ) );
    }
  }

  /**
   * Replaces the fragment by the single statement.
   */
  public void putOne( String key, String sql )
  {
    // Removing first means a null sql leaves the fragment absent rather than keeping the old
    // statements.
    _frags.remove( key );
    put( key, sql );
  }

  /**
   * @return the statements of the fragment, one a line, or null
   */
  public String get( String key )
  {
    String[] sql = getArray( key );
    if ( sql == null )
    {
      return null;
    }
    StringBuffer b = new StringBuffer();
    for ( int i = 0; i < sql.length; i++ )
    {
      b.append( i > 0 ? "\n" : "" ).append( sql[i] );
    }
    return b.toString();
  }

  public String[] getArray( String key )
  {
    List l = (List)_frags.get( key );
    return l == null ? null : (String[])l.toArray( new String[l.size()] );
  }

  /**
   * @return the statements of the fragment without the closing "/" line
   * that ends PL/SQL in a script, or null
   */
  public String[] getArrayTrimSlash( String key )
  {
    String[] sql = getArray( key );
    for ( int i = 0; sql != null && i < sql.length; i++ )
    {
      String s = sql[i].trim();
      // Statements come back trimmed, with only a trailing slash cut. For example, "END;\n/"
      // becomes "END;". The stored statements are untouched, since getArray returns a new array.
      if ( s.endsWith( "/" ) )
      {
        sql[i] = s.substring( 0, s.length() - 1 ).trim();
      }
    }
    return sql;
  }

  /**
   * Adds the fragments of another Ddl to these.
   */
  public void append( Ddl other )
  {
    if ( other == null )
    {
      return;
    }
    for ( Iterator it = other._frags.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      // Statements go after any already under the same key. other is not changed.
      put( (String)e.getKey(), (List)e.getValue() );
    }
  }

  private List list( String key )
  {
    List l = (List)_frags.get( key );
    if ( l == null )
    {
      l = new ArrayList();
      _frags.put( key, l );
    }
    return l;
  }

  /**
   * @return the statements in the order they run
   */
  public String toString()
  {
    StringBuffer b = new StringBuffer();
    for ( int i = 0; i < s_ddlOrder.length; i++ )
    {
      // Fragments whose key is not in s_ddlOrder are left out of the text.
      String sql = get( s_ddlOrder[i] );
      if ( sql != null )
      {
        b.append( sql ).append( '\n' );
      }
    }
    return b.toString();
  }
}
