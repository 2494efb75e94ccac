/*
 * Ties a rule to its relation with an enabled flag; subclasses supply internalCopy, and both
 * copyTo and copyToImpl route through internalCopyImpl with the constraint's own relation.
 */
package oracle.javatools.db;

/**
 * A rule on the rows of a relation.
 */
public abstract class Constraint extends AbstractDBObject
{
  public static final String TYPE = "CONSTRAINT";

  private Relation _relation;
  /**
   * New constraints start enabled.
   */
  private boolean _enabled = true;

  protected Constraint()
  {
    super();
  }

  protected Constraint( String name, Relation relation )
  {
    super( name );
    _relation = relation;
  }

  public String getType()
  {
    return TYPE;
  }

  public abstract String getConstraintType();

  public DBObject getParent()
  {
    return _relation;
  }

  public Relation getRelation()
  {
    return _relation;
  }

  public void setRelation( Relation relation )
  {
    _relation = relation;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled( boolean enabled )
  {
    _enabled = enabled;
  }

  /**
   * Copies this constraint into c (or a new constraint) for the relation r.
   */
  abstract Constraint internalCopy( Constraint c, Relation r );

  protected void internalCopyImpl( Constraint copy, Relation r )
  {
    super.copyToImpl( copy );
    // The copy is attached to r, which may differ from this constraint's relation.
    copy._relation = r;
    copy._enabled = _enabled;
  }

  public Object copyTo( Object target )
  {
    // The target must be a Constraint or null; any other type fails the cast.
    return internalCopy( (Constraint)target, _relation );
  }

  protected void copyToImpl( Constraint copy )
  {
    internalCopyImpl( copy, _relation );
  }

  protected boolean equalsImpl( Constraint other )
  {
    return super.equalsImpl( other ) && _enabled == other._enabled;
  }
}
