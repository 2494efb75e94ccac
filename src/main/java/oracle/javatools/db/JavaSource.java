/*
 * Java source kept as a PlSql source object of type JAVA SOURCE. copyTo fills the given JavaSource
 * or a new one, and equality requires a JavaSource.
 */
package oracle.javatools.db;

/**
 * Java source stored in the database.
 */
public class JavaSource extends PlSql
{
  public static final String TYPE = "JAVA SOURCE";

  public JavaSource()
  {
    super();
  }

  public JavaSource( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    JavaSource copy = ( target != null ) ? (JavaSource)target : new JavaSource();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof JavaSource ) && equalsImpl( (JavaSource)target );
  }
}
