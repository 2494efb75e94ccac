package oracle.javatools.compare.view.wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.text.TextCompareAlgorithm;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;

import org.junit.jupiter.api.Test;

public class WedgeCompareViewTest
{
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

  @Test
  public void splitPanelInTwoAndThreePaneMode()
  {
    SplitPanel panel = new SplitPanel();
    JComponent left = new JPanel();
    JComponent center = new JPanel();
    JComponent right = new JPanel();
    panel.add(left, SplitPanelLayout.LEFT_EDITOR);
    panel.add(center, SplitPanelLayout.CENTER_EDITOR);
    panel.add(right, SplitPanelLayout.RIGHT_EDITOR);
    panel.setThreePaneMode(false);
    panel.setSize(1000 + SplitPanel.SPLITTER_WIDTH, 400);
    panel.doLayout();
    assertFalse(center.isVisible());

    // dragging the splitter centre to x=300 gives the left editor 275 pixels
    Component splitter = ((SplitPanelLayout)panel.getLayout()).getComponent(SplitPanelLayout.LEFT_SPLIT_TOP);
    panel.moveSplitter(splitter, 300, false);
    panel.doLayout();
    assertEquals(275, left.getWidth());
    assertEquals(725, right.getWidth());

    panel.setThreePaneMode(true);
    panel.setSize(1000 + 2 * SplitPanel.SPLITTER_WIDTH, 400);
    panel.doLayout();
    assertTrue(center.isVisible());
    assertEquals(334, left.getWidth());
    assertEquals(384, center.getX());
    assertEquals(333, center.getWidth());
    assertEquals(767, right.getX());
  }

  @Test
  public void wedgeEditAppliesAndUndoRestoresMemento() throws Exception
  {
    TextCompareModel model = (TextCompareModel)new TextCompareAlgorithm().compare(
      text("a\nb\nc\nd\n"), text("a\nB\nc\n"));
    WedgeCompareView view = new WedgeCompareView();
    view.setModel(model);
    assertFalse(((SplitPanel)view.getGUI()).isThreePaneMode());

    WedgeCompareMemento before = new WedgeCompareMemento();
    before.setDifferences(model.getDifferences());
    WedgeCompareMemento after = new WedgeCompareMemento();
    after.setDifferences(new CompareDifference[] { model.getDifferences()[0] });
    WedgeEditEvent event = new WedgeEditEvent(view, WedgeEditEvent.TYPE_WEDGE_EDIT,
      ContributorKind.FIRST, null, before, after);

    new DefaultWedgeEditListener().wedgeEditHappened(event);
    assertEquals(1, view.getModel().getDifferenceCount());

    new DefaultWedgeEditCommand(event).undo();
    CompareDifference[] restored = view.getModel().getDifferences();
    assertEquals(2, restored.length);
    assertEquals(3, restored[1].getStart(ContributorKind.FIRST));
    assertEquals(1, restored[1].getLength(ContributorKind.FIRST));
    assertEquals(0, restored[1].getLength(ContributorKind.SECOND));

    // a model with an ancestor is shown in three panes
    view.setModel(new TextCompareModel(text("x\n"), text("y\n"), text("z\n"), model.getDifferenceBlocks()));
    assertTrue(((SplitPanel)view.getGUI()).isThreePaneMode());
  }
}
