package oracle.javatools.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of named properties held in a map.
 */
public class DynamicPropertySetImpl implements Copyable
{
  private Map _props = new HashMap();

  public Map getProperties()
  {
    // This is the live map, so changes made through it change this set.
    return _props;
  }

  public Object getProperty( String key )
  {
    return _props.get( key );
  }

  public Object getProperty( String key, Object defaultValue )
  {
    // A key mapped to null gives null, not the default, since containsKey decides.
    return _props.containsKey( key ) ? _props.get( key ) : defaultValue;
  }

  /**
   * Adds the given properties to those already held.
   */
  public void setProperties( Map properties )
  {
    // Keys already held are overwritten, and keys absent from properties are kept.
    _props.putAll( properties );
  }

  public void setProperty( String key, Object value )
  {
    _props.put( key, value );
  }

  /**
   * Copies the properties into target, or a new set; Copyable values are
   * copied too.
   */
  public Object copyTo( Object target )
  {
    DynamicPropertySetImpl copy = target != null ? (DynamicPropertySetImpl)target
                                                 : new DynamicPropertySetImpl();
    // The copy gets a fresh map, so the two sets never share one map.
    copy._props = new HashMap();
    ModelUtil.deepCopy( _props, copy._props );
    return copy;
  }

  public boolean equals( Object o )
  {
    return o instanceof DynamicPropertySetImpl && _props.equals( ( (DynamicPropertySetImpl)o )._props );
  }

  public int hashCode()
  {
    return _props.hashCode();
  }
}
