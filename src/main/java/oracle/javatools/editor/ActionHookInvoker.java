package oracle.javatools.editor;

/**
 * A hook asked before an editor action runs.
 */
public interface ActionHookInvoker
{
  /**
   * @return true if the hook handled the action, so that it is not run
   */
  public boolean invokeAction(String actionKey);
}
