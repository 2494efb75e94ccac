package oracle.javatools.db;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.javatools.marshal.TransientMarker;

/**
 * The bean properties of an object, for comparing and updating it. Simple
 * properties are listed by keySet(), lists of owned objects (such as
 * "columns") by childKeySet(). Properties that lead back to the owner, the
 * ID, and getters declaring TransientMarker are left out. set() writes
 * through to the object's setter.
 */
public class Properties
{
  /**
   * Back references, identity and the class are skipped, so comparing two objects never walks up
   * to their owners or compares IDs.
   */
  private static final List SKIPPED = Arrays.asList( new String[] {
    "ID", "parent", "ownedObjects", "referenceIDs", "class", "relation", "table", "specPlSql" } );

  private final Object _bean;
  private final Map _descs = new HashMap();
  /**
   * TreeSets keep the keys sorted by name, so iteration order is stable from run to run.
   */
  private final Set _keys = new TreeSet();
  private final Set _childKeys = new TreeSet();

  public Properties( Object bean )
  {
    _bean = bean;
    // A null bean leaves both key sets empty; get then returns null and set does nothing.
    if ( bean == null )
    {
      return;
    }
    PropertyDescriptor[] pds;
    try
    {
      pds = Introspector.getBeanInfo( bean.getClass() ).getPropertyDescriptors();
    }
    catch ( IntrospectionException e )
    {
      // The introspection failure is rethrown as a bad argument, carrying only its message.
      throw new IllegalArgumentException( e.getMessage() );
    }
    for ( int i = 0; i < pds.length; i++ )
    {
      Method read = pds[i].getReadMethod();
      // Write-only properties are skipped because there is nothing to read for a comparison.
      if ( read == null || SKIPPED.contains( pds[i].getName() ) || isTransient( read ) )
      {
        continue;
      }
      _descs.put( pds[i].getName(), pds[i] );
      Class type = pds[i].getPropertyType();
      // Only arrays of DBObject, such as columns, count as child lists; a single DBObject value is
      // a simple property.
      if ( type != null && type.isArray() && DBObject.class.isAssignableFrom( type.getComponentType() ) )
      {
        _childKeys.add( pds[i].getName() );
      }
      else
      {
        _keys.add( pds[i].getName() );
      }
    }
  }

  private static boolean isTransient( Method m )
  {
    // A getter is transient when its throws clause declares TransientMarker.
    return Arrays.asList( m.getExceptionTypes() ).contains( TransientMarker.class );
  }

  public Set keySet()
  {
    return _keys;
  }

  public Set childKeySet()
  {
    return _childKeys;
  }

  public boolean containsKey( String name )
  {
    return _keys.contains( name ) || _childKeys.contains( name );
  }

  /**
   * Only the key sets change; the descriptor stays, so get and set still reach the property.
   */
  public void remove( String name )
  {
    _keys.remove( name );
    _childKeys.remove( name );
  }

  public Object get( String name )
  {
    PropertyDescriptor pd = (PropertyDescriptor)_descs.get( name );
    if ( pd == null )
    {
      return null;
    }
    try
    {
      return pd.getReadMethod().invoke( _bean );
    }
    catch ( Exception e )
    {
      // A failed read is logged and returns null, so it looks the same as a property whose value
      // is null.
      DBUtil.logStackTrace( e );
      return null;
    }
  }

  public String getStringVal( String name )
  {
    Object val = get( name );
    return val == null ? null : val.toString();
  }

  /**
   * Sets the property on the object through its setter. A property without
   * a setter is left alone.
   */
  public void set( String name, Object value )
  {
    PropertyDescriptor pd = (PropertyDescriptor)_descs.get( name );
    if ( pd == null || pd.getWriteMethod() == null )
    {
      return;
    }
    try
    {
      pd.getWriteMethod().invoke( _bean, new Object[] { value } );
    }
    catch ( Exception e )
    {
      // A failing setter is logged, and the caller is not told.
      DBUtil.logStackTrace( e );
    }
  }
}
