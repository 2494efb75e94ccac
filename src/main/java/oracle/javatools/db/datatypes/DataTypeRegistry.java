package oracle.javatools.db.datatypes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Holds the data types of each kind of provider, keyed by the provider
 * class. A provider class registers a Registerer when it is initialized,
 * which is run when its types are first asked for. A provider class without
 * a type of the given name uses the types of its superclass. Every type held
 * gets an ID that resolves to it.
 */
public final class DataTypeRegistry
{
  /**
   * Registers the data types of one kind of provider.
   */
  public static abstract class Registerer
  {
    /**
     * Runs at most once per provider class, before registerComplexTypes, the first time that
     * class's types are looked up.
     */
    protected void registerDataTypes( DataTypeRegistry dtr )
    {
    }

    protected void registerComplexTypes( DataTypeRegistry dtr )
    {
    }

    /**
     * @return whether the complex types registered for the superclasses of
     * the provider class are found for it too
     */
    protected boolean includeSuperclassComplexTypes()
    {
      return true;
    }
  }

  private static final DataTypeRegistry s_instance = new DataTypeRegistry();

  private final Map m_registerers = new HashMap();
  /**
   * Holds the provider classes whose complex type search stops at themselves. Only the keys
   * matter.
   */
  private final Map m_noSuperComplex = new HashMap();
  private final Map m_types = new HashMap();
  private final Map m_complexTypes = new HashMap();
  private final Map m_userTypes = new HashMap();
  /**
   * An identity map, so a synonym is found only by the very instance registered, whatever equals
   * the types define.
   */
  private final Map m_synonyms = new IdentityHashMap();
  private DataType[] m_ansiTypes;

  private DataTypeRegistry()
  {
  }

  public static DataTypeRegistry getInstance()
  {
    return s_instance;
  }

  /**
   * Replaces any Registerer still pending for the class. If one has already run, the new one runs
   * on the next lookup.
   */
  public synchronized void registerProvider( Registerer registerer, Class provider )
  {
    m_registerers.put( provider, registerer );
  }

  public void registerDataType( DataType type, Class provider )
  {
    registerDataType( type, provider, null );
  }

  /**
   * @param ansi the ANSI type this type corresponds to, or null
   */
  public synchronized void registerDataType( DataType type, Class provider, DataType ansi )
  {
    // A type keeps an ID it already has. A later type with the same name, in any case, replaces
    // the earlier one for this provider.
    giveID( type );
    typesOf( provider ).put( key( type.getName() ), type );
  }

  /**
   * Registers another name for a data type of the provider.
   */
  public synchronized void registerSynonym( String name, DataType base, Class provider )
  {
    // A copy of base under the new name becomes the synonym; base itself is not registered again
    // here.
    DataType syn = (DataType)base.copyTo( null );
    syn.setName( name );
    registerSynonym( syn, base, provider );
  }

  /**
   * Registers a data type that stands for another one.
   */
  public synchronized void registerSynonym( DataType synonym, DataType base, Class provider )
  {
    giveID( synonym );
    m_synonyms.put( synonym, base );
    typesOf( provider ).put( key( synonym.getName() ), synonym );
  }

  public synchronized void registerComplexType( ObjectType type, Class provider )
  {
    // Kept in registration order without keys, so duplicates stay and the first match wins in
    // findComplexType.
    List l = (List)m_complexTypes.get( provider );
    if ( l == null )
    {
      l = new ArrayList();
      m_complexTypes.put( provider, l );
    }
    l.add( type );
  }

  /**
   * @return the ANSI types of JdbcDatabase, the types of a generic JDBC
   * database
   */
  public synchronized DataType[] getAnsiTypes()
  {
    // Built once from the public static ANSI_ fields of JdbcDatabase, including inherited ones
    // since getFields is used. Later calls reuse the cached array.
    if ( m_ansiTypes == null )
    {
      List l = new ArrayList();
      Field[] fields = JdbcDatabase.class.getFields();
      for ( int i = 0; i < fields.length; i++ )
      {
        if ( Modifier.isStatic( fields[i].getModifiers() ) && fields[i].getName().startsWith( "ANSI_" ) &&
             DataType.class.isAssignableFrom( fields[i].getType() ) )
        {
          try
          {
            DataType dt = (DataType)fields[i].get( null );
            giveID( dt );
            l.add( dt );
          }
          catch ( IllegalAccessException e )
          {
            throw new IllegalStateException( e.getMessage() );
          }
        }
      }
      m_ansiTypes = (DataType[])l.toArray( new DataType[l.size()] );
    }
    // Returns a clone so callers cannot replace or reorder entries of the cached array.
    return m_ansiTypes.clone();
  }

