/*
 * Models a CASE expression with an optional operand, an ordered array of WHEN/THEN pairs and an
 * optional ELSE, and writes them out as one line of SQL. Every part gets this statement as parent,
 * is listed by getOwnedObjectsImpl, is deep-copied by copyTo and is compared part by part in
 * equals.
 */
package oracle.javatools.db.sql;

import java.util.Arrays;
import java.util.Collection;

import oracle.javatools.util.ModelUtil;

/**
 * "CASE [exp] WHEN w THEN t ... [ELSE e] END".
 */
public class CaseStatement extends AbstractSQLFragment
{
  /**
   * One WHEN ... THEN ... branch.
   */
  public static class WhenThen
  {
    private final SQLFragment m_when;
    private final SQLFragment m_then;

    public WhenThen( SQLFragment when, SQLFragment then )
    {
      m_when = when;
      m_then = then;
    }

    public SQLFragment getWhen()
    {
      return m_when;
    }

    public SQLFragment getThen()
    {
      return m_then;
    }

    public boolean equals( Object o )
    {
      return o instanceof WhenThen && ModelUtil.areEqual( m_when, ( (WhenThen)o ).m_when ) &&
        ModelUtil.areEqual( m_then, ( (WhenThen)o ).m_then );
    }

    /**
     * A constant hash keeps equal pairs with equal hashes, since equals compares the parts by
     * value.
     */
    public int hashCode()
    {
      return 17;
    }
  }

  private SQLFragment m_exp;
  private WhenThen[] m_whenThens;
  private SQLFragment m_else;

  public CaseStatement()
  {
    m_whenThens = new WhenThen[0];
  }

  /**
   * The given array is kept, not copied. Each WHEN and THEN fragment has its parent set, so none
   * of them may be null, while exp and elseExp may be null.
   */
  public CaseStatement( SQLFragment exp, WhenThen[] whenThens, SQLFragment elseExp )
  {
    m_exp = exp;
    m_whenThens = whenThens == null ? new WhenThen[0] : whenThens;
    m_else = elseExp;
    for ( int i = 0; i < m_whenThens.length; i++ )
    {
      m_whenThens[i].m_when.setParent( this );
      m_whenThens[i].m_then.setParent( this );
    }
    changeParent( null, exp );
    changeParent( null, elseExp );
  }

  /**
   * Example: operand x, one pair (1, 'A') and else 'B' give "CASE x WHEN 1 THEN 'A' ELSE 'B' END".
   * Without an operand the text starts "CASE WHEN".
   */
  public String getSQLText()
  {
    StringBuffer b = new StringBuffer( "CASE" );
    if ( m_exp != null )
    {
      b.append( SPACE ).append( getTextOrNull( m_exp ) );
    }
    for ( int i = 0; i < m_whenThens.length; i++ )
    {
      b.append( " WHEN " ).append( getTextOrNull( m_whenThens[i].m_when ) );
      b.append( " THEN " ).append( getTextOrNull( m_whenThens[i].m_then ) );
    }
    if ( m_else != null )
    {
      b.append( " ELSE " ).append( getTextOrNull( m_else ) );
    }
    return b.append( " END" ).toString();
  }

  /**
   * Parts are added only for a null or "SQLFragment" type, in text order.
   */
  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    if ( type == null || type.equals( "SQLFragment" ) )
    {
      if ( m_exp != null )
      {
        c.add( m_exp );
      }
      for ( int i = 0; i < m_whenThens.length; i++ )
      {
        c.add( m_whenThens[i].m_when );
        c.add( m_whenThens[i].m_then );
      }
      if ( m_else != null )
      {
        c.add( m_else );
      }
    }
  }

  /**
   * Every part is copied with copyTo(null) and reparented to the copy. Pairs are rebuilt because
   * their fields are final.
   */
  public Object copyTo( Object target )
  {
    CaseStatement copy = target != null ? (CaseStatement)target : new CaseStatement();
    copyToImpl( copy );
    copy.m_exp = copy( m_exp, copy );
    copy.m_else = copy( m_else, copy );
    copy.m_whenThens = new WhenThen[m_whenThens.length];
    for ( int i = 0; i < m_whenThens.length; i++ )
    {
      copy.m_whenThens[i] = new WhenThen( copy( m_whenThens[i].m_when, copy ), copy( m_whenThens[i].m_then, copy ) );
    }
    return copy;
  }

  private static SQLFragment copy( SQLFragment frag, CaseStatement parent )
  {
    SQLFragment copy = frag == null ? null : (SQLFragment)frag.copyTo( null );
    if ( copy != null )
    {
      copy.setParent( parent );
    }
    return copy;
  }

  /**
   * Arrays.equals compares the pairs in order, so the same branches in a different order are not
   * equal.
   */
  public boolean equals( Object obj )
  {
    if ( !( obj instanceof CaseStatement ) )
    {
      return false;
    }
    CaseStatement o = (CaseStatement)obj;
    return equalsImpl( o ) && ModelUtil.areEqual( m_exp, o.m_exp ) && ModelUtil.areEqual( m_else, o.m_else ) &&
      Arrays.equals( m_whenThens, o.m_whenThens );
  }
}
