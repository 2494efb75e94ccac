/*
 * Models an operator code applied to an ordered list of argument fragments, and renders it either
 * as a call or as infix text. setArguments makes the arguments children of this object. Rendering,
 * owned-object lookup, copying and equality read that list together with the operator code and the
 * format fields.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.util.ModelUtil;

/**
 * An operator applied to arguments. The operator is a SqlOperators code.
 * In function format the text is "OP(a, b)", otherwise the arguments are
 * joined by the operator: "a OP b".
 */
public class Operation extends AbstractSQLFragment
{
  private int m_operator;
  private List m_args = new ArrayList();
  /**
   * New operations render in function format until setFunctionFormat(false) is called.
   */
  private boolean m_functionFormat = true;
  private boolean m_commutative;
  /**
   * Used only between arguments in function format.
   */
  private String m_separator = ", ";

  public Operation()
  {
  }

  public Operation( int operator, SQLFragment[] args )
  {
    m_operator = operator;
    setArguments( args );
  }

  public int getOperator()
  {
    return m_operator;
  }

  public void setOperator( int operator )
  {
    m_operator = operator;
  }

  public String getOperatorText()
  {
    // The code is an offset from OPT_base into OPT_words: OPT_base + 3 gives OPT_words[3], and a
    // code outside the table gives null.
    int idx = m_operator - SqlOperators.OPT_base;
    return idx >= 0 && idx < SqlOperators.OPT_words.length ? SqlOperators.OPT_words[idx] : null;
  }

  /**
   * @return the index of the SqlOperators code in codes, or -1
   */
  protected static int indexOf( int[] codes, int type )
  {
    // Linear search that returns the first matching position.
    for ( int i = 0; i < codes.length; i++ )
    {
      if ( codes[i] == type )
      {
        return i;
      }
    }
    return -1;
  }

  public void setFunctionFormat( boolean functionFormat )
  {
    m_functionFormat = functionFormat;
  }

  public boolean isFunctionFormat()
  {
    return m_functionFormat;
  }

  public void setCommutative( boolean commutative )
  {
    m_commutative = commutative;
  }

  public boolean isCommutative()
  {
    return m_commutative;
  }

  /**
   * @param separator the text between the arguments in function format;
   * null for ", "
   */
  public void setSeparator( String separator )
  {
    m_separator = separator;
  }

  public SQLFragment[] getArguments()
  {
    return (SQLFragment[])m_args.toArray( new SQLFragment[m_args.size()] );
  }

  public void setArguments( SQLFragment[] args )
  {
    // The current arguments go to setParents with null while they are still in the list, before it
    // is cleared.
    setParents( m_args, null );
    m_args.clear();
    for ( int i = 0; args != null && i < args.length; i++ )
    {
      m_args.add( args[i] );
      // Null entries stay in the list and count as arguments, but they get no parent.
      if ( args[i] != null )
      {
        args[i].setParent( this );
      }
    }
  }

  public int getArgumentCount()
  {
    return m_args.size();
  }

  public SQLFragment[] getChildren()
  {
    return getArguments();
  }

  public String getSQLText()
  {
    StringBuffer b = new StringBuffer();
    if ( m_functionFormat )
    {
      // A code with no word appends the text null before the parenthesis.
      b.append( getOperatorText() ).append( '(' );
      for ( int i = 0; i < m_args.size(); i++ )
      {
        // Arguments a and b give OP(a, b) with the default separator; a null separator also falls
        // back to ", ".
        b.append( i > 0 ? ( m_separator == null ? ", " : m_separator ) : "" );
        b.append( getTextOrNull( (SQLFragment)m_args.get( i ) ) );
      }
      return b.append( ')' ).toString();
    }
    for ( int i = 0; i < m_args.size(); i++ )
    {
      if ( i > 0 )
      {
        b.append( ' ' ).append( getOperatorText() ).append( ' ' );
      }
      SQLFragment arg = (SQLFragment)m_args.get( i );
      // Only an infix operation with two or more arguments is bracketed. With operator * over x
      // and an infix y + z, the text is x * (y + z); a function-format argument is written as is.
      boolean nested = arg instanceof Operation && !( (Operation)arg ).m_functionFormat &&
        ( (Operation)arg ).getArgumentCount() > 1;
      b.append( nested ? "(" : "" ).append( getTextOrNull( arg ) ).append( nested ? ")" : "" );
    }
    return b.toString();
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    for ( int i = 0; i < m_args.size(); i++ )
    {
      SQLFragment arg = (SQLFragment)m_args.get( i );
      if ( arg != null && ( type == null || type.equals( "SQLFragment" ) || type.equals( arg.getType() ) ) )
      {
        c.add( arg );
      }
    }
  }

  public Object copyTo( Object target )
  {
    Operation copy = target != null ? (Operation)target : new Operation();
    // copy has the static type Operation, so this calls the Operation overload below, which copies
    // the operator, the flags, the separator and the arguments.
    copyToImpl( copy );
    return copy;
  }

  protected void copyToImpl( Operation target )
  {
    super.copyToImpl( target );
    target.m_operator = m_operator;
    target.m_functionFormat = m_functionFormat;
    target.m_commutative = m_commutative;
    target.m_separator = m_separator;
    // A fresh list keeps the copy from sharing its argument list with this object.
    target.m_args = new ArrayList();
    copyList( m_args, target.m_args, target );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof Operation && equalsImpl( (Operation)obj );
  }

  protected boolean equalsImpl( Operation other )
  {
    // Compares the base fields, the operator, the format flag, the argument list and the
    // separator.
    return super.equalsImpl( other ) && m_operator == other.m_operator &&
      m_functionFormat == other.m_functionFormat && ModelUtil.areEqual( m_args, other.m_args ) &&
      ModelUtil.areEqual( m_separator, other.m_separator );
  }
}
