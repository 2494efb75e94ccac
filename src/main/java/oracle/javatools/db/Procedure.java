/*
 * Stored procedure object that reports the PROCEDURE type. Copying and equality come from
 * DeclarativePlSql through copyToImpl and equalsImpl.
 */
package oracle.javatools.db;

/**
 * A stored PL/SQL procedure, with its declared parameters.
 */
public class Procedure extends DeclarativePlSql
{
  public static final String TYPE = "PROCEDURE";

  public Procedure()
  {
    super();
  }

  public Procedure( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    // A null target gets a fresh Procedure; any other target must be a Procedure or the cast
    // fails.
    Procedure copy = ( target != null ) ? (Procedure)target : new Procedure();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Procedure ) && equalsImpl( (Procedure)target );
  }
}
