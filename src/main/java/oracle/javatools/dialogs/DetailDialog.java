/*
 * Builds an application-modal dialog whose upper part holds the main content above a row of
 * buttons, and whose centre holds a detail component that starts hidden. Callers get it from
 * createDetailDialog, set the content and the detail content, then call runDialog, which packs the
 * dialog and blocks until it is hidden. The Details toggle and setDetailsShown keep the toggle's
 * selection and the detail panel's visibility in step, repacking each time.
 */
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.javatools.resource.DialogsBundle;

/**
 * A modal dialog with a main content and a detail content that the
 * "Details" button shows or hides.
 */
public class DetailDialog extends JDialog
{
  /** Button mask bits. */
  public static final int OK_BUTTON = 1;
  /**
   * Each flag is its own bit, so masks combine by OR: OK_BUTTON | DETAILS_BUTTON is 17 and adds
   * just those two buttons.
   */
  public static final int HELP_BUTTON = 4;
  public static final int DETAILS_BUTTON = 16;

  /**
   * Fixed holders whose single child setContent and setDetailContent swap, so the layout built in
   * the constructor never changes.
   */
  private final JPanel _contentHolder = new JPanel(new BorderLayout());
  private final JPanel _detailHolder = new JPanel(new BorderLayout());
  private final JToggleButton _detailsButton = new JToggleButton();
  private Component _content;
  /**
   * While this is null the detail panel stays hidden even when details are toggled on.
   */
  private Component _detailContent;

  private DetailDialog(Window owner, String title, int buttonMask)
  {
    // Application modality is what makes runDialog's setVisible(true) block until the dialog is
    // hidden.
    super(owner, title, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    ResourceBundle bundle = ResourceBundle.getBundle(DialogsBundle.class.getName());

    JPanel buttons = new JPanel(new BorderLayout());
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(left, BorderLayout.WEST);
    buttons.add(right, BorderLayout.EAST);

    // The toggle field always exists; without this bit it is never added, though setDetailsShown
    // still sets its selection.
    if ((buttonMask & DETAILS_BUTTON) != 0)
    {
      setLabel(_detailsButton, bundle.getString("DD_DETAILS"));
      _detailsButton.setName("DetailDialogDetails");
      _detailsButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          setDetailsShown(_detailsButton.isSelected());
        }
      });
      left.add(_detailsButton);
    }
    if ((buttonMask & OK_BUTTON) != 0)
    {
      JButton ok = new JButton(bundle.getString("DD_OK"));
      ok.setName("DetailDialogOK");
      ok.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Hides rather than disposes, which ends the blocking setVisible call in runDialog.
          setVisible(false);
        }
      });
      right.add(ok);
      // Pressing Enter in the dialog triggers OK.
      getRootPane().setDefaultButton(ok);
    }
    if ((buttonMask & HELP_BUTTON) != 0)
    {
      JButton help = new JButton();
      setLabel(help, bundle.getString("DD_HELP"));
      help.setName("DetailDialogHelp");
      help.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Reads the content at click time, so it follows the latest setContent call.
          HelpUtils.showHelp(_content);
        }
      });
      right.add(help);
    }

    JPanel top = new JPanel(new BorderLayout());
    top.add(_contentHolder, BorderLayout.CENTER);
    top.add(buttons, BorderLayout.SOUTH);
    // NORTH keeps content and buttons at their preferred height; CENTER gives the detail panel any
    // extra space.
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(_detailHolder, BorderLayout.CENTER);
    _detailHolder.setVisible(false);
  }

  /**
   * Creates a dialog owned by the window of the given component.
   *
   * @param buttonMask a combination of OK_BUTTON, HELP_BUTTON and DETAILS_BUTTON
   */
  public static DetailDialog createDetailDialog(Component parent, String title,
                                                int buttonMask)
  {
    // A null parent leaves the owner null, and setLocationRelativeTo(null) then centres the dialog
    // on the screen.
    Window owner = null;
    if (parent instanceof Window)
    {
      owner = (Window)parent;
    }
    else if (parent != null)
    {
      owner = SwingUtilities.getWindowAncestor(parent);
    }
    DetailDialog dialog = new DetailDialog(owner, title, buttonMask);
    dialog.setLocationRelativeTo(parent);
    return dialog;
  }

  public void setContent(Component content)
  {
    _content = content;
    // Clearing first keeps exactly one content component, so calling again replaces the old one.
    _contentHolder.removeAll();
    _contentHolder.add(content, BorderLayout.CENTER);
  }

  public void setDetailContent(Component detailContent)
  {
    _detailContent = detailContent;
    _detailHolder.removeAll();
    _detailHolder.add(detailContent, BorderLayout.CENTER);
  }

  /**
   * Shows or hides the detail content and resizes the dialog to fit.
   */
  public void setDetailsShown(boolean shown)
  {
    _detailsButton.setSelected(shown);
    // Showing needs both the request and a detail component.
    _detailHolder.setVisible(shown && _detailContent != null);
    // Repacking grows or shrinks the dialog to fit the panel just shown or hidden.
    pack();
  }

  /**
   * Shows the dialog modally; returns when it is closed.
   */
  public void runDialog()
  {
    pack();
    setVisible(true);
  }

  private static void setLabel(AbstractButton button, String label)
  {
    // Text and mnemonic key both come from the same marked label, so the marker never shows in the
    // button.
    button.setText(StringUtils.stripMnemonic(label));
    button.setMnemonic(StringUtils.getMnemonicKeyCode(label));
  }
}
