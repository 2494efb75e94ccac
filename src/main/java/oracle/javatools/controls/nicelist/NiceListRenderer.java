package oracle.javatools.controls.nicelist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import oracle.bali.ewt.graphics.ColorUtils;
import oracle.bali.ewt.imageCanvas.ImageCanvas;
import oracle.javatools.controls.HyperlinkButton;
import oracle.javatools.resource.ControlsBundle;
import oracle.javatools.ui.Colors;
import oracle.javatools.ui.RichHintLabel;
import oracle.javatools.ui.themes.LinearGradientPainter;
import oracle.javatools.ui.themes.Painter;
import oracle.javatools.util.ModelUtil;

/**
 * A custom <code>ListCellRenderer</code> that renders the content in a more human readable style.
 * Objects rendered in the list include up to three lines of text
 *  <ul>
 *  <li>Title
 *  <li>Description
 *  <li>Description 2
 *  </ul>
 *  The title is rendered in a bold font next to a checkbox (or radio button) that
 *  can be hidden per item. The second line of description text is only shown
 *  when enabled with {@link #setTwoLineDescription}.
 *  <p>
 *  The description lines are rendered with <code>RichHintLabel</code> instances
 *  using an HTML editor kit, so they support basic HTML styling.
 *  <p>
 *  The steps for writing a <code>NiceListRenderer</code> are as follows:
 *  <ol>
 *  <li>Derive a subclass of <code>NiceListRenderer</code>, parameterizing the class
 *      by the type of the list elements.
 *  <li>Implement the abstract methods <code>getTitle()</code>, <code>getDescription()</code>
 *      and <code>isItemSelected()</code>, which take a single argument of type <code>T</code>.
 *  <li>Optionally override <code>getSecondDescription()</code>, <code>getHyperLinkText()</code>,
 *      <code>getSecondaryHyperLinkText()</code>, <code>getIndicator()</code>,
 *      <code>getImage()</code>, <code>isCheckable()</code> and <code>getBackgroundColor()</code>.
 *  <li>Instantiate this class and use it as a <code>ListCellRenderer</code>.
 *  </ol>
 *
 *  The "T" class defines the type of object that the renderer class renders/handles.
 */
public abstract class NiceListRenderer<T> extends JPanel implements ListCellRenderer
{
     /**
      * Sets the gradient colors used for painting the selection.
      *
      * @param light first color of the linear gradient, not null
      * @param dark second color of the linear gradient, not null
      * @throws NullPointerException if either color is null
      */
    public final void setGradientColor(Color light, Color dark)
    {
        if (light == null) throw new NullPointerException("light is null");
        if (dark == null) throw new NullPointerException("dark is null");
        _gradientLightColor = light;
        _gradientDarkColor = dark;
        // The painter holds its colors, so it must be rebuilt for the new gradient to take effect.
        _selectedPainter = createSelectionPainter();
    }
     /**
      * Sets the color used for foreground of the selected row. The default is
      * opaque black.
      *
      * @param color color to be used for foreground of selected row
      * @throws NullPointerException if the color is null
      */
    public final void setSelectedForeground(Color color)
    {
        if (color == null) throw new NullPointerException("color must not be null");
        _selectedForegroundColor = color;
    }
     /**
      * Sets the color used for foreground of the unselected rows. The default is
      * opaque black.
      *
      * @param color color to be used for foreground the unselected rows
      * @throws NullPointerException if the color is null
      */
    public final void setUnselectedForeground(Color color)
    {
        if (color == null) throw new NullPointerException("color must not be null");
        _unselectedForegroundColor = color;
    }

     /**
      * Sets the radio button style. True renders a radio button next to the
      * title, false renders a checkbox.
      *
      * @param radioButtonStyle true to use a radio button instead of a checkbox
      * @see #isRadioButtonStyle
      */
    public final void setRadioButtonStyle(boolean radioButtonStyle)
    {
        if (isRadioButtonStyle() != radioButtonStyle)
        {
            // A new button replaces the old one; if the layout was already built, every child is
            // removed so that layoutComponents adds the new button on the next render.
            _checkBox = radioButtonStyle ? new JRadioButton() : new JCheckBox();
            if (_layoutDone)
            {
                _layoutDone = false;
                removeAll();
            }
        }
    }

