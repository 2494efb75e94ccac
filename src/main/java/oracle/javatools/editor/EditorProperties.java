package oracle.javatools.editor;

import java.util.HashMap;

import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.keys.KeyHandlerFactory;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.resource.BundleHelper;
import oracle.javatools.editor.underline.UnderlineRegistry;

/**
 * The global editor properties: the defaults an editor pane and its
 * document fall back to.
 */
public final class EditorProperties
{
  private static final String EDITOR_BUNDLE = "oracle.javatools.editor.resource.EditorBundle";

  /**
   * The instance is created on first use, under the class lock.
   */
  private static EditorProperties properties;

  private static BundleHelper editorBundle;

  private final HashMap values;

  /**
   * The defaults: 12-point Monospaced, cut and copy of the whole line, no clipboard check before
   * paste, the default keymap, and empty registries.
   */
  private EditorProperties()
  {
    values = new HashMap();
    values.put("font-helper", new FontHelper("Monospaced", 12));
    values.put("cut-copy-line", Boolean.TRUE);
    values.put("check-clipboard-for-paste", Boolean.FALSE);
    values.put("selected-handler", KeyHandlerFactory.DEFAULT_HANDLER);
    values.put("highlight-registry", new HighlightRegistry());
    values.put("underline-registry", new UnderlineRegistry());
    values.put("style-registry", new StyleRegistry());
  }

  public static synchronized EditorProperties getProperties()
  {
    if (properties == null)
    {
      properties = new EditorProperties();
    }
    return properties;
  }

  public static synchronized BundleHelper getEditorBundle()
  {
    if (editorBundle == null)
    {
      editorBundle = new BundleHelper(EDITOR_BUNDLE);
    }
    return editorBundle;
  }

  /**
   * Returns the property, or null if it is not set.
   */
  public synchronized Object getProperty(String key)
  {
    return values.get(key);
  }

  /**
   * Returns a Boolean property; the property must be set.
   */
  public boolean getBooleanProperty(String key)
  {
    // Throws NullPointerException if the key is unset, and ClassCastException if the value is not
    // a Boolean.
    return ((Boolean)getProperty(key)).booleanValue();
  }

  /**
   * Returns the name of the selected key handler.
   */
  public String getHandlerName()
  {
    return (String)getProperty("selected-handler");
  }
}
