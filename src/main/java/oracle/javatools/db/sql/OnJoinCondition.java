/*
 * Renders a WhereObject condition with an "ON " prefix, for use as a join condition.
 */
package oracle.javatools.db.sql;

/**
 * The "ON condition" of a join.
 */
public class OnJoinCondition extends WhereObject implements JoinCondition
{
  public OnJoinCondition()
  {
  }

  public OnJoinCondition( SQLFragment condition )
  {
    super( condition );
  }

  public String getConditionText()
  {
    return super.getSQLText();
  }

  public String getSQLText()
  {
    return "ON " + getConditionText();
  }

  public Object copyTo( Object target )
  {
    // Passing a new OnJoinCondition when no target is given makes WhereObject's copy produce this
    // subclass.
    return super.copyTo( target != null ? target : new OnJoinCondition() );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof OnJoinCondition && super.equals( obj );
  }
}
