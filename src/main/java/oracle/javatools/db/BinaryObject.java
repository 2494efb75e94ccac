/*
 * Holds a schema object's content as a byte array; the accessors first let a pending builder fill
 * the object in, and copies and comparisons go by array content.
 */
package oracle.javatools.db;

import java.util.Arrays;

/**
 * A schema object stored as bytes, such as a Java class.
 */
public abstract class BinaryObject extends AbstractSchemaObject
{
  private byte[] _bytes;

  protected BinaryObject()
  {
    super();
  }

  protected BinaryObject( String name, Schema schema )
  {
    super( name, schema );
  }

  public byte[] getBytes()
  {
    checkInit();
    return _bytes;
  }

  public void setBytes( byte[] bytes )
  {
    checkInit();
    _bytes = bytes;
  }

  protected void copyToImpl( BinaryObject copy )
  {
    super.copyToImpl( copy );
    // Cloning gives the copy its own array, so writing into one object's bytes leaves the other's
    // alone.
    copy._bytes = _bytes == null ? null : _bytes.clone();
  }

  protected boolean equalsImpl( BinaryObject other )
  {
    return super.equalsImpl( other ) && Arrays.equals( _bytes, other._bytes );
  }
}
