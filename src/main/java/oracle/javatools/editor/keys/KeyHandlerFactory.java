package oracle.javatools.editor.keys;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;

import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Creates the key handlers of the editor by keymap name.
 */
public final class KeyHandlerFactory
{
  /** The name of the default keymap. */
  public static final String DEFAULT_HANDLER = "default";

  private KeyHandlerFactory()
  {
  }

  /**
   * Creates a handler for the named keymap; only the default keymap is
   * known, and an unknown name gets it too.
   */
  public static MultiKeyHandler createHandler(String handlerName)
  {
    return new MultiKeyHandler(createDefaultKeymap());
  }

  /*
   * The default keymap: the clipboard and select-all keys, bound to the
   * editor kit's action names so that action hooks can see them.
   */
  private static LinkedHashMap createDefaultKeymap()
  {
    // Insertion order is kept, so keys are installed in this order. Shift+Delete, Ctrl+Insert and
    // Shift+Insert are second bindings of cut, copy and paste, sharing one action name with the
    // Ctrl key.
    LinkedHashMap keymap = new LinkedHashMap();
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.cutAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK), DefaultEditorKit.cutAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.copyAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.copyAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.pasteAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK), DefaultEditorKit.pasteAction);
    keymap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), DefaultEditorKit.selectAllAction);
    return keymap;
  }
}
