/*
 * Predefined binary data type whose constructors pass size settings up to PredefinedDataType. The
 * settings are given either as explicit bounds, default size and mandatory flag, or as a single
 * size attribute. Copying and equality stay within BinaryDataType.
 */
package oracle.javatools.db.datatypes;

/**
 * A binary data type, sized in the given range.
 */
public class BinaryDataType extends PredefinedDataType
{
  public BinaryDataType()
  {
    super();
  }

  public BinaryDataType( int domain, String name )
  {
    super( domain, name );
  }

  /**
   * A type whose size is not declared but lies in the given range.
   */
  public BinaryDataType( int domain, String name, long minSize, long maxSize )
  {
    // The name doubles as the definition, and the range becomes a size attribute. For example,
    // minSize 1 and maxSize 2000 give a "size" attribute bounded by 1 and 2000.
    super( domain, name, name, new DataTypeAttribute[] { new DataTypeAttribute( "size", minSize, maxSize ) } );
  }

  public BinaryDataType( int domain, String name, String definition, DataTypeAttribute[] attributes )
  {
    super( domain, name, definition, attributes );
  }

  public BinaryDataType( int domain, String name, String definition, long minSize, long maxSize,
                       long defaultSize, boolean isSizeMandatory, DataTypeAttribute[] attributes )
  {
    super( domain, name, definition, minSize, maxSize, defaultSize, isSizeMandatory, attributes );
  }

  public Object copyTo( Object target )
  {
    // A null target gets a fresh BinaryDataType.
    BinaryDataType copy = target != null ? (BinaryDataType)target : new BinaryDataType();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object obj )
  {
    // A CharacterDataType with the same fields is not equal, because the instanceof check requires
    // a BinaryDataType.
    return obj instanceof BinaryDataType && equalsImpl( (BinaryDataType)obj );
  }
}
