package oracle.javatools.compare.view.wedge;

import java.util.EventListener;

/**
 * An interface used to listen to <code>WedgeEditEvent</code>s.
 * A specific event can be identified by checking its ID.
 * 
 * @category custom
 */
public interface WedgeEditListener 
     extends EventListener
{
    /**
     * Sent after an edit action occurs (use getId() to see what the
     * action is).
     */
    public void wedgeEditHappened(WedgeEditEvent wee);

}
