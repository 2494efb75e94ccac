package oracle.javatools.marshal;

/**
 * Marks a bean property as transient: a getter that declares it is derived
 * from other properties and is neither stored nor compared. It is never
 * thrown.
 */
public class TransientMarker extends RuntimeException
{
  /**
   * No instance can be made, so it is never thrown. Being unchecked, declaring it forces no catch
   * on callers.
   */
  private TransientMarker()
  {
  }
}
