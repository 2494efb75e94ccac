package oracle.javatools.db.sql;

/**
 * The condition of a join.
 */
public interface JoinCondition extends SQLFragment
{
  /**
   * The condition without its keyword, such as the leading ON.
   */
  public String getConditionText();
}
