package oracle.javatools.marshal.xml;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * A bean property of an object, read and written by reflection.
 */
public class PropertyInfo
{
  private final PropertyDescriptor m_desc;

  /**
   * PropertyIterator makes these only for properties that have both a getter and a setter.
   */
  PropertyInfo( PropertyDescriptor desc )
  {
    m_desc = desc;
  }

  /**
   * @return the name under which the property is stored
   */
  public String getXMLName()
  {
    return m_desc.getName();
  }

  public Object getPropertyValue( Object obj )
    throws IllegalAccessException, InvocationTargetException
  {
    // An exception thrown by the getter comes back wrapped in InvocationTargetException.
    return m_desc.getReadMethod().invoke( obj );
  }

  public void setPropertyValue( Object obj, Object value )
    throws IllegalAccessException, InvocationTargetException
  {
    // The value must suit the setter's parameter. A null for a primitive parameter fails with
    // IllegalArgumentException.
    m_desc.getWriteMethod().invoke( obj, value );
  }
}
