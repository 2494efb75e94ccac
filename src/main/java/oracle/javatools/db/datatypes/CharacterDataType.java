/*
 * Predefined character data type whose constructors pass size settings up to PredefinedDataType.
 * The settings are given either as explicit bounds, default size and mandatory flag, or as a
 * single size attribute. Copying and equality stay within CharacterDataType.
 */
package oracle.javatools.db.datatypes;

/**
 * A character data type, sized in the given range.
 */
public class CharacterDataType extends PredefinedDataType
{
  public CharacterDataType()
  {
    super();
  }

  public CharacterDataType( int domain, String name )
  {
    super( domain, name );
  }

  /**
   * A type whose size is not declared but lies in the given range.
   */
  public CharacterDataType( int domain, String name, long minSize, long maxSize )
  {
    // The name doubles as the definition, and the range becomes a size attribute. For example,
    // minSize 1 and maxSize 4000 give a "size" attribute bounded by 1 and 4000.
    super( domain, name, name, new DataTypeAttribute[] { new DataTypeAttribute( "size", minSize, maxSize ) } );
  }

  public CharacterDataType( int domain, String name, String definition, DataTypeAttribute[] attributes )
  {
    super( domain, name, definition, attributes );
  }

  public CharacterDataType( int domain, String name, String definition, long minSize, long maxSize,
                       long defaultSize, boolean isSizeMandatory, DataTypeAttribute[] attributes )
  {
    super( domain, name, definition, minSize, maxSize, defaultSize, isSizeMandatory, attributes );
  }

  public Object copyTo( Object target )
  {
    // A null target gets a fresh CharacterDataType.
    CharacterDataType copy = target != null ? (CharacterDataType)target : new CharacterDataType();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object obj )
  {
    // A BinaryDataType with the same fields is not equal, because the instanceof check requires a
    // CharacterDataType.
    return obj instanceof CharacterDataType && equalsImpl( (CharacterDataType)obj );
  }
}
