package oracle.javatools.editor;

/**
 * Notified after an editor action has run.
 */
public interface ActionPostInvoker
{
  /**
   * Called with the name of the action once it has run.
   */
  public void invokedAction(String actionKey);
}
