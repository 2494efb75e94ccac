package oracle.javatools;

/**
 * Placeholder type with no state or behaviour beyond the default constructor.
 */
public class Application
{
  public Application()
  {
    super();
  }
}