     /**
      * Returns the radio button style.
      *
      * @return boolean true if a radio button is rendered, false if a checkbox is rendered
      * @see #setRadioButtonStyle(boolean)
      */
    public final boolean isRadioButtonStyle()
    {
        return _checkBox instanceof JRadioButton;
    }

    // create gradient painter
    private Painter createSelectionPainter()
    {
        return new LinearGradientPainter(_gradientLightColor, _gradientDarkColor, 1);
    }
     /**
      * Sets the description type. True shows the second description line,
      * false hides it.
      *
      * @param twoLine whether the second description line is shown
      */
    public final void setTwoLineDescription(boolean twoLine)
    {
       _twoLineDescription = twoLine;
       // Visibility is also reapplied when the layout is first built, so calling this before the
       // first render still works.
       _descriptionLabel2.setVisible(_twoLineDescription);
       invalidate();
       validate();
    }

    /**
     * test whether the user clicked in the checkbox.
     *
     * @param list the list being rendered
     * @param mousePoint point of the click in list coordinates
     * @return the row index if the click point is in the check box bounds, -1 otherwise
     */
    final int testCheckBoxHit(JList list, Point mousePoint)
    {
        return getRendererRow(list, mousePoint, _checkBox);
    }

    final int testHyperLinkHit(JList list, Point mousePoint)
    {
        return getRendererRow(list, mousePoint, _hyperlink);
    }

    final int testSecondaryHyperLinkHit(JList list, Point mousePoint)
    {
        return getRendererRow(list, mousePoint, _secondaryHyperlink);
    }

    private int getRendererRow(JList list, Point mousePoint, Component c)
    {
        // locationToIndex returns -1 for an empty list and otherwise the nearest row, so a click
        // below the last row can still map to it; the bounds test below decides the hit.
        int row = list.locationToIndex(mousePoint);
        if (row >= 0)
        {
            Point rowOrigin  = list.indexToLocation(row);
            // Converts the click from list coordinates to the renderer's own coordinates, since
            // child bounds are relative to the row origin.
            Point rendererPoint = new Point(mousePoint.x-rowOrigin.x, mousePoint.y-rowOrigin.y);
            // Reconfigures this shared renderer for the hit row so the child bounds match that
            // row's layout; selection is passed as false, so the painted selection state is not
            // reproduced here.
            getListCellRendererComponent(list, list.getModel().getElementAt(row), row, false, true);
            if (c.getBounds().contains(rendererPoint))
                return row;
        }
        return -1;
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        // The selected gradient or row background is painted first, and super.paintComponent then
        // paints over it; it does not clear it because the panel is made non-opaque in
        // layoutComponents.
        if (_selected)
            _selectedPainter.paint(g, 0, 0, getWidth(), getHeight());
        else
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }


