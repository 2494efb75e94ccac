package oracle.javatools.db.sql;

/**
 * A comparison: "a = b", "a LIKE b", "a IS NULL" and the like.
 */
public class Comparison extends Operation
{
  private static final int[] CODES = { 1, 2, 3, 4, 5, 6, 26, 27, 43, 44 };
  private static final String[] SYMBOLS =
    { ">", "<", ">=", "<=", "=", "<>", "LIKE", "NOT LIKE", "IS NULL", "IS NOT NULL" };

  public Comparison()
  {
    setFunctionFormat( false );
  }

  /**
   * @param right the right operand, null for IS [NOT] NULL
   */
  public Comparison( SQLFragment left, int type, SQLFragment right )
  {
    super( type, right == null ? new SQLFragment[] { left } : new SQLFragment[] { left, right } );
    setFunctionFormat( false );
  }

  /**
   * @return whether the SqlOperators code is a comparison
   */
  public static boolean isComparator( int type )
  {
    return indexOf( CODES, type ) >= 0;
  }

  public String getOperatorText()
  {
    return SYMBOLS[indexOf( CODES, getOperator() )];
  }

  public String getSQLText()
  {
    if ( getArgumentCount() == 1 )
    {
      return getTextOrNull( getArguments()[0] ) + SPACE + getOperatorText();
    }
    return super.getSQLText();
  }

  public Object copyTo( Object target )
  {
    Comparison copy = target != null ? (Comparison)target : new Comparison();
    copyToImpl( copy );
    return copy;
  }
}
