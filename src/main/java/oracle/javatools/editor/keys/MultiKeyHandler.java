/*
 * Binds a keymap of key strokes to action names on one pane. install puts a new InputMap and
 * ActionMap on the pane, each with the pane's former map as its parent, so keys in the keymap
 * resolve here first and all other keys fall through to their earlier bindings. Each bound action
 * hands its name to the ActionInvoker given to install. deinstall puts the parents back only where
 * the pane still has this handler's maps.
 */
package oracle.javatools.editor.keys;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.javatools.editor.ActionInvoker;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Binds the keys of a keymap to editor actions of a pane: a bound key runs
 * its action through the pane's ActionInvoker. Keys not in the keymap keep
 * their look and feel bindings.
 */
public final class MultiKeyHandler
{
  /**
   * Maps KeyStroke to action name; two key strokes may share one name.
   */
  private final Map keymap;

  private BasicEditorPane editorPane;

  private InputMap inputMap;

  private ActionMap actionMap;

  MultiKeyHandler(Map keymap)
  {
    this.keymap = keymap;
  }

  public void install(BasicEditorPane editorPane, final ActionInvoker invoker)
  {
    this.editorPane = editorPane;
    inputMap = new InputMap();
    inputMap.setParent(editorPane.getInputMap(JComponent.WHEN_FOCUSED));
    actionMap = new ActionMap();
    actionMap.setParent(editorPane.getActionMap());
    Iterator entries = keymap.entrySet().iterator();
    while (entries.hasNext())
    {
      Map.Entry entry = (Map.Entry)entries.next();
      final String actionKey = (String)entry.getValue();
      inputMap.put((KeyStroke)entry.getKey(), actionKey);
      // Keys that share an action name each put an action with that name, so the last one put
      // stays.
      actionMap.put(actionKey, new AbstractAction(actionKey)
      {
        public void actionPerformed(ActionEvent e)
        {
          invoker.invokeAction(actionKey);
        }
      });
    }
    editorPane.setInputMap(JComponent.WHEN_FOCUSED, inputMap);
    editorPane.setActionMap(actionMap);
  }

  public void deinstall()
  {
    if (editorPane != null)
    {
      // A map that something else has since replaced on the pane is left in place.
      if (editorPane.getInputMap(JComponent.WHEN_FOCUSED) == inputMap)
        editorPane.setInputMap(JComponent.WHEN_FOCUSED, inputMap.getParent());
      if (editorPane.getActionMap() == actionMap)
        editorPane.setActionMap(actionMap.getParent());
      // Cleared so that a second deinstall does nothing.
      editorPane = null;
    }
  }
}
