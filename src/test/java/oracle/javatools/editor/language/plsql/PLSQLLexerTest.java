/*
 * Runs PLSQLLexer over short scripts and compares each token as "code@offset:text". The cases
 * cover REM and "--" comments, quoted names, strings with doubled quotes, bind variables, and
 * tokens that end the buffer.
 */
package oracle.javatools.editor.language.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class PLSQLLexerTest
{
  /**
   * setPosition(0) starts the lexer at the start of the new buffer; the loop runs until lex
   * returns 0.
   */
  private static List<String> lex(PLSQLLexer lexer, String text)
  {
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    List<String> result = new ArrayList<String>();
    while (lexer.lex(token) != 0)
      result.add(token.getToken() + "@" + token.getStartOffset() + ":" +
                 text.substring(token.getStartOffset(), token.getEndOffset()));
    return result;
  }

  @Test
  public void lexesScript()
  {
    // The REM line and "-- c" comments include their newlines. The doubled quote keeps 'it''s' as
    // one string, and ":id" is one token.
    String script = "REM setup\n/* b */ select \"My Col\", 'it''s' -- c\nfrom t where id = :id;";
    assertEquals(List.of("12@0:REM setup\n", "13@10:/* b */", "10@18:select", "11@25:\"My Col\"", "19@33:,",
                         "14@35:'it''s'", "12@43:-- c\n", "10@48:from", "11@53:t", "10@55:where", "11@61:id",
                         "19@64:=", "11@66::id", "19@69:;"),
                 lex(new PLSQLLexer(), script));
  }

  @Test
  public void remOnlyAsWholeWordAtLineStart()
  {
    // "remainder" lexes as an identifier and ":=" as one token. "remark x" at the start of the
    // next line becomes a comment running to the end.
    assertEquals(List.of("11@0:remainder", "19@10::=", "15@13:0", "12@15:remark x"),
                 lex(new PLSQLLexer(), "remainder := 0\nremark x"));
    // "rem" after other text on the line is an identifier; with recognition turned off, even a
    // leading "rem" is one.
    assertEquals(List.of("11@0:x", "11@2:rem"), lex(new PLSQLLexer(), "x rem"));
    PLSQLLexer lexer = new PLSQLLexer();
    lexer.setRecognizeRemComments(false);
    assertEquals(List.of("11@0:rem"), lex(lexer, "rem"));
  }

  @Test
  public void lastTokenAtTheEndIsKept()
  {
    // Each case ends on a token with nothing after it, and that token is still returned.
    assertEquals(List.of("10@0:END", "19@3:;", "19@5:/"), lex(new PLSQLLexer(), "END;\n/"));
    assertEquals(List.of("11@0:y", "19@2:-"), lex(new PLSQLLexer(), "y -"));
    assertEquals(List.of("11@0:t", "19@1:."), lex(new PLSQLLexer(), "t."));
    assertEquals(List.of("11@0:x", "11@2:re"), lex(new PLSQLLexer(), "x re"));
  }

  @Test
  public void colonBeforeNumberIsKept()
  {
    // ":" before a digit is a token of its own, followed by the number, while ":=" stays one
    // operator.
    assertEquals(List.of("11@0:x", "19@2::", "15@3:1", "19@5::="), lex(new PLSQLLexer(), "x :1 :="));
  }
}