    @Override
    @SuppressWarnings("unchecked")
    public final Component getListCellRendererComponent(JList list, Object value,
                                                        int index, boolean isSelected,
                                                        boolean cellHasFocus)
    {
        // Stored before the thread check so that accessibility queries reflect the last value
        // passed in, from any thread.
        _currentValueT = (T) value;
        // Off the event dispatch thread the value is only recorded for the accessible context and
        // the shared components are left untouched; the returned panel still shows the previous
        // row.
        if (!SwingUtilities.isEventDispatchThread())
        {
            return this;
        }

        layoutComponents();

        // A disabled list never shows selection, so the gradient and selected styles apply only to
        // enabled lists.
        _selected = list.isEnabled() && isSelected;
        Color fg;
        if (list.isEnabled())
        {
            fg = _selected ? _selectedForegroundColor : _unselectedForegroundColor;
        } else
        {
            fg = UIManager.getColor("textInactiveText");
        }
        _titleLabel.setForeground(fg);

        @SuppressWarnings("unchecked")
        T valueT = (T) value;

        _titleLabel.setText(getTitle(valueT));

        // The paragraph class selects a rule from the shared style sheet, so that description text
        // gets the selected or disabled color even though its HTML is rendered separately from the
        // label foreground.
        String para = "<p>";
        if (_selected)
        {
            para = "<p class=niceselected>";
        } else if (!list.isEnabled())
        {
            para = "<p class=nicedisabled>";
        }

        String description    = getDescription(valueT);
        String seconDaryDes   = getSecondDescription(valueT);
        // An empty description becomes a single space so that the row keeps its line height
        // instead of collapsing.
        _descriptionLabel.setText(description != null && description.length() != 0 ? para+description : " ");
        // The second description stays null or empty as returned; its visibility is governed only
        // by setTwoLineDescription.
        _descriptionLabel2.setText(seconDaryDes != null && seconDaryDes.length() != 0 ? para+seconDaryDes : seconDaryDes);
        _checkBox.setSelected(isItemSelected(valueT));
        _checkBox.setEnabled(list.isEnabled());
        _checkBox.setVisible(isCheckable(valueT));

        // The default empty string leaves the hyperlink blank but still laid out, unlike the
        // secondary link, which is hidden when empty.
        _hyperlink.setText(getHyperLinkText(valueT));
        String secondaryLink = getSecondaryHyperLinkText(valueT);
        if (secondaryLink != null && secondaryLink.length() > 0)
        {
            _secondaryHyperlink.setVisible(true);
            _secondaryHyperlink.setText(secondaryLink);
        }
        else
            _secondaryHyperlink.setVisible(false);

        Icon indicator = getIndicator(valueT);
        _indicatorLabel.setIcon(indicator);
        _indicatorsPanel.invalidate();

        Image image = getImage(valueT);
        _imageLabel.setVisible(image != null);
        _imageLabel.setImage(image);
        if (list.isEnabled())
        {
            Color bgcolor = getBackgroundColor(valueT);
            // if BACKGROUND_COLOR is returned, look for the cell index and
            // roll with it. Even rows are white. Odd rows are slightly gray

            if (BACKGROUND_COLOR.equals(bgcolor))
            {
                // Even indexes are white and odd ones use the slightly darker band color; this
                // happens only when the subclass keeps the default marker color.
                bgcolor = (index % 2 == 0) ? SystemColor.WHITE : _BANDING_BG_COLOR;
            }

            setBackground(bgcolor);
        } else {
            setBackground(UIManager.getColor("control"));
        }

        // Zero sizes make the rich labels report their unwrapped preferred width, which gives the
        // original description width measured below.
        _descriptionLabel.setSize(0, 0);
        _descriptionLabel2.setSize(0, 0);
        // Clears any earlier fixed preferred size so that the measurements below reflect this
        // row's content and not the previous row's.
        setPreferredSize(null);
        int preferredWidth;
        Component parent = list.getParent();
        // Inside a scroll pane the visible extent is used, so rows track the viewport width
        // instead of the list's own, possibly wider, width.
        if (parent != null  &&  parent instanceof JViewport)
        {
            preferredWidth = ((JViewport) parent).getExtentSize().width;
            Insets inset = ((JViewport)parent).getInsets();
            preferredWidth -= inset.left + inset.right;
        } else
        {
            preferredWidth = list.getWidth();
            Insets inset = list.getInsets();
            preferredWidth -= inset.left + inset.right;
        }

        // A width of zero or less means the list has not been laid out yet; the preferred size is
        // then left to the components.
        if (preferredWidth > 0)
        {
            // Minimum width: the component widgets plus at most 100 pixels
            // of description text. Used if the list is too narrow
            int minWidth = _calculateMinimumWidth();

            int descWidth         =  _calculateDescriptionWidth(preferredWidth);
            int originalDescWidth =  Math.max(_descriptionLabel.getPreferredSize().width, _descriptionLabel2.getPreferredSize().width);

            // Only when the full description text would not fit is the width capped, never below
            // 100 pixels, so the labels wrap and grow taller. For example, with a 400 pixel row
            // and 250 pixels of other widgets, descWidth is 150.
            if (descWidth < originalDescWidth)
            {
                descWidth = Math.max(descWidth, 100);
                _descriptionLabel.setSize(descWidth, _descriptionLabel.getPreferredSize().height);
                _descriptionLabel2.setSize(descWidth, _descriptionLabel2.getPreferredSize().height);
            }
            // Pins the width to the visible extent while keeping the height computed after
            // wrapping, so each row's height follows its own text.
            setPreferredSize(new Dimension(preferredWidth, getPreferredSize().height));
            // The fixed cell width is at least the minimum width, so a very narrow viewport
            // produces a horizontal scrollbar and does not crush the widgets.
            preferredWidth = Math.max(preferredWidth, minWidth);
            // Only calling the setter on a change, because setFixedCellWidth fires a property
            // change and revalidates the list, and this runs for every row painted.
            if (list.getFixedCellWidth() != preferredWidth)
            {
                list.setFixedCellWidth(preferredWidth);
            }
        }

        return this;
    }

