package oracle.javatools.parser.html;

import oracle.javatools.parser.AbstractLexer;

/**
 * Base class of the lexers for markup that may hold embedded JSP: skips
 * tags and JSP scriptlets. Reading past the end of the buffer throws
 * IndexOutOfBoundsException, which the lexers take as the end of input.
 */
public abstract class EmbeddedLexer extends AbstractLexer
{
  /**
   * Whether "&lt;%" starts JSP.
   */
  protected boolean recognizeJSP;
  /**
   * Whether "&lt;%...%&gt;" is recognized inside quoted attribute values.
   */
  protected boolean recognizeEmbeddedTags;

  public void setRecognizeJSP(boolean recognizeJSP)
  {
    this.recognizeJSP = recognizeJSP;
  }

  public void setRecognizeEmbeddedTags(boolean recognizeEmbeddedTags)
  {
    this.recognizeEmbeddedTags = recognizeEmbeddedTags;
  }

  /**
   * Skips to just past the '&gt;' that ends the tag, outside quotes and
   * embedded JSP. Starts after the '&lt;'.
   */
  protected void skipHTMLTag()
  {
    char quote = 0;
    while (true)
    {
      // With no '>' before the end of the buffer, getChar throws IndexOutOfBoundsException to the
      // caller.
      char c = textBuffer.getChar(currentPos++);
      // The "<%" test comes before the quote handling, so a quote or '>' inside embedded JSP
      // neither opens a value nor ends the tag.
      if (c == '<' && textBuffer.getChar(currentPos) == '%' &&
          (quote == 0 ? recognizeJSP : recognizeEmbeddedTags))
      {
        currentPos++;
        skipJSPScriplet();
      }
      else if (quote != 0)
      {
        // Only the same quote ends a value, so 'a"b' and "a'b" are whole values.
        if (c == quote)
          quote = 0;
      }
      else if (c == '"' || c == '\'')
      {
        quote = c;
      }
      else if (c == '>')
      {
        return;
      }
    }
  }

  /**
   * Skips to just past the "%&gt;" that ends a scriptlet. Starts after the
   * "&lt;%".
   */
  protected void skipJSPScriplet()
  {
    while (true)
    {
      // The first "%>" ends the scriptlet, even inside a string in it, so scriptlets do not nest.
      if (textBuffer.getChar(currentPos++) == '%' && textBuffer.getChar(currentPos) == '>')
      {
        currentPos++;
        return;
      }
    }
  }
}
