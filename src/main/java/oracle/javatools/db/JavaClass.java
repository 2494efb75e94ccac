/*
 * Java class stored in the database as a BinaryObject of type JAVA CLASS. copyTo fills the given
 * JavaClass or a new one, and equality requires a JavaClass.
 */
package oracle.javatools.db;

/**
 * A compiled Java class stored in the database.
 */
public class JavaClass extends BinaryObject
{
  public static final String TYPE = "JAVA CLASS";

  public JavaClass()
  {
    super();
  }

  public JavaClass( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    JavaClass copy = ( target != null ) ? (JavaClass)target : new JavaClass();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof JavaClass ) && equalsImpl( (JavaClass)target );
  }
}
