package oracle.javatools.db.sql;

/**
 * An expression with an optional alias, such as a SELECT or FROM item.
 */
public interface AliasFragment extends SQLFragment
{
  public String getAlias();

  public void setAlias( String alias );

  public String getUsableAlias();

  public SQLFragment getExpression();

  public void setExpression( SQLFragment exp );

  /**
   * FromObject answers false when its expression is a join.
   */
  public boolean canHaveAlias();
}
