package oracle.javatools.util;

/**
 * An object that can copy its state into another instance.
 */
public interface Copyable
{
  /**
   * Copy this object's state into target, or into a new instance when target
   * is null or of another class.
   *
   * @return the object copied into
   */
  public Object copyTo(Object target);
}
