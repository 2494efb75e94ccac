package oracle.javatools.db.datatypes;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;

/**
 * Static helpers for data types and their usages.
 */
public final class DataTypeHelper
{
  private DataTypeHelper()
  {
  }

  /**
   * @return the data type the usage's ID resolves to
   */
  public static DataType getDataType( DataTypeUsage usage ) throws DBException
  {
    // A null usage or a null ID gives null, and so does a resolved object that is not a DataType.
    // resolveID may throw DBException.
    if ( usage == null || usage.getDataTypeID() == null )
    {
      return null;
    }
    DBObject dt = usage.getDataTypeID().resolveID();
    return dt instanceof DataType ? (DataType)dt : null;
  }

  public static String getStringAttributeValue( DataTypeUsage usage, String name )
  {
    return toString( usage == null ? null : usage.getAttributeValue( name ) );
  }

  public static Long getLongAttributeValue( DataTypeUsage usage, String name )
  {
    return toLong( usage == null ? null : usage.getAttributeValue( name ) );
  }

  /**
   * @return the value for the attribute, or null if the data type has no
   * such attribute
   */
  public static Long getAttributeValue( Long value, DataType dataType, String name )
  {
    // The value passes only if the type has the attribute. With a null dataType the result is
    // always null.
    return dataType != null && dataType.hasDataTypeAttribute( name ) ? value : null;
  }

  /**
   * @return the label without its mnemonic marker and colon, e.g. "Size"
   * for "&Size:"
   */
  public static String getNameFromLabel( String label )
  {
    if ( label == null )
    {
      return null;
    }
    // Every '&' is removed, then the text is trimmed, then one trailing colon is dropped. For
    // example " &Size: " gives "Size", but "Size :" gives "Size " with the space kept.
    String name = label.replaceAll( "&", "" ).trim();
    return name.endsWith( ":" ) ? name.substring( 0, name.length() - 1 ) : name;
  }

  public static String getNameFromLabel( int labelKey )
  {
    return getNameFromLabel( DBArb.getString( labelKey ) );
  }

  public static String toString( Object value )
  {
    return value == null ? null : value.toString();
  }

  /**
   * @return the value as a Long, or null if it is null or not a number
   */
  public static Long toLong( Object value )
  {
    // A null passes through, and a Long is returned as it is.
    if ( value == null || value instanceof Long )
    {
      return (Long)value;
    }
    if ( value instanceof Number )
    {
      // Other Numbers are truncated: 3.9 gives 3.
      return Long.valueOf( ( (Number)value ).longValue() );
    }
    try
    {
      // Anything else is parsed from its trimmed text: " 42 " gives 42, while "4.2" or "abc" gives
      // null.
      return Long.valueOf( value.toString().trim() );
    }
    catch ( NumberFormatException e )
    {
      return null;
    }
  }
}
