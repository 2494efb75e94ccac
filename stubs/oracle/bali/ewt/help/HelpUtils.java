/*
 * Stand-in for the outside oracle.bali.ewt help library, which cannot be had here.
 * Only the members the project calls. The help topic is kept as a client property; there is no
 * help viewer, so showing help names the topic in a message box.
 */
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class HelpUtils
{
  private static final String HELP_ID = "HelpID";

  private HelpUtils()
  {
  }

  public static void setHelpID(Component component, String helpID)
  {
    if (component instanceof JComponent)
    {
      ((JComponent)component).putClientProperty(HELP_ID, helpID);
    }
  }

  public static void showHelp(Component component)
  {
    Object topic = null;
    if (component instanceof JComponent)
    {
      topic = ((JComponent)component).getClientProperty(HELP_ID);
    }
    JOptionPane.showMessageDialog(component, "Help topic: " + topic);
  }
}
