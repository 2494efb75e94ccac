/*
 * Builds a padded panel with an icon at the left and a wrapping, read-only text area in the centre
 * styled to look like a label. setMessageType chooses the icon and setMessageText the text; either
 * may be called at any time.
 */
package oracle.javatools.dialogs;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A panel showing a message text next to an icon for its message type.
 */
public class MessagePanel extends JPanel
{
  /** Message type showing the error icon. */
  public static final int ERROR_MESSAGE = 1;

  private final JLabel _iconLabel = new JLabel();
  private final JTextArea _messageArea = new JTextArea();

  public MessagePanel()
  {
    // The 10-pixel horizontal gap separates the icon from the text.
    super(new BorderLayout(10, 0));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    _iconLabel.setVerticalAlignment(JLabel.TOP);
    _messageArea.setEditable(false);
    // Unfocusable and transparent so the text area reads as a label, not an input field.
    _messageArea.setFocusable(false);
    _messageArea.setOpaque(false);
    _messageArea.setLineWrap(true);
    _messageArea.setWrapStyleWord(true);
    // Forty columns give the area a preferred width, so word wrapping has a width to wrap at.
    _messageArea.setColumns(40);
    _messageArea.setFont(UIManager.getFont("Label.font"));
    add(_iconLabel, BorderLayout.WEST);
    add(_messageArea, BorderLayout.CENTER);
  }

  public void setMessageType(int messageType)
  {
    // Any type other than ERROR_MESSAGE clears the icon.
    _iconLabel.setIcon(messageType == ERROR_MESSAGE ?
                       UIManager.getIcon("OptionPane.errorIcon") : null);
  }

  public void setMessageText(String text)
  {
    _messageArea.setText(text);
  }
}
