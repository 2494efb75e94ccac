package oracle.javatools.editor;

/**
 * Runs editor actions by name; the key handlers invoke actions through it.
 */
public interface ActionInvoker
{
  /**
   * Called with the name of the action a key handler is to run.
   */
  public void invokeAction(String actionKey);
}
