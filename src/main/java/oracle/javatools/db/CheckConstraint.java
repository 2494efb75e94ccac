/*
 * Adds a condition text to a constraint, carried into copies and compared in equality.
 */
package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * A constraint holding a condition that every row must meet.
 */
public class CheckConstraint extends Constraint
{
  public static final String CONSTRAINT_TYPE = "CheckConstraint";

  private String _condition;

  public CheckConstraint()
  {
    super();
  }

  public String getConstraintType()
  {
    return CONSTRAINT_TYPE;
  }

  public String getCheckCondition()
  {
    return _condition;
  }

  public void setCheckCondition( String condition )
  {
    _condition = condition;
  }

  Constraint internalCopy( Constraint c, Relation r )
  {
    // An existing CheckConstraint target is filled in place; any other target, including null, is
    // replaced by a new instance, so the caller must use the returned object.
    CheckConstraint nc = ( c instanceof CheckConstraint ) ? (CheckConstraint)c : new CheckConstraint();
    internalCopyImpl( nc, r );
    nc._condition = _condition;
    return nc;
  }

  public boolean equals( Object target )
  {
    // The target must be a CheckConstraint before the typed comparison runs; a null target gives
    // false.
    return ( target instanceof CheckConstraint ) && equalsImpl( (CheckConstraint)target );
  }

  protected boolean equalsImpl( CheckConstraint other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( _condition, other._condition );
  }
}
