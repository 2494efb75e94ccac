package oracle.javatools.editor.gutter;

/**
 * A mark shown in the editor gutter next to a line.
 */
public interface GutterMark
{
}
