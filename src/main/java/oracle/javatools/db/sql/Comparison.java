package oracle.javatools.db.sql;

/**
 * A comparison: "a = b", "a LIKE b", "a IS NULL" and the like.
 */
public class Comparison extends Operation
{
  /**
   * CODES and SYMBOLS are parallel and must change together. Code 26 sits at index 6 and gives
   * "LIKE".
   */
  private static final int[] CODES = { 1, 2, 3, 4, 5, 6, 26, 27, 43, 44, 704, 705, 706, 707 };
  private static final String[] SYMBOLS =
    { ">", "<", ">=", "<=", "=", "<>", "LIKE", "NOT LIKE", "IS NULL", "IS NOT NULL", "BETWEEN", "IN",
      "NOT BETWEEN", "NOT IN" };

  public Comparison()
  {
    setFunctionFormat( false );
  }

  /**
   * @param args the left operand, then the right one (none for IS [NOT] NULL, the bounds for
   * [NOT] BETWEEN, the list or the subquery for [NOT] IN)
   */
  public Comparison( int type, SQLFragment[] args )
  {
    super( type, args );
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
    SQLFragment[] args = getArguments();
    // With one argument the symbol is postfix: "a IS NULL".
    if ( args.length == 1 )
    {
      return getTextOrNull( args[0] ) + SPACE + getOperatorText();
    }
    int op = getOperator();
    // BETWEEN needs three arguments: "a BETWEEN b AND c".
    if ( op == 704 || op == 706 )
    {
      return getTextOrNull( args[0] ) + SPACE + getOperatorText() + SPACE + getTextOrNull( args[1] ) + " AND " +
        getTextOrNull( args[2] );
    }
    if ( op == 705 || op == 707 )
    {
      StringBuffer b = new StringBuffer( getTextOrNull( args[0] ) ).append( SPACE ).append( getOperatorText() );
      // A single subquery is appended by its own text, without parentheses added here.
      if ( args.length == 2 && args[1] instanceof SQLQuery )
      {
        return b.append( SPACE ).append( getTextOrNull( args[1] ) ).toString();
      }
      for ( int i = 1; i < args.length; i++ )
      {
        // A list renders as "a IN (b, c)".
        b.append( i > 1 ? ", " : " (" ).append( getTextOrNull( args[i] ) );
      }
      return b.append( ')' ).toString();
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
