package oracle.javatools.editor;

import java.awt.event.MouseEvent;

/**
 * Supplies the tooltip text for a position in an editor pane.
 */
public interface ToolTipProvider
{
  /**
   * @param offset the document offset under the mouse
   * @return the tooltip text, or null for none
   */
  public String getToolTipText(BasicEditorPane editorPane, MouseEvent event, int offset);
}
