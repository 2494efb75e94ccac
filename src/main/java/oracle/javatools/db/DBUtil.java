package oracle.javatools.db;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.util.Log;

/**
 * Static helpers of the database model: logs, names and object lookups.
 */
public final class DBUtil
{
  private static final Log LOG = new Log( "db" );
  private static final Log SQL_LOG = new Log( "db.sql" );

  private DBUtil()
  {
  }

  public static Log getLog()
  {
    return LOG;
  }

  public static Log getSQLLog()
  {
    return SQL_LOG;
  }

  /**
   * The Throwable only records the current call stack; it is never thrown.
   */
  public static void logStackTrace()
  {
    logStackTrace( new Throwable() );
  }

  public static void logStackTrace( Throwable t )
  {
    // The stack text is built only when the log is on. A null throwable logs nothing.
    if ( LOG.isEnabled() && t != null )
    {
      StringWriter sw = new StringWriter();
      t.printStackTrace( new PrintWriter( sw ) );
      LOG.trace( sw.toString() );
    }
  }

  public static String getFullyQualifiedName( DBObject obj )
  {
    return getFullyQualifiedName( obj, true );
  }

  /**
   * @return the names of the object and its parents joined by dots, from the
   * schema (only if includeSchema) down to the object
   */
  public static String getFullyQualifiedName( DBObject obj, boolean includeSchema )
  {
    if ( obj == null )
    {
      return null;
    }
    // String.valueOf turns a null name into the text "null" instead of failing.
    StringBuffer b = new StringBuffer( String.valueOf( obj.getName() ) );
    DBObject parent = obj.getParent();
    Schema schema = ( obj instanceof SchemaObject ) ? ( (SchemaObject)obj ).getSchema() : null;
    // Puts each parent name in front of the text. For example, column C of table T in schema S
    // gives T.C here, and S.T.C once the schema is added.
    while ( parent != null && !( parent instanceof Schema ) )
    {
      b.insert( 0, '.' ).insert( 0, parent.getName() );
      if ( parent instanceof SchemaObject )
      {
        schema = ( (SchemaObject)parent ).getSchema();
      }
      parent = parent.getParent();
    }
    // A Schema parent wins over the schema the object itself reports.
    if ( parent instanceof Schema )
    {
      schema = (Schema)parent;
    }
    // A null or empty schema name adds no leading dot.
    if ( includeSchema && schema != null && schema.getName() != null && schema.getName().length() > 0 )
    {
      b.insert( 0, '.' ).insert( 0, schema.getName() );
    }
    return b.toString();
  }

  public static String getUniqueName( Collection names, String base )
  {
    return getUniqueName( names, base, true );
  }

  /**
   * @return base if no name in names equals it, else base followed by the
   * lowest number from 1 up that makes it unique
   */
  public static String getUniqueName( Collection names, String base, boolean caseSensitive )
  {
    String name = base;
    // Tries base, then base1, base2 and so on. For example, with EMP and EMP1 taken, the result is
    // EMP2.
    for ( int i = 1; contains( names, name, caseSensitive ); i++ )
    {
      name = base + i;
    }
    return name;
  }

  private static boolean contains( Collection names, String name, boolean caseSensitive )
  {
    for ( Iterator it = names.iterator(); it.hasNext(); )
    {
      String n = (String)it.next();
      // Null entries are skipped. Every other element must be a String or the cast fails.
      if ( n != null && ( caseSensitive ? n.equals( name ) : n.equalsIgnoreCase( name ) ) )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Puts the name in quotes, doubling each quote inside it.
   */
  public static String quoteName( String name, String quote )
  {
    StringBuffer b = new StringBuffer( quote );
    int start = 0;
    // Each quote inside is written twice, and start moves past the whole quote. For example, a"b
    // with quote " gives "a""b".
    for ( int idx = name.indexOf( quote ); idx >= 0; idx = name.indexOf( quote, start ) )
    {
      b.append( name.substring( start, idx ) ).append( quote ).append( quote );
      start = idx + quote.length();
    }
    return b.append( name.substring( start ) ).append( quote ).toString();
  }

  public static Schema getSchema( DBObject obj )
  {
    for ( DBObject o = obj; o != null; o = o.getParent() )
    {
      if ( o instanceof Schema )
      {
        return (Schema)o;
      }
      // A schema object that knows its schema ends the walk; one with a null schema leaves it to
      // its parents.
      if ( o instanceof SchemaObject && ( (SchemaObject)o ).getSchema() != null )
      {
        return ( (SchemaObject)o ).getSchema();
      }
    }
    return null;
  }

  public static SchemaObject getSchemaObject( DBObject obj )
  {
    for ( DBObject o = obj; o != null; o = o.getParent() )
    {
      if ( o instanceof SchemaObject )
      {
        return (SchemaObject)o;
      }
    }
    return null;
  }

  /**
   * @return true if the ID does not resolve to an object
   */
  public static boolean isDangling( DBObjectID id )
  {
    try
    {
      // A null ID, an ID that resolves to nothing and one whose lookup throws all count as
      // dangling.
      return id == null || id.resolveID() == null;
    }
    catch ( DBException dbe )
    {
      return true;
    }
  }

  /**
   * Copies upd into orig and gives orig and its owned objects the IDs of upd
   * and its owned objects.
   */
  public static void updateObjectAndIDs( DBObject orig, DBObject upd )
  {
    // Copying first means the IDs are set on the owned objects orig holds after the copy.
    upd.copyTo( orig );
    copyIDs( orig, upd );
  }

  private static void copyIDs( DBObject orig, DBObject upd )
  {
    orig.setID( upd.getID() );
    DBObject[] a = orig.getOwnedObjects();
    DBObject[] b = upd.getOwnedObjects();
    // Owned objects are paired by position. When the counts differ, the extra ones keep their IDs.
    for ( int i = 0; i < a.length && i < b.length; i++ )
    {
      copyIDs( a[i], b[i] );
    }
  }

  public static SchemaObject[] stripNulls( SchemaObject[] objs )
  {
    List l = new ArrayList();
    for ( int i = 0; i < objs.length; i++ )
    {
      if ( objs[i] != null )
      {
        l.add( objs[i] );
      }
    }
    // The result can be shorter than objs, and is empty if every entry is null.
    return (SchemaObject[])l.toArray( new SchemaObject[l.size()] );
  }

  /**
   * @return for each object, the object as the provider holds it, or null
   */
  public static SchemaObject[] getProviderDefinitions( SchemaObject[] objs, DBObjectProvider pro )
  {
    // An entry stays null when its lookup throws, so positions in defs still match objs.
    SchemaObject[] defs = new SchemaObject[objs.length];
    for ( int i = 0; i < objs.length; i++ )
    {
      try
      {
        defs[i] = pro.getObject( objs[i].getType(), objs[i].getSchema(), objs[i].getName() );
      }
      catch ( DBException dbe )
      {
        logStackTrace( dbe );
      }
    }
    return defs;
  }
}
