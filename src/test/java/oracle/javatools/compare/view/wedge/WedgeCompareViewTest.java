/*
 * Tests the wedge compare view end to end on the event thread. It paints the view into an image to
 * check that difference colours appear only when texts differ, then steps through differences with
 * navigation actions. It applies an edit action, undoes and redoes it through the recorded event,
 * and finally checks that a model with an ancestor switches the panel to three panes.
 */
package oracle.javatools.compare.view.wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;
import oracle.javatools.compare.view.NavigationAction;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.Test;

public class WedgeCompareViewTest
{
  /**
   * These are the added, deleted and changed highlight colours looked for in the painted pixels.
   */
  private static final Color ADDED = new Color(0xd4f4d4);
  private static final Color DELETED = new Color(0xf4d4d4);
  private static final Color CHANGED = new Color(0xd4e0f8);

  private static TextCompareContributor text(String s)
  {
    final TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(s.toCharArray());
    return new TextCompareContributor()
    {
      public TextBuffer getTextBuffer()
      {
        return buffer;
      }
    };
  }

  /**
   * Sets the model, lays the panel out at 600 by 200, paints it into an image and returns every
   * distinct pixel colour.
   */
  private static Set colours(JFrame frame, WedgeCompareView view, String first, String second) throws Exception
  {
    view.setModel(CompareModelFactory.createCompareModel(text(first), text(second)));
    // Packing the frame realises the component tree, so the sizing and painting that follow take
    // effect.
    frame.pack();
    Container panel = (Container)view.getGUI();
    panel.setSize(600, 200);
    panel.validate();
    BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    panel.paint(g);
    g.dispose();
    Set colours = new HashSet();
    for (int x = 0; x < 600; x++)
      for (int y = 0; y < 200; y++)
        colours.add(new Color(image.getRGB(x, y)));
    return colours;
  }

  @Test
  public void marksNavigatesAndEditsDifferences() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        WedgeCompareView view = new WedgeCompareView();
        JFrame frame = new JFrame();
        frame.setContentPane((Container)view.getGUI());
        Set colours = colours(frame, view, "same\n", "same\n");
        assertFalse(colours.contains(ADDED) || colours.contains(DELETED) || colours.contains(CHANGED));
        // Removing "b", changing "d" to "D" and appending "f" produce one block of each type, so
        // all three colours must appear.
        colours = colours(frame, view, "a\nb\nc\nd\ne\n", "a\nc\nD\ne\nf\n");
        assertTrue(colours.contains(ADDED) && colours.contains(DELETED) && colours.contains(CHANGED));

        SplitPanelLayout layout = (SplitPanelLayout)((Container)view.getGUI()).getLayout();
        BasicEditorPane right = (BasicEditorPane)((JScrollPane)layout.getComponent(SplitPanelLayout.RIGHT_EDITOR))
                                  .getViewport().getView();
        NavigationAction next = view.getNavigationActions()[1];
        next.actionPerformed(null);
        next.actionPerformed(null);
        assertTrue(next.didNavigate());
        assertEquals(2, right.getLineFromOffset(right.getCaretPosition()));
        view.getNavigationActions()[3].actionPerformed(null);
        next.actionPerformed(null);
        // After the action at index 3, the next action no longer navigates.
        assertFalse(next.didNavigate());

        List events = new ArrayList();
        view.addWedgeEditListener(events::add);
        view.getNavigationActions()[2].actionPerformed(null);
        // The edit action replaces "D" with "d" in the right pane, leaving two differences.
        view.getEditActions()[0].actionPerformed(null);
        assertEquals("a\nc\nd\ne\nf\n", right.getText());
        assertEquals(2, view.getModel().getDifferenceCount());
        WedgeEditEvent event = (WedgeEditEvent)events.get(0);
        event.getUndoableEditEvent().getEdit().undo();
        // Undo runs in reverse order: first the text edit recorded in the event, then the wedge
        // command built from it. Afterwards "D" and three differences are back.
        new DefaultWedgeEditCommand(event).undo();
        assertEquals("a\nc\nD\ne\nf\n", right.getText());
        assertEquals(3, view.getModel().getDifferenceCount());
        event.getUndoableEditEvent().getEdit().redo();
        // Redo runs in forward order, text edit first, bringing the count back to two.
        new DefaultWedgeEditCommand(event).doit();
        assertEquals(2, view.getModel().getDifferenceCount());

        // a model with an ancestor is shown in three panes
        TextCompareModel model = (TextCompareModel)view.getModel();
        view.setModel(new TextCompareModel(text("a\n"), text("b\n"), text("c\n"), model.getDifferenceBlocks()));
        assertTrue(((SplitPanel)view.getGUI()).isThreePaneMode());
        frame.dispose();
      }
      catch (Exception e)
      {
        // Rethrowing unchecked makes the failure surface from invokeAndWait and fail the test.
        throw new RuntimeException(e);
      }
    });
  }
}
