/*
 * Lexes HTML and JSP with HTMLLexer and TagLexer and compares "code:text" for each token. The
 * cases cover JSP and script recognition, skipped and unterminated comments, tokens that end the
 * buffer, and plain tag lexing when those options are off.
 */
package oracle.javatools.parser.html;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class HTMLLexerTest implements HTMLTokens
{
  /**
   * Package-private so other tests can reuse it; it works with any Lexer.
   */
  static List<String> lex(Lexer lexer, String text)
  {
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    List<String> result = new ArrayList<String>();
    while (lexer.lex(token) != 0)
      result.add(token.getToken() + ":" + text.substring(token.getStartOffset(), token.getEndOffset()));
    return result;
  }

  /**
   * Turns on JSP, script and embedded-tag recognition.
   */
  private static HTMLLexer jspLexer()
  {
    HTMLLexer lexer = new HTMLLexer();
    lexer.setRecognizeJSP(true);
    lexer.setRecognizeScripts(true);
    lexer.setRecognizeEmbeddedTags(true);
    return lexer;
  }

  @Test
  public void lexesJspPage()
  {
    String page = "<%@ page x='1' %><body class=\"a>b\"><!-- c -->Hi <%= n %>"
                  + "<script>if (a < b) f();</script><% n++; %><a href=\"<%= u %>\">x</a>";
    // The ">" inside a quoted attribute does not end the tag, and a JSP expression in an attribute
    // stays part of its tag. Text drops its surrounding spaces ("Hi"), and the script body, "<"
    // included, is one token.
    assertEquals(List.of(TK_JSP_DIRECTIVE + ":<%@ page x='1' %>", TK_HTML_TAG + ":<body class=\"a>b\">",
                         TK_HTML_COMMENT + ":<!-- c -->", TK_HTML_TEXT + ":Hi", TK_JSP_EXPRESSION + ":<%= n %>",
                         TK_HTML_SCRIPT + ":<script>if (a < b) f();</script>", TK_JSP_SCRIPLET + ":<% n++; %>",
                         TK_HTML_TAG + ":<a href=\"<%= u %>\">", TK_HTML_TEXT + ":x", TK_HTML_TAG + ":</a>"),
                 lex(jspLexer(), page));
  }

  @Test
  public void scriptRunsToItsOwnEndTag()
  {
    // "</b>" inside the script does not end it; only "</script>" does.
    assertEquals(List.of(TK_HTML_SCRIPT + ":<script>s = '</b>';</script>", TK_HTML_TAG + ":<p>"),
                 lex(jspLexer(), "<script>s = '</b>';</script><p>"));
  }

  @Test
  public void skipsCommentsAndEndsUnterminatedOnes()
  {
    HTMLLexer lexer = jspLexer();
    lexer.setSkipComments(true);
    // Both the JSP and the HTML comments are skipped, and so is the unterminated one at the end.
    assertEquals(List.of(TK_HTML_TAG + ":<p>", TK_HTML_TEXT + ":a"), lex(lexer, "<p><%-- j --%><!-- h -->a<!-- open"));
    // Without skipping, the open comment runs to the end of the text as one comment token.
    assertEquals(List.of(TK_HTML_TAG + ":<p>", TK_HTML_COMMENT + ":<!-- open"), lex(jspLexer(), "<p><!-- open"));
  }

  @Test
  public void lastTokenAtTheEndIsKept()
  {
    // A "<" followed by a space stays in the text.
    assertEquals(List.of(TK_HTML_TAG + ":<p>", TK_HTML_TEXT + ":1 < 2"), lex(new HTMLLexer(), "<p>1 < 2"));
    TagLexer tags = new TagLexer();
    // With symbols skipped, only names and values are returned, and an unterminated quoted value
    // is still returned.
    tags.setSkipSymbols(true);
    assertEquals(List.of(TagLexer.TK_TAG_NAME + ":a", TagLexer.TK_ATTRIBUTE_NAME + ":href",
                         TagLexer.TK_ATTRIBUTE_VALUE + ":\"x"), lex(tags, "<a href=\"x"));
    assertEquals(List.of(TagLexer.TK_TAG_NAME + ":br"), lex(tags, "<br"));
  }

  @Test
  public void optionsOffLeaveMarkupAsTags()
  {
    // without JSP and script recognition, "<%" starts a plain tag and a script is a tag plus text
    assertEquals(List.of(TK_HTML_TAG + ":<% x %>", TK_HTML_TEXT + ":a < b", TK_HTML_TAG + ":<script>", TK_HTML_TEXT + ":y",
                         TK_HTML_TAG + ":</script>", TK_HTML_DOCUMENT_TYPE + ":<!DOCTYPE html>"),
                 lex(new HTMLLexer(), "<% x %> a < b <script>y</script><!DOCTYPE html>"));
  }
}
