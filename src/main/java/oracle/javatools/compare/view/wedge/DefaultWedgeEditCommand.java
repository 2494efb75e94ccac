/*
 * Applies a wedge edit to its source view, which must be a WedgeCompareView or the cast fails:
 * doit restores the event's redo memento and undo restores its undo memento. Each step does
 * nothing when its memento is null.
 */
package oracle.javatools.compare.view.wedge;

import javax.swing.event.UndoableEditEvent;

/**
 * The default <code>Command</code> that gets executed upon a <code>WedgeEditEvent</code>.
 *
 * @category custom
 */
public class DefaultWedgeEditCommand 
{
    private final WedgeEditEvent _wee;

    public DefaultWedgeEditCommand(final WedgeEditEvent wee)
    {
        _wee = wee;
    }

    public void doit()
    {
        if (_wee.getRedoMemento() != null)
            ((WedgeCompareView)_wee.getSource()).setMemento(_wee.getRedoMemento());
    }


    public void undo()
    {
        if (_wee.getUndoMemento() != null)
            ((WedgeCompareView)_wee.getSource()).setMemento(_wee.getUndoMemento());
    }
    
    /**
     * Uses the undoable edit's presentation name, or an empty string when the event carries no
     * undoable edit.
     */
    public String getName()
    {
      UndoableEditEvent uee = _wee.getUndoableEditEvent();
      if (uee != null)
        return uee.getEdit().getPresentationName();
      
      return "";
    }
    
}
