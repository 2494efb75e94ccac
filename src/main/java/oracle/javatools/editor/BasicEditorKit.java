package oracle.javatools.editor;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

/**
 * The editor kit of BasicEditorPane: plain text held in a BasicDocument,
 * with the actions of the default editor kit found by name.
 */
public class BasicEditorKit extends DefaultEditorKit
{
  private HashMap actionMap;

  /**
   * Returns an empty BasicDocument over a new text buffer.
   */
  public Document createDefaultDocument()
  {
    return new BasicDocument(".txt", TextBufferFactory.createTextBuffer());
  }

  /**
   * Returns the kit's action of the given name, or null.
   */
  public synchronized Action findAction(String actionName)
  {
    // Built once, on the first call, from the actions getActions returns then; later changes to
    // them are not seen.
    if (actionMap == null)
    {
      actionMap = new HashMap();
      Action[] actions = getActions();
      for (int i = 0; i < actions.length; i++)
      {
        actionMap.put(actions[i].getValue(Action.NAME), actions[i]);
      }
    }
    return (Action)actionMap.get(actionName);
  }

  /**
   * Types the character of a key event that no key binding took, and tells
   * the pane's CharacterTypedListeners when it was inserted.
   */
  public static class DefaultKeyTypedAction extends DefaultEditorKit.DefaultKeyTypedAction
  {
    public void actionPerformed(ActionEvent e)
    {
      JTextComponent target = getTextComponent(e);
      // Any other pane or document types the character with no typed event.
      if (!(target instanceof BasicEditorPane) || !(target.getDocument() instanceof BasicDocument))
      {
        super.actionPerformed(e);
        return;
      }
      BasicEditorPane editorPane = (BasicEditorPane)target;
      TextBuffer textBuffer = ((BasicDocument)editorPane.getDocument()).getTextBuffer();
      // Taken before typing, since the character goes in at the selection start, replacing any
      // selection.
      int offset = editorPane.getSelectionStart();
      int changeId = textBuffer.getChangeId();
      super.actionPerformed(e);
      // The event fires only when the buffer's change id differs after the action; the typed
      // character is the first of the action command.
      if (textBuffer.getChangeId() != changeId)
      {
        editorPane.fireCharacterTypedEvent(offset, e.getActionCommand().charAt(0));
      }
    }
  }
}
