package oracle.javatools.ui;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A read-only, transparent HTML label whose text wraps to the width it is
 * given. With no width set, it reports the unwrapped width of its text.
 */
public class RichHintLabel extends JEditorPane
{
  public RichHintLabel()
  {
    setEditorKit(new HTMLEditorKit());
    setEditable(false);
    setOpaque(false);
    setBorder(null);
    setFocusable(false);
    // Makes HTML rendering use the pane's own font and colors, so the Label.font set next takes
    // effect.
    putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    setFont(UIManager.getFont("Label.font"));
  }

  public Dimension getPreferredSize()
  {
    int width = getWidth();
    // Before layout the width is 0, so the unwrapped size is reported.
    if (width <= 0)
    {
      return super.getPreferredSize();
    }
    View root = getUI().getRootView(this);
    // Only the width constrains wrapping; the height is taken from the wrapped text. This also
    // resizes the root view.
    root.setSize(width, Integer.MAX_VALUE);
    int height = (int)Math.ceil(root.getPreferredSpan(View.Y_AXIS));
    return new Dimension(width, height);
  }
}
