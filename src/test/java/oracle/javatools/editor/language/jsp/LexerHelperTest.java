/*
 * Uses the HTML lexer and tag lexer held by LexerHelper, together with its two tokens, on one
 * buffer. The HTML lexer first finds where the tag starts. The tag lexer then restarts there and
 * splits the tag into its name and attributes.
 */
package oracle.javatools.editor.language.jsp;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.html.HTMLTokens;
import oracle.javatools.parser.html.TagLexer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class LexerHelperTest
{
  @Test
  public void splitsPageAndTag()
  {
    String page = "<!-- c --><input value=\"<%= v %>\" checked/>";
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(page);
    LexerHelper helper = new LexerHelper();
    helper.htmlLexer.setTextBuffer(buffer);
    // the comment is skipped: the first area is the tag
    assertEquals(HTMLTokens.TK_HTML_TAG, helper.htmlLexer.lex(helper.htmlToken));
    int start = helper.htmlToken.getStartOffset();
    // "<!-- c -->" is ten characters long, so the tag starts at offset 10.
    assertEquals(10, start);

    helper.tagLexer.setTextBuffer(buffer);
    // The tag lexer starts at the tag's offset, not at 0, so the comment before it is never seen.
    helper.tagLexer.setPosition(start);
    List<String> parts = new ArrayList<String>();
    while (helper.tagLexer.lex(helper.tagToken) != 0)
      parts.add(helper.tagToken.getToken() + ":" +
                page.substring(helper.tagToken.getStartOffset(), helper.tagToken.getEndOffset()));
    // The JSP expression stays inside the quoted attribute value, and the attribute "checked"
    // without a value still comes out as a name. The "/>" ending yields no token.
    assertEquals(List.of(TagLexer.TK_TAG_NAME + ":input", TagLexer.TK_ATTRIBUTE_NAME + ":value",
                         TagLexer.TK_ATTRIBUTE_VALUE + ":\"<%= v %>\"", TagLexer.TK_ATTRIBUTE_NAME + ":checked"),
                 parts);
  }
}
