/*
 * Represents one SELECT list item whose expression and alias handling come from
 * AbstractAliasFragment. It adds only a flag for writing AS before the alias.
 */
package oracle.javatools.db.sql;

/**
 * An item of the SELECT list: an expression with an optional alias.
 */
public class SelectObject extends AbstractAliasFragment
{
  public static final String TYPE = "SelectObject";

  private boolean m_useAs;

  public SelectObject()
  {
    super();
  }

  public SelectObject( SQLFragment exp, String alias )
  {
    super( exp, alias );
  }

  public SelectObject( SQLFragment exp, String alias, boolean useAs )
  {
    super( exp, alias );
    m_useAs = useAs;
  }

  /**
   * Answers the superclass hook with the flag, which stays false unless the three-argument
   * constructor set it.
   */
  protected boolean useAsBeforeAlias()
  {
    return m_useAs;
  }

  public String getType()
  {
    return TYPE;
  }

  public Object copyTo( Object target )
  {
    SelectObject copy = target != null ? (SelectObject)target : new SelectObject();
    copyToImpl( copy );
    copy.m_useAs = m_useAs;
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof SelectObject && equalsImpl( (SelectObject)obj );
  }
}
