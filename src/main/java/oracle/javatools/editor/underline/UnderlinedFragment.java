package oracle.javatools.editor.underline;

/**
 * The UnderlinedFragment class represents a given section of an underlined area
 * that is going to be painted. Each fragment knows where the corresponding
 * start, end, and associated underline style.
 *
 * @see UnderlineLayer
 */
public final class UnderlinedFragment
{
  /**
   * Public mutable fields filled in for painting. toString fails if underlineStyle is null.
   */
  public UnderlineStyle underlineStyle;
  public int startOffset;
  public int endOffset;

  public String toString()
  {
    return underlineStyle.getName() + ": " + startOffset + "-" + endOffset;
  }
}