    /**
     * Returns the "row" background color for the list element.
     * If BACKGROUND_COLOR is returned, rows are banded (even rows
     * white, odd rows slightly gray); any other color is applied
     * uniformly.
     *
     * @param listItem item to be rendered.
     * @return color to be used, BACKGROUND_COLOR for default
     */
    protected Color getBackgroundColor(T listItem)
    {
        return BACKGROUND_COLOR;
    }

     /**
       * Returns the exact text content of the main line of the entry.
       */
    public final String getText()
    {
        return _titleLabel.getText();
    }


// ------------------- METHODS TO OVERRIDE ---------

    /**
     * Returns the value representation of the main line.
     * @param listItem value to render in the main line
     * @return value for main line
     */
    protected abstract String getTitle(T listItem);

    /**
     * Returns the value representation of the secondary line, which the
     * renderer components style using the editor kit styling classes.
     * @param listItem value to render in the secondary line
     * @return value for secondary line
     */
    protected abstract String getDescription(T listItem);

   /**
     * Returns the value representation of the third line, which the
     * renderer components style using the editor kit styling classes.
     * @param listItem value to render in the third line
     * @return value for third line
     */
    protected String getSecondDescription(T listItem)
    {
        return null;
    }

    /**
     * Returns whether the item is selected.
     * @param listItem value to use for checking the checkbox
     * @return boolean true checks the checkbox
     */
    protected abstract boolean isItemSelected(T listItem);

  /**
     * Returns the value representation of the primary hyperlink
     * @param listItem value to render in the hyperlink
     * @return value, the text representation of the link action
     */
    protected String getHyperLinkText(T listItem)
    {
        return "";
    }

   /**
     * Returns the value representation of the secondary hyperlink
     * @param listItem value to render in the secondary hyperlink
     * @return value, the text representation of the link action
     */
    protected String getSecondaryHyperLinkText(T listItem)
    {
        return "";
    }

    /**
     * Returns a small image to associate with the primary label.
     * The image is rendered right of the title.
     * @param listItem value to render image for
     * @return Icon icon to be used as indicator
     */
    protected  Icon getIndicator(T listItem)
    {
        return null;
    }

    /**
     * Returns an image to associate with the panel.
     * The image is rendered at the right edge of the row.
     * @param listItem value to render image for
     * @return Image indicator image to render
     */
    protected Image getImage(T listItem)
    {
        return null;
    }

    /**
     * Test if the item can be checked (on/off).
     * @param listItem item to test
     * @return true if the checkbox is shown for the item
     */
    protected boolean isCheckable(T listItem)
    {
        return true;
    }

