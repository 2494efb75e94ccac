/*
 * Top-level named container that reports the SCHEMA type and has no parent. Copying and equality
 * use only the base object fields.
 */
package oracle.javatools.db;

/**
 * A named container of schema objects.
 */
public class Schema extends AbstractDBObject
{
  public static final String TYPE = "SCHEMA";

  public Schema()
  {
    super();
  }

  public Schema( String name )
  {
    super( name );
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return null;
  }

  public Object copyTo( Object target )
  {
    // A null target gets a fresh Schema; any other target must be a Schema.
    Schema copy = ( target != null ) ? (Schema)target : new Schema();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Schema ) && equalsImpl( (Schema)target );
  }
}
