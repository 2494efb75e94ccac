/*
 * Models a join of two FROM objects with an optional condition, a join-type word and a NATURAL
 * flag. The left, right and condition setters pass the old and new values to changeParent before
 * storing. Rendering, owned-object lookup, copying and equality all read these same five fields.
 */
package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.util.ModelUtil;

/**
 * A join of two FROM objects: "left [NATURAL] type JOIN right condition".
 */
public class JoinObject extends AbstractSQLFragment
{
  private FromObject m_left;
  private FromObject m_right;
  private JoinCondition m_condition;
  /**
   * Defaults to INNER, so a new join renders as an inner join until setJoinType is called.
   */
  private String m_joinType = "INNER";
  private boolean m_natural;

  public FromObject getLeftExpression()
  {
    return m_left;
  }

  public void setLeftExpression( FromObject left )
  {
    changeParent( m_left, left );
    m_left = left;
  }

  public FromObject getRightExpression()
  {
    return m_right;
  }

  public void setRightExpression( FromObject right )
  {
    changeParent( m_right, right );
    m_right = right;
  }

  public JoinCondition getCondition()
  {
    return m_condition;
  }

  public void setCondition( JoinCondition condition )
  {
    changeParent( m_condition, condition );
    m_condition = condition;
  }

  /**
   * @param joinType INNER, LEFT, RIGHT, FULL or CROSS
   */
  public void setJoinType( String joinType )
  {
    // The value is written into the SQL text exactly as given; it is not checked against the
    // listed words.
    m_joinType = joinType;
  }

  public String getJoinType()
  {
    return m_joinType;
  }

  public void setNatural( boolean natural )
  {
    m_natural = natural;
  }

  public boolean isNatural()
  {
    return m_natural;
  }

  public String getSQLText()
  {
    StringBuffer b = new StringBuffer();
    // The left side ends with NEWLINE, so the join keywords start on a new line.
    b.append( getTextOrNull( m_left ) ).append( NEWLINE );
    if ( m_natural )
    {
      b.append( "NATURAL " );
    }
    // For left EMP, right DEPT, type LEFT and the natural flag set, the text is EMP, then NEWLINE,
    // then "NATURAL LEFT JOIN DEPT".
    b.append( m_joinType ).append( " JOIN " ).append( getTextOrNull( m_right ) );
    if ( m_condition != null )
    {
      // The condition writes its own keyword; an OnJoinCondition, for instance, puts "ON " before
      // its text.
      b.append( SPACE ).append( m_condition.getSQLText() );
    }
    return b.toString();
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    // A null type or "SQLFragment" accepts every child; any other type accepts only children whose
    // getType equals it.
    boolean all = type == null || type.equals( "SQLFragment" );
    if ( m_left != null && ( all || type.equals( m_left.getType() ) ) )
    {
      c.add( m_left );
    }
    if ( m_right != null && ( all || type.equals( m_right.getType() ) ) )
    {
      c.add( m_right );
    }
    if ( m_condition != null && ( all || type.equals( m_condition.getType() ) ) )
    {
      c.add( m_condition );
    }
  }

  public Object copyTo( Object target )
  {
    JoinObject copy = target != null ? (JoinObject)target : new JoinObject();
    copyToImpl( copy );
    // Each side and the condition are copied through their own copyTo and attached through the
    // setters, so the copies get the copy as their parent.
    copy.setLeftExpression( m_left == null ? null : (FromObject)m_left.copyTo( null ) );
    copy.setRightExpression( m_right == null ? null : (FromObject)m_right.copyTo( null ) );
    copy.setCondition( m_condition == null ? null : (JoinCondition)m_condition.copyTo( null ) );
    copy.m_joinType = m_joinType;
    copy.m_natural = m_natural;
    return copy;
  }

  public boolean equals( Object obj )
  {
    if ( !( obj instanceof JoinObject ) )
    {
      return false;
    }
    JoinObject o = (JoinObject)obj;
    return equalsImpl( o ) && ModelUtil.areEqual( m_left, o.m_left ) &&
      ModelUtil.areEqual( m_right, o.m_right ) && ModelUtil.areEqual( m_condition, o.m_condition ) &&
      ModelUtil.areEqual( m_joinType, o.m_joinType ) && m_natural == o.m_natural;
  }
}
