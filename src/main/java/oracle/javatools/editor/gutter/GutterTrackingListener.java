package oracle.javatools.editor.gutter;

import java.util.EventListener;

/**
 * <p>
 * Classes implementing this listener can respond to the movement and deletion
 * of registered GutterMark instances.
 *
 */
public interface GutterTrackingListener extends EventListener {

    /**
     * Notification that the location of the given <code>mark</code> is
     * changing from <code>oldPosition</code> to <code>newPosition</code>
     *
     * @param mark           The mark that has moved
     * @param oldPosition    The location that the mark was moved from
     * @param newPosition    The location that the mark was moved to
     */
    public void markMoved(GutterMark mark, int oldPosition, int newPosition);

    /**
     * Notification that the given <code>mark</code> is being removed from a
     * document
     *
     * @param mark           The mark that has been removed
     * @param lineNum        The line number that the mark was removed from
     */
    public void markRemoved(GutterMark mark, int lineNum);
}