  public DataType findAnsiType( String name )
  {
    DataType[] types = getAnsiTypes();
    for ( int i = 0; i < types.length; i++ )
    {
      // The match ignores case, like key(). A null name matches nothing.
      if ( types[i].getName().equalsIgnoreCase( name ) )
      {
        return types[i];
      }
    }
    return null;
  }

  /**
   * @return the types of the provider class and its superclasses; a type of
   * a subclass hides a type of the same name in a superclass
   */
  public synchronized DataType[] listDataTypes( Class provider )
  {
    Map all = new LinkedHashMap();
    // Walks from the provider up through its superclasses. A key already taken by a subclass skips
    // the superclass's type. The order is the provider's types in registration order, then each
    // superclass's remaining ones.
    for ( Class c = provider; c != null; c = c.getSuperclass() )
    {
      ensureRegistered( c );
      Map types = (Map)m_types.get( c );
      for ( Iterator it = types == null ? null : types.entrySet().iterator(); it != null && it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        if ( !all.containsKey( e.getKey() ) )
        {
          all.put( e.getKey(), e.getValue() );
        }
      }
    }
    return (DataType[])all.values().toArray( new DataType[all.size()] );
  }

  public synchronized DataType findDataType( String name, Class provider )
  {
    // A null name finds nothing. The nearest class holding the key wins, and each class on the way
    // is set up first.
    for ( Class c = provider; c != null && name != null; c = c.getSuperclass() )
    {
      ensureRegistered( c );
      Map types = (Map)m_types.get( c );
      DataType dt = types == null ? null : (DataType)types.get( key( name ) );
      if ( dt != null )
      {
        return dt;
      }
    }
    return null;
  }

  /**
   * @return a type for a name the provider does not know; the same name
   * gives the same type
   */
  public synchronized DataType createUserDataType( String name, Class provider )
  {
    // User types are kept per provider and keyed by the exact name, not upper-cased. They never
    // appear in listDataTypes or findDataType.
    Map users = (Map)m_userTypes.get( provider );
    if ( users == null )
    {
      users = new HashMap();
      m_userTypes.put( provider, users );
    }
    DataType dt = (DataType)users.get( name );
    if ( dt == null )
    {
      dt = new PredefinedDataType( JdbcDatabase.DOMAIN_ALL, name );
      giveID( dt );
      users.put( name, dt );
    }
    return dt;
  }

  public synchronized boolean isSynonymType( DataType type )
  {
    return m_synonyms.containsKey( type );
  }

  /**
   * @return the type a synonym stands for, or the type itself
   */
  public synchronized DataType getBaseType( DataType type )
  {
    DataType base = (DataType)m_synonyms.get( type );
    return base == null ? type : base;
  }

  public synchronized ComplexType findComplexType( String name, String schema, Class provider )
  {
    for ( Class c = provider; c != null; c = c.getSuperclass() )
    {
      ensureRegistered( c );
      List l = (List)m_complexTypes.get( c );
      for ( int i = 0; l != null && i < l.size(); i++ )
      {
        ObjectType t = (ObjectType)l.get( i );
        Schema s = ( (SchemaObject)t ).getSchema();
        // name must not be null, and the name match is case-sensitive. A null schema matches any
        // schema; otherwise a type without a schema never matches.
        if ( name.equals( t.getName() ) && ( schema == null || s != null && schema.equals( s.getName() ) ) )
        {
          return t;
        }
      }
      // Checked after c itself is searched, so a provider that turns off superclass complex types
      // still finds its own.
      if ( m_noSuperComplex.containsKey( c ) )
      {
        break;
      }
    }
    return null;
  }

  private void ensureRegistered( Class provider )
  {
    try
    {
      // a provider class registers its Registerer when it is initialized
      Class.forName( provider.getName(), true, provider.getClassLoader() );
    }
    catch ( ClassNotFoundException e )
    {
      throw new IllegalStateException( e.getMessage() );
    }
    // Removing the Registerer makes it run at most once. It may call back into the registry, which
    // works because every caller already holds the registry lock, which is reentrant.
    Registerer r = (Registerer)m_registerers.remove( provider );
    if ( r != null )
    {
      r.registerDataTypes( this );
      r.registerComplexTypes( this );
      // Asked once, after registering, and the answer is remembered for the class.
      if ( !r.includeSuperclassComplexTypes() )
      {
        m_noSuperComplex.put( provider, Boolean.TRUE );
      }
    }
  }

  private Map typesOf( Class provider )
  {
    Map types = (Map)m_types.get( provider );
    if ( types == null )
    {
      types = new LinkedHashMap();
      m_types.put( provider, types );
    }
    return types;
  }

  private static void giveID( DataType type )
  {
    if ( type.getID() == null )
    {
      type.setID( new DataTypeID( type ) );
    }
  }

  private static String key( String name )
  {
    // Upper-cases in the default locale, which makes lookups case-insensitive. A null name throws
    // NullPointerException.
    return name.toUpperCase();
  }
}
