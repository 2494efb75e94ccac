/*
 * Applies each wedge edit at once through a new command's doit.
 */
package oracle.javatools.compare.view.wedge;

public class DefaultWedgeEditListener implements WedgeEditListener
{
    public void wedgeEditHappened(final WedgeEditEvent wee)
    {
        new DefaultWedgeEditCommand(wee).doit();
    }
}
