/*
 * Shows a Copy and Select All context menu over a text component when a mouse event is the
 * platform's popup trigger. The menu is rebuilt on each trigger, so Copy is enabled only while the
 * selection's start and end differ at that moment.
 */
package oracle.javatools.controls;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import oracle.javatools.resource.ControlsBundle;

/**
 * Shows a Copy / Select All context menu on a text component.
 */
public class TextMenuPopupHandler extends MouseAdapter
{
  private final JTextComponent _text;

  public TextMenuPopupHandler(JTextComponent text)
  {
    _text = text;
  }

  /**
   * Both press and release are checked because platforms differ on which of them is the popup
   * trigger.
   */
  public void mousePressed(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  private void maybeShowPopup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    JPopupMenu menu = new JPopupMenu();
    menu.add(new AbstractAction(ControlsBundle.get("COPY"))
    {
      public void actionPerformed(ActionEvent ae)
      {
        _text.copy();
      }
    }).setEnabled(_text.getSelectionStart() != _text.getSelectionEnd());
    menu.add(new AbstractAction(ControlsBundle.get("SELECT_ALL"))
    {
      public void actionPerformed(ActionEvent ae)
      {
        _text.requestFocusInWindow();
        _text.selectAll();
      }
    });
    menu.show(_text, e.getX(), e.getY());
  }
}
