package oracle.javatools.editor.underline;

import oracle.javatools.buffer.OffsetMark;

/**
 * An underline applied to a range of text.
 */
public final class UnderlinedText
  {

  /**
   * The two marks bound the range and are read live, so the offsets track edits to the text.
   */
  protected UnderlineStyle underlineStyle;
  protected OffsetMark startMark;
  protected OffsetMark endMark;

  /**
   * Create a text underline representation using the underline style
   * and start and end marks.
   *
   * @param  underlineStyle   style of the text underline to use
   * @param  startMark        offset mark to start of text range
   * @param  endMark          offset mark to end of text range
   */
  protected UnderlinedText(final UnderlineStyle underlineStyle,
                           final OffsetMark startMark,
                           final OffsetMark endMark)
    {
    this.underlineStyle = underlineStyle;
    this.startMark = startMark;
    this.endMark = endMark;
    }
  
  /**
   * Get the underline style (works with underline registry)
   * to retrieve the current underline details.
   *
   * @return   underlineStyle for text
   */
  public UnderlineStyle getUnderlineStyle()
    {
    return underlineStyle;
    }
  
  /**
   * Get the text start offset (which can change over time as
   * text is modified).
   *
   * @return   underline text start offset
   */
  public int getStartOffset()
    {
    // Edits can move the start mark, so the value may differ between calls.
    return startMark.getOffset();
    }

  /**
   * Get the text end offset (which can change over time as
   * text is modified).
   *
   * @return   underline text end offset
   */
  public int getEndOffset()
    {
    // Edits can move the end mark, so the value may differ between calls.
    return endMark.getOffset();
    }

  }
