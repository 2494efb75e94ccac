/*
 * Lexes CSS from the middle of a document while the lexer is attached to that document. The offset
 * of the error token is then turned into a line and column through the document's line map.
 */
package oracle.javatools.parser.css;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

public class CSSLexerDocumentTest
{
  @Test
  public void errorTokenLineAndColumnFromDocument()
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append("p { color: red; }\n@import url(x.css);\n  \"open\nh1 { }".toCharArray());
    BasicDocument document = new BasicDocument(".css", buffer);
    CSSLexer lexer = new CSSLexer();
    lexer.setDocument(document);
    // Both the document and its buffer are set on the lexer; this test sets the document first.
    lexer.setTextBuffer(buffer);
    // restarting mid-document goes through the document's line map
    lexer.setPosition(18);

    LexerToken token = lexer.createLexerToken();
    StringBuilder kinds = new StringBuilder();
    int errorOffset = -1;
    int kind;
    while ((kind = lexer.lex(token)) != 0)
    {
      kinds.append(kind).append(' ');
      if (kind == -1)
        errorOffset = token.getStartOffset();
    }
    assertEquals("17 28 17 -1 17 100 ", kinds.toString());
    int line = document.getLineFromOffset(errorOffset);
    assertEquals(2, line);
    assertEquals(2, errorOffset - document.getLineStartOffset(line));
  }
}
