/*
 * Stand-in for the outside oracle.bali.share.nls library, which cannot be had here.
 * Only the members the project calls. A label marks its mnemonic with '&' before the
 * character; "&&" stands for a literal '&'.
 */
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

public final class StringUtils
{
  private static final char MNEMONIC_MARKER = '&';

  private StringUtils()
  {
  }

  /**
   * Returns the label without its mnemonic marker.
   */
  public static String stripMnemonic(String label)
  {
    if (label == null)
      return null;
    StringBuilder sb = new StringBuilder(label.length());
    for (int i = 0; i < label.length(); i++)
    {
      char c = label.charAt(i);
      if (c == MNEMONIC_MARKER && i + 1 < label.length())
      {
        i++;
        c = label.charAt(i);
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Returns the key code of the marked character, or KeyEvent.VK_UNDEFINED.
   */
  public static int getMnemonicKeyCode(String label)
  {
    if (label != null)
    {
      for (int i = 0; i < label.length() - 1; i++)
      {
        if (label.charAt(i) == MNEMONIC_MARKER)
        {
          char c = label.charAt(i + 1);
          if (c != MNEMONIC_MARKER)
            return KeyEvent.getExtendedKeyCodeForChar(c);
          i++;
        }
      }
    }
    return KeyEvent.VK_UNDEFINED;
  }
}
