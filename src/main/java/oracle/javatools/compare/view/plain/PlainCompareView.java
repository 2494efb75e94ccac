/*
 * Shows a two-way text comparison as read-only text in the manner of diff output, inside a
 * scrolled editor pane. setModel builds the text from the model's difference blocks while both
 * contributors' buffers are read-locked. For each block it writes a header such as "3,5c4,6", then
 * the first side's lines prefixed "<" and the second side's lines prefixed ">", with "---" between
 * them for a change. The constructor calls init first, so the pane exists before it is made
 * read-only.
 */
package oracle.javatools.compare.view.plain;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JScrollPane;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareModel;
import oracle.javatools.compare.view.EditorPaneView;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.PopupManager;

/**
 * A view of a <CODE>CompareModel</CODE> that displays in RCS array
 * format, similar to the output of <tt>diff</tt>.
 */
public final class PlainCompareView
  implements EditorPaneView, CompareView
{
  /**
   * Read-only pane whose document is replaced on each setModel call.
   */
  private BasicEditorPane _editorPane;
  /**
   * Last model given to setModel; null until setModel first succeeds.
   */
  private CompareModel _model;
  private JScrollPane _scrollPane;
  
  /**
   * Creates the pane and wraps it in the scroll pane returned by getGUI; must run before any use
   * of _editorPane.
   */
  void init()
  {
    _editorPane = new BasicEditorPane();
    _scrollPane = new JScrollPane( _editorPane );
  }
  
  /**
   * Constructor for PlainCompareView.
   * @param mode  This view only works with <CODE>TWO_WAY_COMPARE</CODE>.
   */
  public PlainCompareView(
    CompareMode mode
    )
  {
    init();
    // Any mode other than two-way is rejected, though init has already built the components.
    if (mode != CompareMode.TWO_WAY_COMPARE)
      throw new IllegalArgumentException();
    
    _editorPane.setEditable(false);
  }

  /**
   * @see oracle.javatools.compare.CompareView#setModel(oracle.javatools.compare.CompareModel)
   *
   * Note, this view only works for TextCompareModel objects.
   */
  public void setModel(
    CompareModel model
    )
  {
    // A model that is not a TextCompareModel fails here with ClassCastException before any state
    // changes.
    TextCompareModel tmodel = (TextCompareModel)model;
    TextBuffer tb =
      TextBufferFactory.createTextBuffer();
    // The text is built before the document is swapped, and _model is assigned last, so a failure
    // in getChanges leaves the previous document and model in place.
    String text = getChanges(tmodel);
    tb.append(text.toCharArray());
    _editorPane.setDocument(
      new BasicDocument(".txt", tb)
    );
    _model = tmodel;
  }

  /**
   * @see oracle.javatools.compare.CompareView#getModel()
   */
  public CompareModel getModel()
  {
    return _model;
  }

  /**
   * @see oracle.javatools.compare.CompareView#getGUI()
   */
  public Component getGUI()
  {
    return _scrollPane;
  }
  

  /**
   * Builds the full diff text for every difference block of the model in order; an empty block
   * array gives an empty string.
   */
  private String getChanges(
    TextCompareModel m
    )
  {
    TextCompareContributor first =
      (TextCompareContributor)m.getContributor(ContributorKind.FIRST);
    TextCompareContributor second =
      (TextCompareContributor)m.getContributor(ContributorKind.SECOND);

    try
    {
      // Both buffers stay read-locked while the line maps and text are read, and are released in
      // the finally block.
      first.getTextBuffer().readLock();
      second.getTextBuffer().readLock();

      LineMap lm1 = first.getTextBuffer().getLineMap();
      LineMap lm2 = second.getTextBuffer().getLineMap();
      
      StringBuffer sb = new StringBuffer();

      DifferenceBlock[] blocks = m.getDifferenceBlocks();

      for (int i=0; i<blocks.length; i++)
      {
        DifferenceBlock db = blocks[i];
        
        int from1 = db.getStart(ContributorKind.FIRST) + 1;
        int to1 = db.getStart(ContributorKind.FIRST)
                 + db.getLength(ContributorKind.FIRST);
        int from2 = db.getStart(ContributorKind.SECOND) + 1;
        int to2 = db.getStart(ContributorKind.SECOND)
                 + db.getLength(ContributorKind.SECOND);
        // An addition has length zero on the first side, so to1 is the line after which the text
        // goes; start 4 gives "4a...". A one-line block also prints a single number, since from1
        // equals to1.
        if (db.isAddition(ContributorKind.FIRST,ContributorKind.SECOND)|
           (from1 == to1))
        {
          sb.append(String.valueOf(to1));
        }
        else
        {
          appendRange(sb, from1, to1);
        }
        
        sb.append(getTypeChar(db));
        
        // The same rule applies to the second side: a removal prints only the line after which the
        // removed text would have been.
        if (db.isRemoval(ContributorKind.FIRST,ContributorKind.SECOND)|
           (from2 == to2))
        {
          sb.append(String.valueOf(to2));
        }
        else
        {
          appendRange(sb, from2, to2);
        }
        
        sb.append("\n");
        
        // Additions list only second-side lines, changes list both sides around "---", and every
        // other block is listed as removed first-side lines.
        if (db.isAddition(ContributorKind.FIRST,ContributorKind.SECOND))
        {
          appendLines(sb, lm2,
            db.getStart(ContributorKind.SECOND),
            db.getLength(ContributorKind.SECOND),
            '>');
        }
        else if (db.isChange(ContributorKind.FIRST,ContributorKind.SECOND))
        {
          appendLines(sb, lm1,
            db.getStart(ContributorKind.FIRST),
            db.getLength(ContributorKind.FIRST),
            '<');
          sb.append("---\n");
          appendLines(sb, lm2,
            db.getStart(ContributorKind.SECOND),
            db.getLength(ContributorKind.SECOND),
            '>');
        }
        else
        {
          appendLines(sb, lm1,
            db.getStart(ContributorKind.FIRST),
            db.getLength(ContributorKind.FIRST),
            '<');
        }
      }
      
      return sb.toString();
    }
    finally
    {
      // Unlocking in finally releases the locks even if reading a block throws.
      first.getTextBuffer().readUnlock();
      second.getTextBuffer().readUnlock();
    }
  }

  private static void appendLines(
    StringBuffer sb,
    LineMap lm,
    int startLineInclusiveZeroBased,
    int lineCount,
    char prefix
    )
  {
    // A count of zero appends nothing. Each line's text is taken as stored; a last line without
    // a newline is ended here so the next row starts on its own line.
    for (int i=startLineInclusiveZeroBased;
         i<startLineInclusiveZeroBased+lineCount;
         i++)
    {
      sb.append(prefix);
      sb.append(" ");
      // Line offsets come from the line map; the length passed to getChars is end minus start.
      int soffset = lm.getLineStartOffset(i);
      int eoffset = lm.getLineEndOffset(i);
      sb.append(lm.getTextBuffer().getChars(soffset,eoffset-soffset));
      if (sb.charAt(sb.length()-1) != '\n')
        sb.append('\n');
    }
  }

  /**
   * Writes an inclusive one-based range as "from,to".
   */
  private static void appendRange(
    StringBuffer sb,
    int fromLineInclusiveOneBased,
    int toLineInclusiveOneBased
    )
  {
    sb.append(String.valueOf(fromLineInclusiveOneBased));
    sb.append(",");
    sb.append(String.valueOf(toLineInclusiveOneBased));
  }

  /**
   * Addition is tested before change, and any block that is neither is reported as a deletion,
   * 'd'.
   */
  private static char getTypeChar(
    DifferenceBlock b
    )
  {
    if (b.isAddition(ContributorKind.FIRST,ContributorKind.SECOND))
      return 'a';
    if (b.isChange(ContributorKind.FIRST,ContributorKind.SECOND))
      return 'c';
    return 'd';
  }

    /**
     * @see oracle.javatools.compare.view.EditorPaneView#addPopupManager(oracle.javatools.editor.PopupManager)
     */
    public void addPopupManager(PopupManager manager)
    {
      // @todo: Implement this EditorPaneView method
    }

    /**
     * @see oracle.javatools.compare.view.EditorPaneView#removePopupManager(oracle.javatools.editor.PopupManager)
     */
    public void removePopupManager(PopupManager manager)
    {
      // @todo: Implement this EditorPaneView method
    }

    /**
     * @see oracle.javatools.compare.view.EditorPaneView#getCurrentEditorPane()
     */
    public BasicEditorPane getCurrentEditorPane()
    {
	// Returns the pane only while it has keyboard focus, otherwise null.
	if (_editorPane.hasFocus())
	    return _editorPane;
        return null;
    }

    /**
     * @see oracle.javatools.compare.view.EditorPaneView#getEditActions()
     */
    public Action[] getEditActions()
    {
      // Callers get null rather than an array of actions.
      return null;
    }

}
