/*
 * Carries the DiffEngine and the root ResultSet of one diff to every differ it calls.
 */
package oracle.javatools.db.diff;

/**
 * The engine and the root result of one diff.
 */
public class DiffContext
{
  private DiffEngine m_engine;
  private ResultSet m_result;

  /**
   * Leaves both engine and result null until the setters are called.
   */
  public DiffContext()
  {
  }

  public DiffContext( DiffEngine engine, ResultSet result )
  {
    m_engine = engine;
    m_result = result;
  }

  public DiffEngine getEngine()
  {
    return m_engine;
  }

  public void setEngine( DiffEngine engine )
  {
    m_engine = engine;
  }

  public ResultSet getResult()
  {
    return m_result;
  }

  public void setResult( ResultSet result )
  {
    m_result = result;
  }
}
