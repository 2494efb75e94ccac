package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.util.ModelUtil;

/**
 * The "ON condition" of a join.
 */
public class OnJoinCondition extends AbstractSQLFragment implements JoinCondition
{
  private SQLFragment m_condition;

  public OnJoinCondition()
  {
  }

  public OnJoinCondition( SQLFragment condition )
  {
    setCondition( condition );
  }

  public SQLFragment getCondition()
  {
    return m_condition;
  }

  public void setCondition( SQLFragment condition )
  {
    changeParent( m_condition, condition );
    m_condition = condition;
  }

  public String getConditionText()
  {
    return m_condition == null ? "" : m_condition.getSQLText();
  }

  public String getSQLText()
  {
    return "ON " + getConditionText();
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    if ( m_condition != null &&
         ( type == null || type.equals( "SQLFragment" ) || type.equals( m_condition.getType() ) ) )
    {
      c.add( m_condition );
    }
  }

  public Object copyTo( Object target )
  {
    OnJoinCondition copy = target != null ? (OnJoinCondition)target : new OnJoinCondition();
    copyToImpl( copy );
    copy.setCondition( m_condition == null ? null : (SQLFragment)m_condition.copyTo( null ) );
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof OnJoinCondition && equalsImpl( (OnJoinCondition)obj ) &&
      ModelUtil.areEqual( m_condition, ( (OnJoinCondition)obj ).m_condition );
  }
}
