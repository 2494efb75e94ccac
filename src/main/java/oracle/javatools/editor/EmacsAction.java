package oracle.javatools.editor;

import javax.swing.text.JTextComponent;

/**
 * Support for the Emacs-style mark of a text component, kept as a client
 * property of the component.
 */
public final class EmacsAction
{
  static final String MARK_PROPERTY = "emacs-mark";

  private EmacsAction()
  {
  }

  /**
   * Clears the Emacs mark of the component.
   */
  public static void removeMark(JTextComponent component)
  {
    // A null value removes the client property.
    component.putClientProperty(MARK_PROPERTY, null);
  }
}
