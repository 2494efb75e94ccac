/*
 * Styles a button to look like a text link: blue underlined text, a hand cursor, and no border,
 * fill, focus ring or margin.
 */
package oracle.javatools.controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;

/**
 * A button drawn as an underlined blue text link.
 */
public class HyperlinkButton extends JButton
{
  public HyperlinkButton()
  {
    setForeground(Color.BLUE);
    setBorderPainted(false);
    setContentAreaFilled(false);
    setFocusPainted(false);
    setOpaque(false);
    setMargin(new Insets(0, 0, 0, 0));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // Putting the underline into the current font's attributes keeps its other settings in the
    // derived font.
    Map attributes = getFont().getAttributes();
    attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    setFont(getFont().deriveFont(attributes));
  }
}
