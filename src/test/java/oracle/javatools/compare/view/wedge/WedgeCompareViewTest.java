package oracle.javatools.compare.view.wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
