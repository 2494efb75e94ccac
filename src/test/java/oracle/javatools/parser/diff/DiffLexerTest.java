/*
 * Lexes a unified diff and checks that tokens come only from the hunk header, removed lines and
 * added lines. File header lines and the context line give no token, and "+++x" after the hunk
 * counts as an addition. Each header is also pushed back once to check that backup returns it
 * again.
 */
package oracle.javatools.parser.diff;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class DiffLexerTest implements DiffTokens
{
  @Test
  public void lexesUnifiedDiff()
  {
    String diff = "--- a/f.txt\n+++ b/f.txt\n@@ -1,2 +1,2 @@\n ctx\n-old\n+new\n+++x\n-last";
    DiffLexer lexer = new DiffLexer();
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(diff));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    List<String> result = new ArrayList<String>();
    while (lexer.lex(token) != 0)
    {
      result.add(token.getToken() + ":" + diff.substring(token.getStartOffset(), token.getEndOffset()));
      if (token.getToken() == TK_HEADER)
      {
        // the pushed back token comes again
        lexer.backup();
        // The repeated lex must give the header again before the loop goes on to the next line.
        assertEquals(TK_HEADER, lexer.lex(token));
      }
    }
    assertEquals(List.of(TK_HEADER + ":@@ -1,2 +1,2 @@", TK_REMOVAL + ":-old", TK_ADDITION + ":+new",
                         TK_ADDITION + ":+++x", TK_REMOVAL + ":-last"),
                 result);
  }
}