    private void layoutComponents()
    {
        // Builds the grid once, lazily, on the event dispatch thread. Row 0 holds the checkbox,
        // title, indicators and image (the image spans all rows); row 1 holds a spacer, the
        // description and the hyperlink; row 2 holds the second description and the secondary
        // link.
        if (!_layoutDone)
        {
            _layoutDone = true;

            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx            = 0;
            gbc.gridy            = 0;
            gbc.gridwidth    = 1;
            gbc.gridheight       = 1;
            gbc.anchor       = GridBagConstraints.WEST;
            gbc.insets          = new Insets(5, 5, 5, 0);
            add(_checkBox, gbc);
            gbc.gridx++;
            gbc.weightx		 = 1.0;
            gbc.fill			 = GridBagConstraints.HORIZONTAL;
            gbc.insets	     = new Insets(5, 5, 5, 0);
            add(_titleLabel, gbc);
            gbc.gridx         += 1;
            gbc.weightx		 = 0.0;
            gbc.anchor       = GridBagConstraints.EAST;
            gbc.fill			 = GridBagConstraints.NONE;
            gbc.insets        = new Insets(5, 5, 5, 5);
            add(_indicatorsPanel, gbc);
            _indicatorsPanel.setOpaque(false);
            gbc.gridx         += 1;
            gbc.gridheight     = GridBagConstraints.REMAINDER;
            gbc.anchor         = GridBagConstraints.NORTHEAST;
            gbc.insets        = new Insets(5, 5, 5, 5);
            add(_imageLabel, gbc);

            gbc.gridy++;
            gbc.gridx             = 0;
            gbc.anchor           = GridBagConstraints.NORTHWEST;
            gbc.gridheight       = 1;
            gbc.insets           = new Insets(0, 5, 0, 0);
            JPanel p = new JPanel();
            p.setOpaque(false);
            // The invisible spacer takes the checkbox width so that the descriptions line up under
            // the title and not under the checkbox.
            p.setPreferredSize(_checkBox.getPreferredSize());
            add(p, gbc);
            gbc.gridx++;
            gbc.fill		      = GridBagConstraints.HORIZONTAL;
            gbc.weightx		     = 1.0;
            gbc.insets           = new Insets(0, 5, 2, 5);
            add(_descriptionLabel, gbc);
            gbc.gridx            += 1;
            gbc.anchor          = GridBagConstraints.NORTHEAST;
            gbc.fill            = GridBagConstraints.NONE;
            gbc.weightx         = 0.0;
            gbc.insets           = new Insets(0, 5, 2, 0);
            add(_hyperlink, gbc);


            gbc.gridy++;
            gbc.gridx            = 1;
            gbc.anchor           = GridBagConstraints.NORTHWEST;
            gbc.fill		        = GridBagConstraints.BOTH;
            gbc.weightx		    = 1.0;
            // Only the last row takes extra vertical space, which keeps the first two rows
            // compact.
            gbc.weighty          = 1.0;
            gbc.insets           = new Insets(0, 5, 2, 5);
            add(_descriptionLabel2, gbc);
            _descriptionLabel2.setVisible(_twoLineDescription);
            gbc.gridx            += 1;
            gbc.anchor          = GridBagConstraints.NORTHEAST;
            gbc.fill            = GridBagConstraints.NONE;
            gbc.weightx         = 0.0;
            gbc.insets           = new Insets(0, 5, 2, 5);
            add(_secondaryHyperlink, gbc);

            _titleLabel.setFont(_titleLabel.getFont().deriveFont(Font.BOLD));
            _checkBox.setOpaque(false);
            _checkBox.setMargin(new Insets(0,0,0,0));
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(200, 200, 200)));
            setOpaque(false);

            // ensure we get the updated ui
            updateUI();

            _indicatorsPanel.setLayout(new BoxLayout(_indicatorsPanel, BoxLayout.X_AXIS));
            _indicatorsPanel.add(_indicatorLabel);

