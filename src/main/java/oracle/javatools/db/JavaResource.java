/*
 * Java resource stored in the database as a BinaryObject of type JAVA RESOURCE. copyTo fills the
 * given JavaResource or a new one, and equality requires a JavaResource.
 */
package oracle.javatools.db;

/**
 * A Java resource file stored in the database.
 */
public class JavaResource extends BinaryObject
{
  public static final String TYPE = "JAVA RESOURCE";

  public JavaResource()
  {
    super();
  }

  public JavaResource( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    JavaResource copy = ( target != null ) ? (JavaResource)target : new JavaResource();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof JavaResource ) && equalsImpl( (JavaResource)target );
  }
}
