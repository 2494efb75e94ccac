package oracle.javatools.compare.view.wedge;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;

/**
 * A side-by-side view of a <CODE>TextCompareModel</CODE>: the first and
 * second contributors in the left and right panes of a
 * <CODE>SplitPanel</CODE>, and the ancestor, when the model has one, in
 * the center pane.  The view's state, the model's differences, is
 * restored from <CODE>WedgeCompareMemento</CODE>s.
 */
public class WedgeCompareView
  implements CompareView
{
  private final SplitPanel _panel = new SplitPanel();
  private final List _paneComponents = new ArrayList();
  private TextCompareModel _model;

  public WedgeCompareView()
  {
    _panel.setThreePaneMode(false);
  }

  /**
   * Note, this view only works for TextCompareModel objects.
   */
  @SuppressWarnings("unchecked")
  public void setModel(CompareModel model)
  {
    _model = (TextCompareModel)model;

    for (Iterator i = _paneComponents.iterator(); i.hasNext(); )
      _panel.remove((Component)i.next());
    _paneComponents.clear();

    addPane(ContributorKind.FIRST, SplitPanelLayout.LEFT_TITLE, SplitPanelLayout.LEFT_EDITOR);
    addPane(ContributorKind.SECOND, SplitPanelLayout.RIGHT_TITLE, SplitPanelLayout.RIGHT_EDITOR);
    boolean threePane = _model.getContributor(ContributorKind.ANCESTOR) != null;
    if (threePane)
      addPane(ContributorKind.ANCESTOR, SplitPanelLayout.CENTER_TITLE, SplitPanelLayout.CENTER_EDITOR);
    _panel.setThreePaneMode(threePane);
    _panel.revalidate();
  }

  @SuppressWarnings("unchecked")
  private void addPane(ContributorKind kind, String titleConstraint, String editorConstraint)
  {
    TextCompareContributor contributor = (TextCompareContributor)_model.getContributor(kind);
    TextBuffer buffer = contributor.getTextBuffer();
    String text;
    buffer.readLock();
    try
    {
      text = buffer.getString(0, buffer.getLength());
    }
    finally
    {
      buffer.readUnlock();
    }
    JTextArea editor = new JTextArea(text);
    editor.setEditable(false);
    Component title = new JLabel(contributor.getShortLabel());
    Component scroller = new JScrollPane(editor);
    _panel.add(title, titleConstraint);
    _panel.add(scroller, editorConstraint);
    _paneComponents.add(title);
    _paneComponents.add(scroller);
  }

  public CompareModel getModel()
  {
    return _model;
  }

  public Component getGUI()
  {
    return _panel;
  }

  /**
   * Restores the differences held by the memento into the model.
   */
  public void setMemento(WedgeCompareMemento memento)
  {
    _model = _model.createInstance(copyDifferences(memento.getDifferences()));
  }

  private static DifferenceBlock[] copyDifferences(CompareDifference[] differences)
  {
    DifferenceBlock[] copy = new DifferenceBlock[differences.length];
    for (int i = 0; i < differences.length; i++)
      copy[i] = (DifferenceBlock)((DifferenceBlock)differences[i]).clone();
    return copy;
  }
}
