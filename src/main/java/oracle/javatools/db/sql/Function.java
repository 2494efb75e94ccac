package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * A call of a named SQL function: "NAME(a, b)".
 */
public class Function extends Operation
{
  private String m_function;
  private boolean m_grouping;

  public Function()
  {
  }

  public Function( String name, SQLFragment[] args )
  {
    m_function = name;
    setArguments( args );
  }

  public Function( String name, SQLFragment[] args, boolean grouping )
  {
    this( name, args );
    // The grouping flag is set after the name and arguments.
    m_grouping = grouping;
  }

  /**
   * @param separator the text between the arguments, such as " AS " in CAST
   */
  public Function( String name, SQLFragment[] args, String separator )
  {
    this( name, args );
    setSeparator( separator );
  }

  public String getOperatorText()
  {
    // The function name is rendered exactly as given.
    return m_function;
  }

  /**
   * @return whether this is an aggregate function such as SUM, which needs
   * a GROUP BY for the other columns
   */
  public boolean isGrouping()
  {
    return m_grouping;
  }

  public Object copyTo( Object target )
  {
    Function copy = target != null ? (Function)target : new Function();
    copyToImpl( copy );
    copy.m_function = m_function;
    copy.m_grouping = m_grouping;
    return copy;
  }

  public boolean equals( Object obj )
  {
    // Grouping is not compared, so SUM marked as grouping equals an unmarked SUM with the same
    // arguments.
    return obj instanceof Function && equalsImpl( (Function)obj ) &&
      ModelUtil.areEqual( m_function, ( (Function)obj ).m_function );
  }
}
