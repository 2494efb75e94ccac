package oracle.javatools.compare.view.wedge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.javatools.util.BundleLoader;

/**
 * The UI panel for three middle rows of a <CODE>WedgeCompareView</CODE>.
 * This includes two complete CompareEditorPanels (the left and center,
 * or center and right panel) and the left or center splitter
 * components for dragging panes.  This panel doesn't create 
 * its subcomponents but assumes they are constructed and added.
 * The panel can display in two-pane mode (where the right pane is
 * not visible), or in three-pane mode (where the right pane and
 * the center spitter are visible).
 */
final class SplitPanel
  extends JPanel
{
  private final JComponent _leftSplitter;
  private final JComponent _centerSplitter;
  private final SplitPanelLayout _layout = new SplitPanelLayout();

  /**
   * The preferred width for the splitter JPanels.
   */
  static final int SPLITTER_WIDTH = 50;

  private static final int SPLITTER_HEIGHT = 20;


  /**
   * Constructs a SplitPanel, creating the splitter components and
   * adding them to SplitPanel, and setting up the SplitPanelLayout
   * as the SplitPanel's layout manager.
   * The caller should be sure to call setThreePaneMode(false)
   * after the constructor when creating a two-pane panel.
   */
  public SplitPanel()
  {
    // The layout has to be installed before the splitters are added so it receives their
    // constraint names.
    setLayout(_layout);

    _leftSplitter = new JPanel();
    _centerSplitter = new JPanel();

    // Initialize the splitter components
    Dimension d = new Dimension(SPLITTER_WIDTH, SPLITTER_HEIGHT);
    _leftSplitter.setPreferredSize(d);
    _centerSplitter.setPreferredSize(d);

    _leftSplitter.setCursor(
      Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    _centerSplitter.setCursor(
      Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

    // A one-pixel line on the left and right edges in the look-and-feel shadow colour marks each
    // splitter's bounds.
    Border b = BorderFactory.createMatteBorder(0, 1, 0, 1,
                     UIManager.getColor("controlShadow"));
    _leftSplitter.setBorder(b);
    _centerSplitter.setBorder(b);

    // Only the splitters are created here; the caller adds the title, editor and gutter components
    // under their own constraint names.
    add(_leftSplitter, "leftSplitTop");
    add(_centerSplitter, "centerSplitTop");

    registerMouseHandler(_leftSplitter, false);
    registerMouseHandler(_centerSplitter, true);

    updateSplitterToolTips();
  }

  static ResourceBundle getBundle()
  {
    return BundleLoader.getBundle(
      "oracle.javatools.resource.CompareResource");
  }

  private void registerMouseHandler(
    Component splitter,
    boolean isCenter // or left
    )
  {
    SplitterMouseHandler mh =
      new SplitterMouseHandler(splitter, isCenter);
      // Should I be installing a single object as both the mouse
      // and the motion listener?  Or should I use javax.swing.event.
      // MouseInputAdapter, which exists for just this situation?
      splitter.addMouseListener(mh);
      splitter.addMouseMotionListener(mh);
  }

  /**
   * Sets the tool tip for both splitters depending on
   * the current state of the layout.
   */
  private void updateSplitterToolTips()
  {
    String tooltip = null;

    // The tooltip depends on whether the panes are currently evenly split, so it is recomputed
    // after every move or reset.
    if (_layout.isEven())
      tooltip = getBundle().getString("WEDGE_SPLITTER_CENTERED_TOOLTIP");
    else
      tooltip = getBundle().getString("WEDGE_SPLITTER_OFFCENTER_TOOLTIP");

    _leftSplitter.setToolTipText(tooltip);
    _centerSplitter.setToolTipText(tooltip);
  }


  /**
   * Sets whether SplitPanel appears in two-pane or three-pane mode.
   *
   * @param in3PaneMode        Is SplitPanel in three-pane mode. 
   */
  public void setThreePaneMode(
    boolean in3PaneMode
    )
  {
    _layout.setThreePaneMode(in3PaneMode);
  }

  /**
   * Returns whether SplitPanel appears in two-pane or three-pane mode.
   */
  public boolean isThreePaneMode()
  {
    return _layout.isThreePaneMode();
  }

  /**
   * Moves a specified splitter to where the mouse pointer
   * is at the moment.
   * 
   * @param componentLayoutConstraintNameAbsoluteRegardlessOfThreePaneMode
   *      The splitter component being moved.
   * @param dragLocationInSplitterCoordinates
   *      The location where the cursor is located relative to the
   *      coordinates of the splitter component.
   * @param splitterIsCenter
   *      Whether the splitter component is the center splitter. 
   */
  void moveSplitter(
    Component componentLayoutConstraintNameAbsoluteRegardlessOfThreePaneMode,
    int dragLocationInSplitterCoordinates,
    boolean splitterIsCenter
    )
  {
    // The layout stores the new split, and revalidate then schedules a relayout so the panes
    // actually move.
    _layout.moveSplitter(
      componentLayoutConstraintNameAbsoluteRegardlessOfThreePaneMode,
      dragLocationInSplitterCoordinates,
      splitterIsCenter);

    revalidate();

    updateSplitterToolTips();
  }

  /**
   * Handles mouse events specific to the gap, or "splitter", between
   * adjacent panes.  Initially, allocation of space is even.
   */
  private class SplitterMouseHandler
    extends MouseAdapter
    implements MouseMotionListener
  {
    private final Component _splitter;
    private final boolean _isCenter;

    /**
     * Constructs a SplitterMouseHandler.
     *
     * @param splitter 
     *          The splitter to which this handler is attached.
     * @param isCenter
     *          Whether this is associated with the center splitter 
     *          (the one between the editor and (optional) right panes)
     *          or the left splitter.
     */
    public SplitterMouseHandler(
      Component splitter,
      boolean isCenter
      )
    {
      _splitter = splitter;
      _isCenter = isCenter;
    }

    /**
     * Handles a mouse click on a splitter.
     *
     * Double-clicking with the first button on one of the splitters
     * resets the splitters so that the panes once again have
     * equal width.
     */
    public void mouseClicked(MouseEvent me)
    {
      // Only a double click with the first button resets the split; other clicks are ignored.
      if (me.getClickCount() == 2 &&
        me.getButton() == MouseEvent.BUTTON1)
      {
        //!!!Allow this ability to be disabled via a public API of the
        // SplitCompareView?

        // Reallocate extra space
        // @todo: Cause an undoable edit event to fire
        _layout.resetSplitters();
        // Calls invalidate and validate so the reset layout is applied at once, not on a later
        // pass.
        SplitPanel.this.invalidate();
        SplitPanel.this.validate();
        updateSplitterToolTips();
      }
    }

    /**
     * Repositions this component when and as it is being dragged.
     */
    public void mouseDragged(MouseEvent me)
    {
      // Drag points are in the splitter's own coordinates; the layout turns them into a split
      // position.
      _layout.moveSplitter(_splitter, me.getPoint(), _isCenter);

      SplitPanel.this.revalidate();

      updateSplitterToolTips();
    }

    public void mouseMoved(MouseEvent me)
    {
      // no-op
    }
  }

  /**
   * Demo harness: coloured labels fill every layout slot so the regions can be seen in two-pane
   * mode.
   */
  public static void main(String[] args)
  {
    SplitPanel p = new SplitPanel();
    addLabel(p, "leftGutter", Color.RED);
    addLabel(p, "leftTitle", Color.GREEN);
    addLabel(p, "leftEditor", Color.BLUE);
    addLabel(p, "leftSplit", Color.MAGENTA);
    addLabel(p, "centerTitle", Color.YELLOW);
    addLabel(p, "centerEditor", Color.GRAY);
    addLabel(p, "centerSplit", Color.PINK);
    addLabel(p, "rightTitle", Color.RED);
    addLabel(p, "rightEditor", Color.GREEN);
    addLabel(p, "rightGutter", Color.BLUE);
    addLabel(p, "rightScrollbar", Color.CYAN);
    addLabel(p, "rightOverview", Color.MAGENTA);
    p.setThreePaneMode(false);
    JFrame f = new JFrame();
    f.setContentPane(p);
    f.pack();
    f.setVisible(true);
  }

  private static void addLabel(Container c, String constraint, Color color) {
    JLabel l = new JLabel();
    l.setOpaque(true);
    l.setBackground(color);
    l.setText(constraint);
    c.add(l, constraint);
  }
}
