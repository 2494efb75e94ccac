package oracle.javatools.editor.highlight;

/**
 * represents a highlighted fragment of text.
 * A fragment has a highlight style, a start offset, and an end offset.
 * The offsets begin at zero and are exclusive of the end offset.
 */
public final class HighlightedFragment
{
  public HighlightStyle highlightStyle;
  public int startOffset;
  public int endOffset;
  public HighlightedFragment(HighlightStyle highlightStyle, int startOffset, int endOffset)
  {
    this.highlightStyle = highlightStyle;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }
  public String toString()
  {
    // Throws NullPointerException when the style is null, as on a freshly reset cached fragment.
    return highlightStyle.getName() + ": " + startOffset +"-" + endOffset;
  }
}
