/*
 * Stored FUNCTION, a DeclarativePlSql with its own type name. copyTo fills the given Function or a
 * new one, and equality requires the target to be a Function.
 */
package oracle.javatools.db;

/**
 * A stored PL/SQL function, with its declared parameters.
 */
public class Function extends DeclarativePlSql
{
  public static final String TYPE = "FUNCTION";

  public Function()
  {
    super();
  }

  public Function( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    Function copy = ( target != null ) ? (Function)target : new Function();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Function ) && equalsImpl( (Function)target );
  }
}
