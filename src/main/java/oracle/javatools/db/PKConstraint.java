/*
 * Primary key constraint that reuses the unique-constraint behaviour. It differs only in its type
 * string and in keeping copies and equality within PKConstraint.
 */
package oracle.javatools.db;

/**
 * The primary key of a relation.
 */
public class PKConstraint extends UniqueConstraint
{
  public static final String CONSTRAINT_TYPE = "PKConstraint";

  public PKConstraint()
  {
    super();
  }

  public PKConstraint( String name, Relation relation )
  {
    super( name, relation );
  }

  public String getConstraintType()
  {
    return CONSTRAINT_TYPE;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof PKConstraint ) && equalsImpl( (PKConstraint)target );
  }

  /**
   * A null target makes a new PKConstraint, and this constraint's own relation is passed along to
   * the copy.
   */
  public Object copyTo( Object target )
  {
    return internalCopy( (Constraint)target, getRelation() );
  }

  Constraint internalCopy( Constraint c, Relation r )
  {
    // Reuses c when it is already a PKConstraint, else makes a new one, so copying onto another
    // constraint kind gives a fresh object instead of a failed cast.
    PKConstraint nc = ( c instanceof PKConstraint ) ? (PKConstraint)c : new PKConstraint();
    internalCopyImpl( nc, r );
    return nc;
  }
}
