package oracle.javatools.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.LinkedList;

/**
 * A history of earlier system clipboard texts, newest first.
 */
public final class ClipboardStack
{
  private static final int MAX_SIZE = 10;

  /**
   * Shared by all callers; access is synchronised on the list itself.
   */
  private static final LinkedList stack = new LinkedList();

  private ClipboardStack()
  {
  }

  /**
   * Pushes the text now on the system clipboard onto the history, unless it
   * is already on top. Non-text or unreadable contents are skipped.
   */
  public static void pushCurrentClipboard()
  {
    String text;
    try
    {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor))
        return;
      text = (String)clipboard.getData(DataFlavor.stringFlavor);
    }
    catch (Exception e)
    {
      // the clipboard is busy or holds no text
      return;
    }
    // The clipboard is read outside the lock, so a slow clipboard does not hold up other callers.
    synchronized (stack)
    {
      // Only the top entry is compared, so the same text deeper down can be pushed again.
      if (text == null || (!stack.isEmpty() && text.equals(stack.getFirst())))
        return;
      stack.addFirst(text);
      // The oldest entry is dropped when an eleventh arrives.
      if (stack.size() > MAX_SIZE)
        stack.removeLast();
    }
  }
}
