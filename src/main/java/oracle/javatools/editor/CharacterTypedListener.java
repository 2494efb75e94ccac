package oracle.javatools.editor;

import java.util.EventListener;

/**
 * Notified when a character has been typed into an editor pane.
 */
public interface CharacterTypedListener extends EventListener
{
  /**
   * @param offset the document offset the character was inserted at
   */
  public void characterTyped(BasicEditorPane editorPane, int offset, char charTyped);
}
