package oracle.javatools.compare.view;

import javax.swing.Action;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.PopupManager;

/**
 * A compare view whose contributors are shown in editor panes.
 */
public interface EditorPaneView
{
  /**
   * Managers are added to every editor pane of the view.
   */
  public void addPopupManager(PopupManager manager);

  public void removePopupManager(PopupManager manager);

  /**
   * Returns the editor pane that has the focus, or null.
   */
  public BasicEditorPane getCurrentEditorPane();

  /**
   * WedgeCompareView returns its replace, insert and remove actions, in that order.
   */
  public Action[] getEditActions();
}
