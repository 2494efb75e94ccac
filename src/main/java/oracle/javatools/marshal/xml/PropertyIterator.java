/*
 * Collects the JavaBeans properties of the object's class that have both a getter and a setter,
 * wrapping each in a PropertyInfo when the iterator is constructed. It then hands them out in the
 * order the Introspector reported them, through hasNext() and next().
 */
package oracle.javatools.marshal.xml;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Iterates over the properties of an object that can be both read and
 * written.
 */
public class PropertyIterator
{
  private final List m_props = new ArrayList();
  private int m_next;

  public PropertyIterator( Object obj )
  {
    try
    {
      PropertyDescriptor[] pds = Introspector.getBeanInfo( obj.getClass() ).getPropertyDescriptors();
      for ( int i = 0; i < pds.length; i++ )
      {
        // Read-only properties, such as the "class" property that comes from getClass(), are
        // dropped because they have no setter.
        if ( pds[i].getReadMethod() != null && pds[i].getWriteMethod() != null )
        {
          m_props.add( new PropertyInfo( pds[i] ) );
        }
      }
    }
    catch ( IntrospectionException e )
    {
      // A failed introspection becomes an unchecked exception that keeps only the message.
      throw new IllegalArgumentException( e.getMessage() );
    }
  }

  public boolean hasNext()
  {
    return m_next < m_props.size();
  }

  public PropertyInfo next()
  {
    // There is no bounds check here; calling past the end throws IndexOutOfBoundsException from
    // ArrayList.get.
    return (PropertyInfo)m_props.get( m_next++ );
  }
}
