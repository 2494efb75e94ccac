package oracle.javatools.editor.plugins;

import java.beans.PropertyChangeListener;

import oracle.javatools.editor.BasicEditorPane;

/**
 * An extension installed into an editor pane. Once installed it receives
 * the pane's property change events.
 */
public interface EditorPlugin extends PropertyChangeListener
{
  public void install(BasicEditorPane editorPane);

  /**
   * Removes the plugin from the given pane.
   */
  public void deinstall(BasicEditorPane editorPane);
}
