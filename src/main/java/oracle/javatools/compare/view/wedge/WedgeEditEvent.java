/*
 * Describes one edit on a wedge compare view: the view as source, a type id, the contributor
 * affected, the underlying Swing undoable edit, and snapshots of the view's state for undo and
 * redo. Every field is set only by the constructor and there are no setters.
 */
package oracle.javatools.compare.view.wedge;

import java.util.EventObject;

import javax.swing.event.UndoableEditEvent;

import oracle.javatools.compare.ContributorKind;

/**
 * Base class for all WedgeCompareView events.
 *
 * @category custom
 */
public class WedgeEditEvent extends EventObject
{
    /**
     * Ids for the different event types.
     */
    public static final int TYPE_WEDGE_EDIT = 1;

    /**
     * TYPE_WEDGE_EDIT is the only id constant declared here.
     */
    private int _id;
    private ContributorKind _contributor;
    private UndoableEditEvent _uee;
    /**
     * State to restore on undo; when null, DefaultWedgeEditCommand.undo does nothing.
     */
    private WedgeCompareMemento _undoMemento;
    /**
     * State to restore on redo; DefaultWedgeEditCommand.doit applies it only when it is not null.
     */
    private WedgeCompareMemento _redoMemento;
    
    public WedgeEditEvent(final Object source,
                          final int id,
                          final ContributorKind contributor,
                          final UndoableEditEvent uee,
                          final WedgeCompareMemento undoMemento,
                          final WedgeCompareMemento redoMemento)
    {
        super(source);
        _id = id;
        _contributor = contributor;
        _uee = uee;
        _undoMemento = undoMemento;
        _redoMemento = redoMemento;
    }
    
    public int getId()
    {
        return _id;
    }
    
    public ContributorKind getContributorKind()
    {
        return _contributor;
    }
    
    public UndoableEditEvent getUndoableEditEvent()
    {
        return _uee;
    }
    
    public WedgeCompareMemento getUndoMemento()
    {
        return _undoMemento;
    }
    
    public WedgeCompareMemento getRedoMemento()
    {
        return _redoMemento;
    }

}
