/*
 * Arranges the parts of a two- or three-pane compare view in one row of columns, from the left
 * gutter through the left, center and right editors to the right scrollbar and overview, with
 * titles and splitter tops in a band above. Components are registered under the string constraints
 * below and looked up by key. Gutters, splitters, scrollbar and overview take their preferred
 * widths, and the rest is split among the three editors by weight. The moveSplitter methods turn a
 * dragged position into new weights, which take effect at the next layoutContainer. Each layout
 * pass ends by firing a location change from both splitter tops.
 */
package oracle.javatools.compare.view.wedge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out the gutters, titles, editors and splitters of a two- or three-pane
 * compare view, sharing the editor width by weight.
 */
final class SplitPanelLayout
  implements LayoutManager
{
  public static final String LEFT_GUTTER = "leftGutter";
  public static final String LEFT_TITLE = "leftTitle";
  public static final String LEFT_EDITOR = "leftEditor";
  public static final String LEFT_SPLIT_TOP = "leftSplitTop";
  public static final String LEFT_SPLIT = "leftSplit";

  public static final String CENTER_TITLE = "centerTitle";
  public static final String CENTER_EDITOR = "centerEditor";
  public static final String CENTER_SPLIT_TOP = "centerSplitTop";
  public static final String CENTER_SPLIT = "centerSplit";

  public static final String RIGHT_TITLE = "rightTitle";
  public static final String RIGHT_EDITOR = "rightEditor";
  public static final String RIGHT_GUTTER = "rightGutter";
  public static final String RIGHT_SCROLLBAR = "rightScrollbar";
  public static final String RIGHT_OVERVIEW = "rightOverview";
  /**
   * Name of the property change fired from a splitter top; the previous value is read from the
   * client property of the same name.
   */
  public static final String SPLITTER_LOCATION_PROPERTY = "lastSplitterLocation";

  /**
   * Shared instance handed out for hidden or missing components, so callers must not modify it.
   */
  private static final Dimension DIM_ZERO = new Dimension(0, 0);

  /**
   * Maps each constraint string to its component; only the last component added under a key is
   * kept.
   */
  private Map _componentMap;

  /**
   * Fractions of the total editor width; layoutContainer multiplies each by that width and
   * truncates to pixels.
   */
  private float _leftEditorWeight;
  private float _centerEditorWeight;
  private float _rightEditorWeight;
  private boolean _isThreePaneMode;

  private void initialize()
  {
    _componentMap = new HashMap();
  }

  public SplitPanelLayout()
  {
    initialize();
    setThreePaneMode( false);
  }

  /**
   * Setting the current mode again restores its default equal weights and center visibility,
   * discarding any splitter drags.
   */
  void resetSplitters()
  {
    setThreePaneMode( isThreePaneMode());
  }

  boolean isThreePaneMode()
  {
    return _isThreePaneMode;
  }

  /**
   * Components hidden or shown here are only those already registered, so center parts added after
   * this call keep their own visibility until the mode is set again.
   */
  public void setThreePaneMode( boolean isThreePaneMode)
  {
    if (isThreePaneMode)
    {
      _leftEditorWeight = 1 / 3f;
      _centerEditorWeight = 1 / 3f;
      _rightEditorWeight = 1 / 3f;
    }
    else
    {
      _leftEditorWeight = 1 / 2f;
      _rightEditorWeight = 1 / 2f;
      _centerEditorWeight = 0;
    }

    setComponentVisible( CENTER_EDITOR, isThreePaneMode);
    setComponentVisible( CENTER_TITLE, isThreePaneMode);
    setComponentVisible( CENTER_SPLIT_TOP, isThreePaneMode);
    setComponentVisible( CENTER_SPLIT, isThreePaneMode);

    _isThreePaneMode = isThreePaneMode;
  }

  boolean isEven()
  {
    // In two-pane mode the center weight is ignored and only left and right need to match.
    return ( ( _leftEditorWeight == _rightEditorWeight) && (!_isThreePaneMode || (_rightEditorWeight == _centerEditorWeight)));
  }

  private void setComponentVisible( String constraint, boolean isVisible)
  {
    Component c = getComponent( constraint);

    if (c != null)
    {
      c.setVisible( isVisible);
    }
  }

  /**
   * splitCenter is relative to the splitter; it is taken to screen coordinates, moved to the
   * splitter's left edge, then made relative to the parent, which requires both to be showing on
   * screen.
   */
  void moveSplitter( Component splitter, Point splitCenter, boolean center)
  {
    int screenXCenter = splitter.getLocationOnScreen().x + splitCenter.x;
    int screenX = screenXCenter - (splitter.getWidth() / 2);
    int x = screenX - splitter.getParent().getLocationOnScreen().x;

    _moveSplitter( splitter, x, center);
  }

  /**
   * x is the splitter's center in parent coordinates; half its width is removed to get the left
   * edge that _moveSplitter expects.
   */
  void moveSplitter( Component splitter, int x, boolean center)
  {
    x -= (splitter.getWidth() / 2);

    _moveSplitter( splitter, x, center);
  }

  /**
   * Resizes the editor left of the splitter so its right edge meets x, gives the change to the
   * editor right of it, and keeps a third width locked: the left editor when center is true,
   * otherwise the right editor in three-pane mode or the hidden, zero-width center editor in
   * two-pane mode. Example in two-pane mode with 600 pixels of editor width and the left editor at
   * x 20 with width 300: x 350 gives delta 30, left 330, right 600 - 330 - 0 = 270, so weights
   * 0.55 and 0.45.
   */
  private void _moveSplitter( Component splitter, int x, boolean center)
  {
    Sizes sizes = new Sizes();
    int totalEditorWidth = getTotalEditorWidth( splitter.getParent().getSize(), sizes);
    String leftOfSplitEditor = center ? CENTER_EDITOR : LEFT_EDITOR;
    String lockedWidthEditor = center ? LEFT_EDITOR : isThreePaneMode() ? RIGHT_EDITOR : CENTER_EDITOR;
    Point leftOfSplitPos = getLocation( leftOfSplitEditor);
    Dimension leftOfSplitSize = getSize( leftOfSplitEditor);
    int leftWidthDelta = x - ( leftOfSplitPos.x + leftOfSplitSize.width);
    int leftWidth = Math.max( 0, leftOfSplitSize.width + leftWidthDelta);
    int rightWidth = totalEditorWidth - leftWidth - getSize( lockedWidthEditor).width;

    // If the left editor grows past the space left by the locked editor, it is cut back so the
    // widths still add up and the right editor gets zero.
    if (rightWidth < 0)
    {
      leftWidth -= Math.abs( rightWidth);
      rightWidth = 0;
    }

    float leftWeight = (float) leftWidth / (float) totalEditorWidth;
    float rightWeight = (float) rightWidth / (float) totalEditorWidth;

    if (isThreePaneMode())
    {
      if (center)
      {
        _centerEditorWeight = leftWeight;
        _rightEditorWeight = rightWeight;
      }
      else
      {
        _leftEditorWeight = leftWeight;
        _centerEditorWeight = rightWeight;
      }
    }
    else
    {
      _leftEditorWeight = leftWeight;
      _rightEditorWeight = rightWeight;
    }
  }

  /**
   * Hidden or missing components report origin and zero size, so hidden center columns add nothing
   * to widths.
   */
  private Point getLocation( String constraint)
  {
    Component c = getComponent( constraint);

    if ((c != null) && c.isVisible())
    {
      return c.getLocation();
    }

    return new Point( 0, 0);
  }

  private Dimension getSize( String constraint)
  {
    Component c = getComponent( constraint);

    if ((c != null) && c.isVisible())
    {
      return c.getSize();
    }

    return DIM_ZERO;
  }

  Component getComponent( String key)
  {
    return (Component) _componentMap.get( key);
  }

  private Dimension getPreferredSize( String key)
  {
    Component c = getComponent( key);

    if ((c != null) && c.isVisible())
    {
      return c.getPreferredSize();
    }

    return DIM_ZERO;
  }

  public void addLayoutComponent( String name, Component comp)
  {
    _componentMap.put( name, comp);
  }

  /**
   * Only the first key whose value is this very component is removed.
   */
  public void removeLayoutComponent( Component comp)
  {
    Iterator i = _componentMap.keySet().iterator();

    while (i.hasNext())
    {
      String key = (String) i.next();
      Component thisComponent = (Component) _componentMap.get( key);

      if (thisComponent == comp)
      {
        i.remove();
        return;
      }
    }
  }

  public Dimension minimumLayoutSize( Container parent)
  {
    return DIM_ZERO;
  }

  /**
   * Starting at zero means negative values are ignored and an empty array gives 0.
   */
  private static int max( int[] values)
  {
    int max = 0;

    for (int i = 0; i < values.length; i++)
    {
      max = Math.max( max, values[ i]);
    }

    return max;
  }

  private static final void setBounds( Component c, int x, int y, int width, int height)
  {
    if ((c != null) && c.isVisible())
    {
      c.setBounds( x, y, width, height);
    }
  }

  /**
   * The top band is as tall as the tallest title or splitter top; gutters, scrollbar and overview
   * have no top part, so the band above them stays empty.
   */
  private int getTopHeight( Sizes s)
  {
    return max( new int[] { s.leftTitleSize.height, s.leftSplitTopSize.height, s.centerTitleSize.height, s.centerSplitTopSize.height, s.rightTitleSize.height });
  }

  /**
   * Each editor column is as wide as the wider of its title and editor, and each splitter column
   * as the wider of its top and lower part.
   */
  public Dimension preferredLayoutSize( Container parent)
  {
    Sizes s = new Sizes();
    int width = s.leftGutterSize.width + Math.max( s.leftTitleSize.width, s.leftEditorSize.width)
            + Math.max( s.leftSplitTopSize.width, s.leftSplitSize.width)
            + Math.max( s.centerTitleSize.width, s.centerEditorSize.width)
            + Math.max( s.centerSplitTopSize.width, s.centerSplitSize.width)
            + Math.max( s.rightTitleSize.width, s.rightEditorSize.width) + s.rightGutterSize.width
            + s.rightScrollbarSize.width + s.rightOverviewSize.width;
    int height = getTopHeight( s)
            + max( new int[] { s.leftGutterSize.height, s.leftEditorSize.height, s.leftSplitSize.height, s.centerEditorSize.height, s.centerSplitSize.height, s.rightEditorSize.height, s.rightGutterSize.height, s.rightScrollbarSize.height, s.rightOverviewSize.height });

    return new Dimension( width, height);
  }

  /**
   * Whatever the parent width leaves after the fixed-width columns is shared by the editors.
   */
  private int getTotalEditorWidth( Dimension parentSize, Sizes s)
  {
    return parentSize.width - (s.leftGutterSize.width + getLeftSplitWidth( s) + getCenterSplitWidth( s) + s.rightGutterSize.width + s.rightScrollbarSize.width + s.rightOverviewSize.width);
  }

  private int getLeftSplitWidth( Sizes s)
  {
    return Math.max( s.leftSplitTopSize.width, s.leftSplitSize.width);
  }

  private int getCenterSplitWidth( Sizes s)
  {
    return Math.max( s.centerSplitTopSize.width, s.centerSplitSize.width);
  }

  /**
   * Columns are placed left to right with x advanced by each width in turn, so x at the end equals
   * the sum of all column widths.
   */
  public void layoutContainer( Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Sizes s = new Sizes();
      Dimension size = parent.getSize();
      int leftSplitWidth = getLeftSplitWidth( s);
      int centerSplitWidth = getCenterSplitWidth( s);
      int totalEditorWidth = getTotalEditorWidth( size, s);
      float fTotalEditorWidth = totalEditorWidth;
      // Truncation can drop a pixel per editor; for example 601 pixels at 1/2 each give 300 and
      // 300.
      int leftEditorWidth = (int) (_leftEditorWeight * fTotalEditorWidth);
      int centerEditorWidth = (int) (_centerEditorWeight * fTotalEditorWidth);
      int rightEditorWidth;

      rightEditorWidth = (int) (_rightEditorWeight * fTotalEditorWidth);

      int titleHeight = getTopHeight( s);
      int editorHeight = size.height - titleHeight;
      int x = 0;

      setBounds( getComponent( LEFT_GUTTER), x, titleHeight, s.leftGutterSize.width, editorHeight);

      // Give a pixel lost to rounding back to the left editor.
      int adjust = 0;

      // Only a single pixel is given back even if truncation lost two in three-pane mode, such as
      // 100 pixels at 1/3 giving 33 three times.
      if (size.width >
              (s.leftGutterSize.width + leftEditorWidth + leftSplitWidth + centerEditorWidth + centerSplitWidth
              + rightEditorWidth + s.rightGutterSize.width + s.rightScrollbarSize.width + s.rightOverviewSize.width))
      {
        adjust = 1;
      }
      x += s.leftGutterSize.width;
      // The title keeps the unadjusted width, so it can be one pixel narrower than the editor
      // below it.
      setBounds( getComponent( LEFT_TITLE), x, 0, leftEditorWidth, titleHeight);
      setBounds( getComponent( LEFT_EDITOR), x, titleHeight, leftEditorWidth + adjust, editorHeight);
      x += leftEditorWidth + adjust;
      setBounds( getComponent( LEFT_SPLIT_TOP), x, 0, leftSplitWidth, titleHeight);
      setBounds( getComponent( LEFT_SPLIT), x, titleHeight, leftSplitWidth, editorHeight);
      x += leftSplitWidth;
      setBounds( getComponent( CENTER_TITLE), x, 0, centerEditorWidth, titleHeight);
      setBounds( getComponent( CENTER_EDITOR), x, titleHeight, centerEditorWidth, editorHeight);
      x += centerEditorWidth;
      setBounds( getComponent( CENTER_SPLIT_TOP), x, 0, centerSplitWidth, titleHeight);
      setBounds( getComponent( CENTER_SPLIT), x, titleHeight, centerSplitWidth, editorHeight);
      x += centerSplitWidth;
      setBounds( getComponent( RIGHT_TITLE), x, 0, rightEditorWidth, titleHeight);
      setBounds( getComponent( RIGHT_EDITOR), x, titleHeight, rightEditorWidth, editorHeight);
      x += rightEditorWidth;
      setBounds( getComponent( RIGHT_GUTTER), x, titleHeight, s.rightGutterSize.width, editorHeight);
      x += s.rightGutterSize.width;
      setBounds( getComponent( RIGHT_SCROLLBAR), x, titleHeight, s.rightScrollbarSize.width, editorHeight);
      x += s.rightScrollbarSize.width;
      setBounds( getComponent( RIGHT_OVERVIEW), x, titleHeight, s.rightOverviewSize.width, editorHeight);
      // Splitters are read after all bounds are set so the reported centers match this layout.
      fireSplitterLocationChanged( getComponent( LEFT_SPLIT_TOP));
      fireSplitterLocationChanged( getComponent( CENTER_SPLIT_TOP));
    }
  }

  /**
   * Reports the splitter's horizontal center against the value stored in its client property, or 0
   * when none is stored; JComponent fires an int property change only when the two values differ.
   */
  private void fireSplitterLocationChanged( Component splitter)
  {
    if (!(splitter instanceof JComponent))
    {
      return;
    }

    JComponent jSplitter = (JComponent) splitter;
    Object lastLocation = jSplitter.getClientProperty( SPLITTER_LOCATION_PROPERTY);
    int newDividerLocation = jSplitter.getLocation().x + (jSplitter.getWidth() / 2);
    int oldDividerLocation = lastLocation != null ? ((Integer) lastLocation).intValue() : 0;

    jSplitter.firePropertyChange( SPLITTER_LOCATION_PROPERTY, oldDividerLocation, newDividerLocation);
  }

  /**
   * Shows each slot as a colored label; the center labels are added after the constructor chose
   * two-pane mode, so they stay visible, the center title and editor get zero width from their
   * zero weight, and the center splitter still takes its preferred width.
   */
  public static void main( String[] args)
  {
    JPanel p = new JPanel();
    SplitPanelLayout layout = new SplitPanelLayout();

    p.setLayout( layout);
    addLabel( p, LEFT_GUTTER, Color.RED);
    addLabel( p, LEFT_TITLE, Color.GREEN);
    addLabel( p, LEFT_EDITOR, Color.BLUE);
    addLabel( p, LEFT_SPLIT_TOP, Color.CYAN);
    addLabel( p, LEFT_SPLIT, Color.MAGENTA);

    addLabel( p, CENTER_TITLE, Color.YELLOW);
    addLabel( p, CENTER_EDITOR, Color.GRAY);
    addLabel( p, CENTER_SPLIT_TOP, Color.ORANGE);
    addLabel( p, CENTER_SPLIT, Color.PINK);

    addLabel( p, RIGHT_TITLE, Color.RED);
    addLabel( p, RIGHT_EDITOR, Color.GREEN);
    addLabel( p, RIGHT_GUTTER, Color.BLUE);
    addLabel( p, RIGHT_SCROLLBAR, Color.CYAN);
    addLabel( p, RIGHT_OVERVIEW, Color.MAGENTA);

    JFrame f = new JFrame();

    f.setContentPane( p);
    f.pack();
    f.setVisible( true);
  }

  private static void addLabel( Container c, String constraint, Color color)
  {
    JLabel l = new JLabel();

    l.setOpaque( true);
    l.setBackground( color);
    l.setText( constraint);
    c.add( l, constraint);
  }

  /**
   * Snapshot of every slot's preferred size, taken once per call so one layout pass uses
   * consistent values; hidden or missing slots hold DIM_ZERO.
   */
  private class Sizes
  {
    Dimension leftGutterSize;
    Dimension leftTitleSize;
    Dimension leftEditorSize;
    Dimension leftSplitTopSize;
    Dimension leftSplitSize;
    Dimension centerTitleSize;
    Dimension centerEditorSize;
    Dimension centerSplitTopSize;
    Dimension centerSplitSize;
    Dimension rightTitleSize;
    Dimension rightEditorSize;
    Dimension rightGutterSize;
    Dimension rightScrollbarSize;
    Dimension rightOverviewSize;

    private void initialize()
    {
      leftGutterSize = getPreferredSize( LEFT_GUTTER);
      leftTitleSize = getPreferredSize( LEFT_TITLE);
      leftEditorSize = getPreferredSize( LEFT_EDITOR);
      leftSplitTopSize = getPreferredSize( LEFT_SPLIT_TOP);
      leftSplitSize = getPreferredSize( LEFT_SPLIT);
      centerTitleSize = getPreferredSize( CENTER_TITLE);
      centerEditorSize = getPreferredSize( CENTER_EDITOR);
      centerSplitTopSize = getPreferredSize( CENTER_SPLIT_TOP);
      centerSplitSize = getPreferredSize( CENTER_SPLIT);
      rightTitleSize = getPreferredSize( RIGHT_TITLE);
      rightEditorSize = getPreferredSize( RIGHT_EDITOR);
      rightGutterSize = getPreferredSize( RIGHT_GUTTER);
      rightScrollbarSize = getPreferredSize( RIGHT_SCROLLBAR);
      rightOverviewSize = getPreferredSize( RIGHT_OVERVIEW);
    }

    private Sizes()
    {
      initialize();
    }
  }
}
