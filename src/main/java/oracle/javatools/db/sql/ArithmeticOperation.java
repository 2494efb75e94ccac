package oracle.javatools.db.sql;

/**
 * An arithmetic operation: "a + b", "a - b", "a * b", "a / b" or "-a".
 */
public class ArithmeticOperation extends Operation
{
  private static final int NEGATE = 14;
  private static final String[] SYMBOLS = { "+", "-", "*", "/", "-" };

  public ArithmeticOperation()
  {
    setFunctionFormat( false );
  }

  public ArithmeticOperation( int type, SQLFragment[] args )
  {
    super( type, args );
    setFunctionFormat( false );
  }

  /**
   * @return whether the SqlOperators code is an arithmetic operator
   */
  public static boolean isArithmeticOperation( int type )
  {
    return type >= 10 && type <= NEGATE;
  }

  public String getOperatorText()
  {
    // Codes 10 to 14 index SYMBOLS from 0, so code 12 gives "*" and 14 gives the negation "-".
    return SYMBOLS[getOperator() - 10];
  }

  public String getSQLText()
  {
    // Negation is a prefix on a single argument, "-a", so the infix form from the superclass does
    // not fit.
    if ( getOperator() == NEGATE )
    {
      return "-" + getTextOrNull( getArguments()[0] );
    }
    return super.getSQLText();
  }

  public Object copyTo( Object target )
  {
    ArithmeticOperation copy = target != null ? (ArithmeticOperation)target : new ArithmeticOperation();
    copyToImpl( copy );
    return copy;
  }
}
