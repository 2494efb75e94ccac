package oracle.javatools.db.sql;

/**
 * Queries joined by UNION, UNION ALL, INTERSECT or MINUS. Its select list
 * is that of its first query.
 */
public class SetOperation extends Operation implements SQLQuery
{
  /**
   * Parallel arrays: the code at each index is spelled by the word at that index.
   */
  private static final int[] CODES = { 7, 8, 9, 122 };
  private static final String[] WORDS = { "INTERSECT", "UNION", "MINUS", "UNION ALL" };

  public SetOperation()
  {
    setFunctionFormat( false );
  }

  public SetOperation( int type, SQLFragment[] queries )
  {
    super( type, queries );
    setFunctionFormat( false );
  }

  /**
   * @return whether the SqlOperators code is a set operator
   */
  public static boolean isSetOperator( int type )
  {
    return indexOf( CODES, type ) >= 0;
  }

  public String getOperatorText()
  {
    // Valid only when the operator is one of CODES.
    return WORDS[indexOf( CODES, getOperator() )];
  }

  public SelectObject[] getSelectObjects()
  {
    SQLFragment[] args = getArguments();
    // An empty operation, or one whose first argument is not a query, has an empty select list.
    return args.length > 0 && args[0] instanceof SQLQuery ? ( (SQLQuery)args[0] ).getSelectObjects()
                                                          : new SelectObject[0];
  }

  public Object copyTo( Object target )
  {
    SetOperation copy = target != null ? (SetOperation)target : new SetOperation();
    copyToImpl( copy );
    return copy;
  }
}
