package oracle.javatools.db.sql;

/**
 * A built-in SQL function: its name, how many arguments it takes and what
 * it does. Definitions sort by name.
 */
public class FunctionDefinition implements Comparable
{
  private final String m_name;
  private final int m_minArgs;
  private final int m_maxArgs;
  private final String m_description;
  private final boolean m_grouping;

  /**
   * A fixed argument count: the minimum and the maximum are both args.
   */
  public FunctionDefinition( String name, int args, String description )
  {
    this( name, args, args, description );
  }

  /**
   * Not an aggregate function.
   */
  public FunctionDefinition( String name, int minArgs, int maxArgs, String description )
  {
    this( name, minArgs, maxArgs, description, false );
  }

  /**
   * @param grouping whether this is an aggregate function, such as SUM
   */
  public FunctionDefinition( String name, int args, String description, boolean grouping )
  {
    this( name, args, args, description, grouping );
  }

  public FunctionDefinition( String name, int minArgs, int maxArgs, String description,
                             boolean grouping )
  {
    m_name = name;
    m_minArgs = minArgs;
    m_maxArgs = maxArgs;
    m_description = description;
    m_grouping = grouping;
  }

  public String getName()
  {
    return m_name;
  }

  public int getMinArguments()
  {
    return m_minArgs;
  }

  public int getMaxArguments()
  {
    return m_maxArgs;
  }

  public String getDescription()
  {
    return m_description;
  }

  public boolean isGrouping()
  {
    return m_grouping;
  }

  /**
   * Orders by name alone, case-sensitive as String.compareTo. o must be a FunctionDefinition or a
   * ClassCastException is thrown, and both names must be non-null.
   */
  public int compareTo( Object o )
  {
    return m_name.compareTo( ( (FunctionDefinition)o ).m_name );
  }

  public String toString()
  {
    return m_name;
  }
}
