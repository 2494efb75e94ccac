package oracle.javatools.db.sql;

/**
 * An item of the FROM list: an expression with an optional alias.
 */
public class FromObject extends AbstractAliasFragment
{
  /**
   * Passing this type to the owned-objects lookup selects FROM items by getType.
   */
  public static final String TYPE = "FromObject";

  public FromObject()
  {
    super();
  }

  public FromObject( SQLFragment exp, String alias )
  {
    super( exp, alias );
  }

  /**
   * A join has no alias.
   */
  public boolean canHaveAlias()
  {
    return !( getExpression() instanceof JoinObject );
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    FromObject copy = target != null ? (FromObject)target : new FromObject();
    copyToImpl( copy );

    return copy;
  }

  public boolean equals( Object obj )
  {
    // Equality rests on the base alias and expression state alone.
    return obj instanceof FromObject && equalsImpl( (FromObject)obj );
  }
}
