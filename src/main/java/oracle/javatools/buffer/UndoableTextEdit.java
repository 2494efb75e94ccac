package oracle.javatools.buffer;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Undo data for one or more inserts and removals on a TextBuffer. The edits
 * apply through the buffer's UndoState, so they follow it when the state is
 * moved to another buffer. An edit can be undone only while the buffer is at
 * the change id it left, and redone only while at the change id it started
 * from.
 */
final class UndoableTextEdit
  extends AbstractUndoableEdit
{
  private final AbstractTextBuffer.UndoState _state;
  /**
   * Recorded changes, in the order they were made.
   */
  private final ArrayList _changes = new ArrayList();
  private int _startChangeId;
  private int _endChangeId;
  private int _pendingChangeId;

  UndoableTextEdit(AbstractTextBuffer.UndoState state)
  {
    _state = state;
  }

  /**
   * Called before the buffer changes: remember its change id.
   */
  void recordStart()
  {
    // Taken before the change, so each Change knows the id that undo restores.
    _pendingChangeId = _state.getTextBuffer().getChangeId();
    if (_changes.isEmpty())
    {
      // Only the first change sets the start id, so redo is allowed only from the earliest state.
      _startChangeId = _pendingChangeId;
    }
  }

  void recordEdit(int offset, int length, char[] data, boolean isInsert)
  {
    // the buffer hands over arrays of exactly length characters that it no
    // longer uses
    _changes.add(new Change(offset, data, isInsert, _pendingChangeId));
  }

  /**
   * Called after the buffer has changed and has its new change id.
   */
  void recordEnd()
  {
    int changeId = _state.getTextBuffer().getChangeId();
    ((Change)_changes.get(_changes.size() - 1)).newChangeId = changeId;
    _endChangeId = changeId;
  }

  /**
   * Absorb a later edit on the same buffer into this one.
   */
  public boolean addEdit(UndoableEdit edit)
  {
    if (!(edit instanceof UndoableTextEdit))
    {
      return false;
    }
    UndoableTextEdit textEdit = (UndoableTextEdit)edit;
    // Only edits sharing this UndoState merge; an empty edit is refused and stays separate.
    if (textEdit._state != _state || textEdit._changes.isEmpty())
    {
      return false;
    }
    _changes.addAll(textEdit._changes);
    _endChangeId = textEdit._endChangeId;
    // die stops the absorbed edit being undone or redone on its own.
    textEdit.die();
    return true;
  }

  public boolean canUndo()
  {
    AbstractTextBuffer buffer = getTextBuffer();
    // Any later change alters the buffer's id, so undo works only while nothing has changed since.
    return super.canUndo() && buffer != null && buffer.getChangeId() == _endChangeId;
  }

  public boolean canRedo()
  {
    AbstractTextBuffer buffer = getTextBuffer();
    return super.canRedo() && buffer != null && buffer.getChangeId() == _startChangeId;
  }

  public void undo()
    throws CannotUndoException
  {
    AbstractTextBuffer buffer = getTextBuffer();
    if (buffer == null)
    {
      throw new CannotUndoException();
    }
    // The lock is taken before the check, so the id cannot change between the check and the
    // changes.
    buffer.writeLock();
    try
    {
      if (!canUndo())
      {
        throw new CannotUndoException();
      }
      // Marks this edit undone, so canRedo can become true.
      super.undo();
      // Reverse order, each change applied with its old id, so the buffer steps back to
      // _startChangeId. Example: insert "ab" at 0, then remove 1 at 0: undo puts back the removed
      // character, then removes "ab".
      for (int i = _changes.size() - 1; i >= 0; i--)
      {
        Change change = (Change)_changes.get(i);
        if (change.isInsert)
        {
          buffer.applyRemove(change.offset, change.data, change.oldChangeId);
        }
        else
        {
          buffer.applyInsert(change.offset, change.data, change.oldChangeId);
        }
      }
    }
    finally
    {
      buffer.writeUnlock();
    }
  }

  public void redo()
    throws CannotRedoException
  {
    AbstractTextBuffer buffer = getTextBuffer();
    if (buffer == null)
    {
      throw new CannotRedoException();
    }
    buffer.writeLock();
    try
    {
      if (!canRedo())
      {
        throw new CannotRedoException();
      }
      super.redo();
      // Forward order with each new id, so the buffer ends at _endChangeId.
      for (int i = 0; i < _changes.size(); i++)
      {
        Change change = (Change)_changes.get(i);
        if (change.isInsert)
        {
          buffer.applyInsert(change.offset, change.data, change.newChangeId);
        }
        else
        {
          buffer.applyRemove(change.offset, change.data, change.newChangeId);
        }
      }
    }
    finally
    {
      buffer.writeUnlock();
    }
  }

  private AbstractTextBuffer getTextBuffer()
  {
    return (_state == null) ? null : _state.getTextBuffer();
  }

  /**
   * One insert or removal, with the change ids before and after it.
   */
  private static final class Change
  {
    final int offset;
    final char[] data;
    final boolean isInsert;
    final int oldChangeId;
    int newChangeId;

    Change(int offset, char[] data, boolean isInsert, int oldChangeId)
    {
      this.offset = offset;
      this.data = data;
      this.isInsert = isInsert;
      this.oldChangeId = oldChangeId;
    }
  }
}