            // The nice styles are added to each label's editor kit style sheet so that the
            // paragraph classes set during rendering resolve.
            StyleSheet styles = ((HTMLEditorKit)_descriptionLabel.getEditorKit()).getStyleSheet();
            styles.addStyleSheet(_sGetNiceStyles());
            styles = ((HTMLEditorKit)_descriptionLabel2.getEditorKit()).getStyleSheet();
            styles.addStyleSheet(_sGetNiceStyles());
        }
    }

    public NiceListRenderer()
    {
    }

    private static final Color BACKGROUND_COLOR = new Color(251,251,251);
    private static final Color _BANDING_BG_COLOR = new Color(247,247,247);
    private static StyleSheet _sNiceStyle;
    private boolean _twoLineDescription=false;

    /**
     * One lazily built style sheet is shared by all renderers; the disabled color is read from
     * UIManager when it is first created, so later look and feel changes do not update it.
     */
    private static StyleSheet _sGetNiceStyles()
    {
        if (_sNiceStyle == null)
        {
            _sNiceStyle = new StyleSheet();
            String s = "p.niceselected { color: "+ ColorUtils.colorToHTML(Color.BLACK) + ";}";
            _sNiceStyle.addRule(s);
            s = "p.nicedisabled { color: "+ ColorUtils.colorToHTML(UIManager.getColor("textInactiveText")) + ";}";
            _sNiceStyle.addRule(s);
        }
        return _sNiceStyle;
    }

    /**
     * Reports its preferred size as its minimum so that GridBagLayout does not shrink the image
     * when the row is narrow.
     */
    private class MinImageCanvas extends ImageCanvas
    {
        @Override
        public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }
    }

    // Members
    private Color _gradientLightColor = Colors.GRADIENT_SELECTION_LIGHT;
    private Color _gradientDarkColor = Colors.GRADIENT_SELECTION_DARK;
    private Color _selectedForegroundColor = Color.BLACK;
    private Color _unselectedForegroundColor = Color.BLACK;
    private Painter _selectedPainter = createSelectionPainter();
    private JToggleButton _checkBox         = new JCheckBox();
    private final JLabel _titleLabel        = new JLabel();
    private final RichHintLabel _descriptionLabel = new RichHintLabel();
    private final RichHintLabel _descriptionLabel2 = new RichHintLabel();
    private final JPanel _indicatorsPanel  = new JPanel();
    private final JLabel _indicatorLabel  = new JLabel();
    private final ImageCanvas _imageLabel = new MinImageCanvas();
    private final HyperlinkButton _hyperlink = new HyperlinkButton();
    private final HyperlinkButton _secondaryHyperlink = new HyperlinkButton();
    private boolean _selected;
    /**
     * Holds the T variable being represented by this ListCellRenderer.
     * Exposed to facilitate the accessibleName for accessibility.
     * The value is set in getListCellRendererComponent.
     */
    private T _currentValueT;
    private AccessibleContext _accessibleContext;

    private boolean _layoutDone;

    private class AccessibleNiceListRenderer extends JComponent.AccessibleJComponent
    {
        private AccessibleNiceListRenderer()
        {
            super();
        }

        @Override
        public String getAccessibleName()
        {
            StringBuffer sb = new StringBuffer();

            // Builds the name from the last value given to getListCellRendererComponent; before
            // any render that value is null and reaches the subclass methods.
            String title = getTitle(_currentValueT);
            if (ModelUtil.hasLength(title))
            {
                sb.append(title);
            }

            String description = getDescription(_currentValueT);
            if (ModelUtil.hasLength(description))
            {
                sb.append(" ");
                sb.append(description);
            }

            String secondDescription = getSecondDescription(_currentValueT);
            if (ModelUtil.hasLength(secondDescription))
            {
                sb.append(" ");
                sb.append(secondDescription);
            }

            if (isCheckable(_currentValueT))
            {
                boolean isChecked = isItemSelected(_currentValueT);
                sb.append(" ");
                sb.append(AccessibleRole.CHECK_BOX.toDisplayString());
                sb.append(" ");
                sb.append(isChecked ? ControlsBundle.get("CHECKED_STATE") : ControlsBundle.get("UNCHECKED_STATE"));
            }
            return sb.toString();
        }

        @Override
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.CHECK_BOX;
        }

        /**
         * Checkbox state is also updated and available in getAccessibleStateSet
         *
         * @see #getAccessibleName
         */
        @Override
        public AccessibleStateSet getAccessibleStateSet()
        {
            AccessibleStateSet states = super.getAccessibleStateSet();

            if (NiceListRenderer.this.isFocusOwner())
            {
                states.add(AccessibleState.FOCUSED);
            }

            // CHECKED is set from the item model rather than the checkbox component, so the state
            // is right even when the shared renderer shows another row.
            boolean isChecked = isItemSelected(_currentValueT);

            if (isChecked)
            {
                // add CHECKED state
                if (!states.contains(AccessibleState.CHECKED))
                {
                    states.add(AccessibleState.CHECKED);
                }
            }
            else
            {
                if (states.contains(AccessibleState.CHECKED))
                {
                    states.remove(AccessibleState.CHECKED);
                }
            }
            return states;
        }
    }

    @Override
    public AccessibleContext getAccessibleContext()
    {
      if (_accessibleContext == null)
      {
        _accessibleContext = new AccessibleNiceListRenderer();
      }
      return _accessibleContext;
    }

    /**
     * Width left for the descriptions: the row width minus everything except the wider
     * description. For example, with a preferred width of 600 where the description is 450, a 400
     * pixel row leaves 250.
     */
    private int _calculateDescriptionWidth(int width)
    {

      // Descriptions are in 1 or 2 labels.
      int remainingWidth = getPreferredSize().width;
      remainingWidth -= Math.max(_descriptionLabel.getPreferredSize().width, _descriptionLabel2.getPreferredSize().width);

      width -= remainingWidth;
      return width;
    }

    /**
     * Preferred width with the wider description limited to at most 100 pixels. For example, with
     * 600 total and a 450 pixel description, the result is 250.
     */
    private int _calculateMinimumWidth()
    {

      int width = getPreferredSize().width;
      int remainingWidth = Math.max(_descriptionLabel.getPreferredSize().width, _descriptionLabel2.getPreferredSize().width);
      width -= remainingWidth;
      width += Math.min(100, remainingWidth);
      return width;
    }
}
