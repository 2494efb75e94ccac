/*
 * Text buffer listener with an integer priority; the default priority is 100.
 */
package oracle.javatools.buffer;

public interface PrioritizedTextBufferListener extends TextBufferListener
{
  public static final int DEFAULT_PRIORITY = 100;

  int getListenerPriority();
}
