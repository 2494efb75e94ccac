package oracle.javatools.compare.view.wedge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;
import oracle.javatools.compare.algorithm.text.InlineCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareAlgorithm;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;
import oracle.javatools.compare.view.EditorPaneView;
import oracle.javatools.compare.view.NavigationAction;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.PopupManager;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.highlight.HighlightLayer;

/**
 * A side-by-side view of a <CODE>TextCompareModel</CODE>: the first and
 * second contributors in the left and right editor panes of a
 * <CODE>SplitPanel</CODE>, the ancestor, when the model has one, in the
 * center pane, and the wedges joining their differences in the splitters.
 * The edit actions copy the current difference into the editable pane
 * (the second, else the first) and fire a <CODE>WedgeEditEvent</CODE>;
 * the view's state, the model's differences, is restored from
 * <CODE>WedgeCompareMemento</CODE>s.
 */
public class WedgeCompareView
  implements CompareView, EditorPaneView
{
  /**
   * The contributors of the left, center and right panes.
   */
  private static final ContributorKind[] KINDS =
    { ContributorKind.FIRST, ContributorKind.ANCESTOR, ContributorKind.SECOND };
  /**
   * TITLES and EDITORS share KINDS' indexes: 0 left, 1 center, 2 right. _titles, _panes and
   * _layers follow the same order.
   */
  private static final String[] TITLES =
    { SplitPanelLayout.LEFT_TITLE, SplitPanelLayout.CENTER_TITLE, SplitPanelLayout.RIGHT_TITLE };
  private static final String[] EDITORS =
    { SplitPanelLayout.LEFT_EDITOR, SplitPanelLayout.CENTER_EDITOR, SplitPanelLayout.RIGHT_EDITOR };

  /**
   * By difference type (addition, deletion, change): its description, its line
   * highlight and colour, and its character highlight and colour.
   */
  private static final int ADDED = 0;
  private static final int DELETED = 1;
  private static final int CHANGED = 2;
  /**
   * Row order must match ADDED, DELETED and CHANGED. Columns: 0 description key; 1 and 2 line key
   * and colour; 3 and 4 character key and colour. highlight() reads [style] and [style+1].
   */
  private static final Object[][] TYPES =
  {
    { "ADDITION", "HIGHLIGHT_ADDED", new Color(0xd4f4d4), "HIGHLIGHT_CHARACTER_ADDED", new Color(0x94dc94) },
    { "DELETION", "HIGHLIGHT_DELETED", new Color(0xf4d4d4), "HIGHLIGHT_CHARACTER_DELETED", new Color(0xe49c9c) },
    { "CHANGE", "HIGHLIGHT_CHANGED", new Color(0xd4e0f8), "HIGHLIGHT_CHARACTER_CHANGED", new Color(0x9cb4ec) },
  };

  /**
   * Order matches the targets array in Navigation.actionPerformed.
   */
  private static final String[] NAV_KEYS = { "NAV_FIRST", "NAV_NEXT", "NAV_PREV", "NAV_LAST" };
  /**
   * These index EDIT_KEYS and are compared with Edit._which.
   */
  private static final int REPLACE = 0;
  private static final int INSERT = 1;
  private static final int REMOVE = 2;
  private static final String[] EDIT_KEYS =
    { "REPLACE_ACTION_NAME", "INSERT_ACTION_NAME", "REMOVE_ACTION_NAME" };

  private final SplitPanel _panel = new SplitPanel();
  private final JLabel[] _titles = new JLabel[3];
  private final BasicEditorPane[] _panes = new BasicEditorPane[3];
  private final HighlightLayer[] _layers = new HighlightLayer[3];
  private final NavigationAction[] _navigationActions = new NavigationAction[NAV_KEYS.length];
  private final Action[] _editActions = new Action[EDIT_KEYS.length];
  private final List _listeners = new ArrayList();
  private TextCompareModel _model;
  private WedgeToolTipProvider _toolTipProvider;
  /**
   * -1 means no current difference; Edit then does nothing.
   */
  private int _current = -1;

  public WedgeCompareView()
  {
    // The whole panel is repainted on scroll so the wedges in the splitters follow the scrolled
    // lines.
    ChangeListener repaint = new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        _panel.repaint();
      }
    };
    for (int i = 0; i < KINDS.length; i++)
    {
      _titles[i] = new JLabel();
      _panes[i] = new BasicEditorPane();
      _layers[i] = _panes[i].createHighlightLayer();
      _panes[i].addToolTipProvider(new BlockToolTips(KINDS[i]));
      JScrollPane scroller = new JScrollPane(_panes[i]);
      scroller.getViewport().addChangeListener(repaint);
      _panel.add(_titles[i], TITLES[i]);
      _panel.add(scroller, EDITORS[i]);
    }
    // Only panes 0 and 2 can ever be edit targets.
    _panes[1].setEditable(false);
    // Wedges(0) joins the left pane to the center, or to the right in two-pane mode. Wedges(1)
    // joins center to right.
    _panel.add(new Wedges(0), SplitPanelLayout.LEFT_SPLIT);
    _panel.add(new Wedges(1), SplitPanelLayout.CENTER_SPLIT);
    // Stays in two-pane mode until a model with an ancestor is set.
    _panel.setThreePaneMode(false);
    for (int i = 0; i < NAV_KEYS.length; i++)
      _navigationActions[i] = new Navigation(i);
    for (int i = 0; i < EDIT_KEYS.length; i++)
      _editActions[i] = new Edit(i);
    // Added first, so it is notified before any listener added later.
    addWedgeEditListener(new DefaultWedgeEditListener());
  }

  /**
   * Note, this view only works for TextCompareModel objects.
   */
  public void setModel(CompareModel model)
  {
    // Throws ClassCastException for any other model type.
    _model = (TextCompareModel)model;
    for (int i = 0; i < KINDS.length; i++)
    {
      TextCompareContributor contributor = (TextCompareContributor)_model.getContributor(KINDS[i]);
      // A missing contributor leaves that pane's document as it was.
      if (contributor == null)
        continue;
      TextBuffer buffer = contributor.getTextBuffer();
      _panes[i].setDocument(new BasicDocument(".txt", buffer));
      // The center pane is always titled read-only, matching setEditable(false) in the
      // constructor.
      String title = buffer.isReadOnly() || i == 1 ? "TITLE_READ_ONLY" : "TITLE_EDITABLE";
      _titles[i].setText(MessageFormat.format(SplitPanel.getBundle().getString(title),
                                              new Object[] { contributor.getShortLabel() }));
    }
    _panel.setThreePaneMode(_model.getContributor(ContributorKind.ANCESTOR) != null);
    _panel.revalidate();
    // Indexes into the old model's differences do not apply to the new one.
    _current = -1;
    refresh();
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
    // Blocks are cloned so the memento is not changed by later use and can be applied again.
    _model = _model.createInstance(copyDifferences(memento.getDifferences()));
    refresh();
  }

  private static DifferenceBlock[] copyDifferences(CompareDifference[] differences)
  {
    DifferenceBlock[] copy = new DifferenceBlock[differences.length];
    for (int i = 0; i < differences.length; i++)
      copy[i] = (DifferenceBlock)((DifferenceBlock)differences[i]).clone();
    return copy;
  }

  private static WedgeCompareMemento createMemento(CompareDifference[] differences)
  {
    WedgeCompareMemento memento = new WedgeCompareMemento();
    // No copy is made here; setMemento clones the blocks when restoring.
    memento.setDifferences(differences);
    return memento;
  }

  public void addWedgeEditListener(WedgeEditListener listener)
  {
    _listeners.add(listener);
  }

  public void removeWedgeEditListener(WedgeEditListener listener)
  {
    _listeners.remove(listener);
  }

  /**
   * Sets the provider of the tool tips shown over a difference block, in
   * place of the default ones.
   */
  public void setToolTipProvider(WedgeToolTipProvider provider)
  {
    _toolTipProvider = provider;
  }

  /**
   * Returns the actions going to the first, next, previous and last difference.
   */
  public NavigationAction[] getNavigationActions()
  {
    return _navigationActions;
  }

  public void addPopupManager(PopupManager manager)
  {
    for (int i = 0; i < _panes.length; i++)
      _panes[i].addPopupManager(manager);
  }

  public void removePopupManager(PopupManager manager)
  {
    for (int i = 0; i < _panes.length; i++)
      _panes[i].removePopupManager(manager);
  }

  public BasicEditorPane getCurrentEditorPane()
  {
    for (int i = 0; i < _panes.length; i++)
      if (_panes[i].hasFocus())
        return _panes[i];
    return null;
  }

  /**
   * Returns the replace, insert and remove actions.
   */
  public Action[] getEditActions()
  {
    return _editActions;
  }

  /**
   * Classified from FIRST to SECOND only; the ancestor side is ignored.
   */
  private static int getType(DifferenceBlock block)
  {
    if (block.isAddition(ContributorKind.FIRST, ContributorKind.SECOND))
      return ADDED;
    if (block.isRemoval(ContributorKind.FIRST, ContributorKind.SECOND))
      return DELETED;
    return CHANGED;
  }

  private BasicDocument getDocument(int pane)
  {
    return (BasicDocument)_panes[pane].getDocument();
  }

  /**
   * The offset where the line starts, or the end of the text past the last line.
   */
  private int getLineOffset(int pane, int line)
  {
    BasicDocument document = getDocument(pane);
    return line < document.getLineCount() ? document.getLineStartOffset(line) : document.getLength();
  }

  /**
   * Highlights the lines of every difference, and the differing characters of
   * the lines that a change pairs up.
   */
  private void refresh()
  {
    for (int i = 0; i < _layers.length; i++)
      _layers[i].removeAllHighlights();
    DifferenceBlock[] blocks = _model.getDifferenceBlocks();
    // Keeps _current valid for the new block count; with no blocks it becomes -1.
    _current = Math.min(_current, blocks.length - 1);
    for (int b = 0; b < blocks.length; b++)
    {
      int type = getType(blocks[b]);
      for (int i = 0; i < KINDS.length; i++)
      {
        int start = blocks[b].getStart(KINDS[i]);
        if (_model.getContributor(KINDS[i]) != null && blocks[b].getLength(KINDS[i]) > 0)
          highlight(i, type, 1, getLineOffset(i, start),
                    getLineOffset(i, start + blocks[b].getLength(KINDS[i])));
      }
      // Only changes get character highlights, because additions and deletions have one empty
      // side.
      if (type == CHANGED)
        highlightCharacters(blocks[b]);
    }
    _panel.repaint();
  }

  private void highlightCharacters(DifferenceBlock block)
  {
    InlineCompareModel inline;
    try
    {
      inline = InlineCompareModel.buildModel(_model, block);
    }
    catch (CompareFailedException e)
    {
      // The block keeps only its line highlights.
      return;
    }
    for (Iterator i = inline.getMatchedLines().iterator(); i.hasNext(); )
    {
      InlineCompareModel.MatchedLine line = (InlineCompareModel.MatchedLine)i.next();
      DifferenceBlock[] characters = line.getDifferences();
      for (int c = 0; c < characters.length; c++)
      {
        // pane += 2 visits panes 0 and 2 only, so the ancestor gets no character highlights.
        for (int pane = 0; pane < KINDS.length; pane += 2)
        {
          // Character starts are columns within the matched line, so they are added to that line's
          // start offset.
          int offset = getLineOffset(pane, line.getLine(KINDS[pane])) + characters[c].getStart(KINDS[pane]);
          highlight(pane, getType(characters[c]), 3, offset, offset + characters[c].getLength(KINDS[pane]));
        }
      }
    }
  }

  /**
   * Adds the line (style 1) or character (style 3) highlight of the type;
   * character highlights are painted over line ones.
   */
  private void highlight(int pane, int type, int style, int start, int end)
  {
    // Empty ranges are skipped.
    if (start < end)
      _layers[pane].addHighlight(_panes[pane].getHighlightRegistry().createStyle(
        SplitPanel.getBundle().getString((String)TYPES[type][style]), true, 10 * style,
        (Color)TYPES[type][style + 1]), start, end);
  }

  /**
   * Returns the difference that holds the line on the contributor's side, or null.
   */
  private DifferenceBlock findBlock(ContributorKind kind, int line)
  {
    // A side of zero length never holds a line, so it never matches.
    DifferenceBlock[] blocks = _model.getDifferenceBlocks();
    for (int i = 0; i < blocks.length; i++)
      if (line >= blocks[i].getStart(kind) && line < blocks[i].getStart(kind) + blocks[i].getLength(kind))
        return blocks[i];
    return null;
  }

  /**
   * Moves the carets to the difference and makes it the current one.
   */
  private void select(int index)
  {
    _current = index;
    // index must be within the model's difference blocks.
    DifferenceBlock block = _model.getDifferenceBlocks()[index];
    for (int i = 0; i < KINDS.length; i++)
      if (_model.getContributor(KINDS[i]) != null)
        _panes[i].setCaretPositionCenter(getLineOffset(i, block.getStart(KINDS[i])));
    _panel.repaint();
  }

  private void fireWedgeEdit(WedgeEditEvent event)
  {
    // Iterates a copy so a listener may add or remove listeners while being notified.
    for (Iterator i = new ArrayList(_listeners).iterator(); i.hasNext(); )
      ((WedgeEditListener)i.next()).wedgeEditHappened(event);
  }

  /**
   * The tool tip of the difference under the mouse in one pane.
   */
  private final class BlockToolTips
    implements ToolTipProvider
  {
    private final ContributorKind _kind;

    BlockToolTips(ContributorKind kind)
    {
      _kind = kind;
    }

    public String getToolTipText(BasicEditorPane editorPane, MouseEvent event, int offset)
    {
      if (_model == null)
        return null;
      DifferenceBlock block = findBlock(_kind, ((BasicDocument)editorPane.getDocument()).getLineFromOffset(offset));
      if (block == null)
        return null;
      if (_toolTipProvider != null)
        return _toolTipProvider.getToolTipText(_kind, block);
      int length = block.getLength(_kind);
      return MessageFormat.format(
        SplitPanel.getBundle().getString(length == 1 ? "TIP_FORMAT_SINGULAR" : "TIP_FORMAT_PLURAL"),
        new Object[] { SplitPanel.getBundle().getString((String)TYPES[getType(block)][0]),
                       Integer.valueOf(block.getStart(_kind) + 1), Integer.valueOf(length) });
    }
  }

  /**
   * Paints, in a splitter, a wedge from each difference in the pane on its
   * left to the same difference in the pane on its right.
   */
  private final class Wedges
    extends JComponent
  {
    private final int _left;

    Wedges(int left)
    {
      _left = left;
    }

    protected void paintComponent(Graphics g)
    {
      if (_model == null)
        return;
      // In two-pane mode the left splitter joins pane 0 straight to pane 2.
      int right = _left == 0 && !_panel.isThreePaneMode() ? 2 : _left + 1;
      // Corners run top-left, bottom-left, bottom-right, top-right across the splitter's width.
      int[] x = { 0, 0, getWidth() - 1, getWidth() - 1 };
      DifferenceBlock[] blocks = _model.getDifferenceBlocks();
      for (int b = 0; b < blocks.length; b++)
      {
        ContributorKind leftKind = KINDS[_left];
        ContributorKind rightKind = KINDS[right];
        // A side of zero length collapses to one point, so the wedge becomes a triangle.
        int[] y = { getY(_left, blocks[b].getStart(leftKind)),
                    getY(_left, blocks[b].getStart(leftKind) + blocks[b].getLength(leftKind)),
                    getY(right, blocks[b].getStart(rightKind) + blocks[b].getLength(rightKind)),
                    getY(right, blocks[b].getStart(rightKind)) };
        Object[] type = TYPES[getType(blocks[b])];
        g.setColor((Color)type[2]);
        g.fillPolygon(x, y, 4);
        // The current difference is outlined in black.
        g.setColor(b == _current ? Color.black : (Color)type[4]);
        g.drawPolygon(x, y, 4);
      }
    }

    /**
     * The top of the line in the pane, or the bottom of the text past the
     * last line, in this splitter's coordinates.
     */
    private int getY(int pane, int line)
    {
      BasicDocument document = getDocument(pane);
      int y = 0;
      try
      {
        Rectangle r = _panes[pane].modelToView(getLineOffset(pane, line));
        // r is null before the pane is laid out, leaving y at 0.
        if (r != null)
          y = line < document.getLineCount() ? r.y : r.y + r.height;
      }
      catch (BadLocationException e)
      {
        // drawn from the top
      }
      // Lines scrolled out of view give a y outside this component.
      return SwingUtilities.convertPoint(_panes[pane], 0, y, this).y;
    }
  }

  /**
   * Goes to the first, next, previous or last difference.
   */
  private final class Navigation
    extends AbstractAction
    implements NavigationAction
  {
    private final int _which;
    private boolean _navigated;

    Navigation(int which)
    {
      super(SplitPanel.getBundle().getString(NAV_KEYS[which]));
      _which = which;
    }

    public void actionPerformed(ActionEvent e)
    {
      int count = _model == null ? 0 : _model.getDifferenceCount();
      // With _current -1, next gives 0 and previous gives -1, which is then ignored.
      int[] targets = { 0, _current + 1, _current - 1, count - 1 };
      int target = targets[_which];
      // False when the target is out of range or already current; callers read this through
      // didNavigate.
      _navigated = target >= 0 && target < count && target != _current;
      if (_navigated)
        select(target);
    }

    public boolean didNavigate()
    {
      return _navigated;
    }
  }

  /**
   * Replaces the editable side of the current difference with the other
   * side's lines, inserts them after it, or removes it.
   */
  private final class Edit
    extends AbstractAction
  {
    private final int _which;

    Edit(int which)
    {
      super(SplitPanel.getBundle().getString(EDIT_KEYS[which]));
      _which = which;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The right pane is preferred as the target. When neither side is editable, nothing is done.
      int to = _panes[2].isEditable() ? 2 : _panes[0].isEditable() ? 0 : -1;
      if (_model == null || _current < 0 || to < 0)
        return;
      // 2 maps to 0 and 0 maps to 2.
      int from = 2 - to;
      DifferenceBlock block = _model.getDifferenceBlocks()[_current];
      // All offsets are taken before the edit, because removing text shifts them.
      int start = getLineOffset(to, block.getStart(KINDS[to]));
      int end = getLineOffset(to, block.getStart(KINDS[to]) + block.getLength(KINDS[to]));
      int fromStart = getLineOffset(from, block.getStart(KINDS[from]));
      int fromEnd = getLineOffset(from, block.getStart(KINDS[from]) + block.getLength(KINDS[from]));
      TextBuffer source = getDocument(from).getTextBuffer();
      TextBuffer target = getDocument(to).getTextBuffer();
      // The text is read from the source before the target changes.
      char[] text = source.getChars(fromStart, fromEnd - fromStart);
      // The undo memento holds the differences before the edit; redo holds them after the
      // recompare.
      WedgeCompareMemento undo = createMemento(_model.getDifferences());
      // endEdit runs in finally, so the edit is closed even when remove or insert throws, and both
      // steps form one undoable edit.
      target.beginEdit();
      UndoableEdit edit;
      try
      {
        // REPLACE removes and then inserts at start. INSERT keeps the target lines and inserts
        // after them, at end. REMOVE only removes.
        if (_which != INSERT && end > start)
          target.remove(start, end - start);
        if (_which != REMOVE && text.length > 0)
          target.insert(_which == INSERT ? end : start, text);
      }
      finally
      {
        edit = target.endEdit();
      }
      WedgeCompareMemento redo = null;
      try
      {
        // _model is not replaced here. When the compare fails, redo stays null.
        redo = createMemento(new TextCompareAlgorithm().compare(
          _model.getContributor(ContributorKind.FIRST), _model.getContributor(ContributorKind.SECOND)).getDifferences());
      }
      catch (CompareFailedException ex)
      {
        // the differences stay as they were
      }
      // The event is tied to the target pane's document.
      fireWedgeEdit(new WedgeEditEvent(WedgeCompareView.this, WedgeEditEvent.TYPE_WEDGE_EDIT, KINDS[to],
                                       new UndoableEditEvent(getDocument(to), edit), undo, redo));
    }
  }
}
