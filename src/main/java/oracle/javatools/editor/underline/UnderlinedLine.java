package oracle.javatools.editor.underline;

import oracle.javatools.buffer.OffsetMark;

/**
 * An underline applied to a whole line.
 */
public final class UnderlinedLine
  {
  
  /**
   * The style is kept as given; current presentation details come from the underline registry.
   */
  protected UnderlineStyle underlineStyle;
  protected OffsetMark lineStartMark;

  /**
   * Create a line underline representation using the underline style
   * and line start mark.
   *
   * @param  underlineStyle   style of the line underline to use
   * @param  lineStartMark    offset mark to start of line
   */
  protected UnderlinedLine(final UnderlineStyle underlineStyle,
                           final OffsetMark lineStartMark)
    {
    this.underlineStyle = underlineStyle;
    this.lineStartMark = lineStartMark;
    }

  /**
   * Get the underline style (works with underline registry)
   * to retrieve the current underline details.
   *
   * @return   underlineStyle for line
   */
  public UnderlineStyle getUnderlineStyle()
    {
    return underlineStyle;
    }
  
  /**
   * Get the line start offset (which can change over time as
   * text is modified).
   *
   * @return   underline line start offset
   */
  public int getLineStartOffset()
    {
    // Read through the mark each time so the offset follows edits to the text.
    return lineStartMark.getOffset();
    }

  } // UnderlinedLine
