package oracle.javatools.editor.language.jsp;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.html.HTMLTokens;

/**
 * The JSP and HTML language support: the areas of a page come from the
 * helper's HTML lexer, and the tags are split by its tag lexer into element
 * names, attribute names, attribute values and symbols. Text, JSP
 * scriptlets, scripts and style sheets stay plain.
 */
public class JSPModule extends LanguageModule
{
  /** The styles of the TagLexer tokens, by token. */
  private static final String[] TAG_STYLES = {
    null, "HTML_ELEMENT_NAME_STYLE", "HTML_ATTRIBUTE_NAME_STYLE", "HTML_ATTRIBUTE_VALUE_STYLE",
    "HTML_SYMBOL_STYLE", null };

  private final LexerHelper helper = new LexerHelper();

  private final ReadTextBuffer textBuffer;

  public JSPModule(ReadTextBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
    helper.htmlLexer.setTextBuffer(textBuffer);
    helper.tagLexer.setTextBuffer(textBuffer);
  }

  protected int lex(int offset)
  {
    // Lexes one area of the page from the given offset. The caller resumes at the returned end.
    helper.htmlLexer.setPosition(offset);
    int kind = helper.htmlLexer.lex(helper.htmlToken);
    int start = helper.htmlToken.getStartOffset();
    int end = helper.htmlToken.getEndOffset();
    // the helper's lexer skips comments: what lies between two areas is a
    // comment or white space
    addRun(offset, start, "HTML_COMMENT_STYLE");
    // Only tags, document types, scripts and styles get tag runs. Text and JSP areas stay plain.
    switch (kind)
    {
      case HTMLTokens.TK_HTML_TAG:
      case HTMLTokens.TK_HTML_DOCUMENT_TYPE:
        lexTag(start, end);
        break;
      case HTMLTokens.TK_HTML_SCRIPT:
      case HTMLTokens.TK_HTML_STYLE:
        // the start and end tags around the script or style sheet
        int tagEnd = lexTag(start, end);
        // Scans back from the area's last character to the last '<', which starts the end tag. For
        // "<script>x</script>" at 0, the start tag ends at 8 and the end tag runs from 9 to 18.
        // The body between stays plain.
        int endTag = end - 1;
        while (endTag > tagEnd && textBuffer.getChar(endTag) != '<')
        {
          endTag--;
        }
        // With no '<' after the start tag, there is no end tag to style.
        if (endTag > tagEnd)
        {
          lexTag(endTag, end);
        }
        break;
    }
    return end;
  }

  /*
   * Adds the runs of the tag at the offset, up to the limit at most, and
   * returns the end of the tag.
   */
  private int lexTag(int offset, int limit)
  {
    LexerToken token = helper.tagToken;
    helper.tagLexer.setPosition(offset);
    // Stops at the end of the tag, or at the first token that would pass the limit, so no run
    // spills past the area.
    while (helper.tagLexer.lex(token) != 0 && token.getEndOffset() <= limit)
    {
      // What lies between two tokens takes the symbol style.
      addRun(offset, token.getStartOffset(), "HTML_SYMBOL_STYLE");
      addRun(token.getStartOffset(), token.getEndOffset(), TAG_STYLES[token.getToken()]);
      offset = token.getEndOffset();
    }
    // A last token that runs past the limit is cut there, and the rest of the tag up to that point
    // is symbol style.
    int end = Math.min(token.getEndOffset(), limit);
    addRun(offset, end, "HTML_SYMBOL_STYLE");
    return end;
  }
}
