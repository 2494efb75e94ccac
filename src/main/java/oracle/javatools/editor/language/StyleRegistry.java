package oracle.javatools.editor.language;

/**
 * The registry of an editor's text styles. An editor pane without one, or
 * with this plain registry, uses the look and feel's text colors
 * (see BuiltInStyles).
 */
public class StyleRegistry
{
}
