package oracle.javatools.editor;

/**
 * Marks the object that handles popup requests of an editor pane.
 */
public interface PopupManager
{
}
