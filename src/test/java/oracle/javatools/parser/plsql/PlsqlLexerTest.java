/*
 * Checks PlsqlLexer by listing every token as "code@start-end", once keeping and once skipping
 * comment tokens, and checks the name and text lookups for token codes. Implementing PlsqlTokens
 * brings the TK_ and TKKW_ constants into scope, so the expected lists use those names.
 */
package oracle.javatools.parser.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class PlsqlLexerTest implements PlsqlTokens
{
  private static final String BODY =
    "create package body p as\n" +
    "  -- total\n" +
    "  n number := 1.5e2; /* x */\n" +
    "  s varchar2(9) := 'it''s';\n" +
    "end p;";

  /** Lists "code@start-end" for every token. */
  private static List<String> lex(String text, boolean skipComments)
  {
    // One LexerToken is reused and filled by each lex call; code 0 ends the loop at the end of the
    // text.
    PlsqlLexer lexer = new PlsqlLexer();
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
    lexer.setSkipComments(skipComments);
    LexerToken token = lexer.createLexerToken();
    List<String> tokens = new ArrayList<String>();
    for (int code = lexer.lex(token); code != 0; code = lexer.lex(token))
      tokens.add(code + "@" + token.getStartOffset() + "-" + token.getEndOffset());
    return tokens;
  }

  @Test
  public void lexesPackageBody()
  {
    List<String> kept = lex(BODY, false);
    // Offsets are half-open, so create at 0-6 ends where the space starts. 1.5e2 is one float
    // literal, and 'it''s' with its doubled quote is one char literal at 84-91.
    assertEquals("[" + TKKW_CREATE + "@0-6, " + TKKW_PACKAGE + "@7-14, " + TKKW_BODY + "@15-19, " +
                 TK_IDENTIFIER + "@20-21, " + TKKW_AS + "@22-24, " + TK_SINGLE_COMMENT + "@27-35, " +
                 TK_IDENTIFIER + "@38-39, " + TKKW_NUMBER + "@40-46, " + TK_ASG + "@47-49, " +
                 TK_FLOAT_LITERAL + "@50-55, " + TK_SEMI + "@55-56, " + TK_MULTI_COMMENT + "@57-64, " +
                 TK_IDENTIFIER + "@67-68, " + TKKW_VARCHAR2 + "@69-77, " + TK_LPAREN + "@77-78, " +
                 TK_INT_LITERAL + "@78-79, " + TK_RPAREN + "@79-80, " + TK_ASG + "@81-83, " +
                 TK_CHAR_LITERAL + "@84-91, " + TK_SEMI + "@91-92, " + TKKW_END + "@93-96, " +
                 TK_IDENTIFIER + "@97-98, " + TK_SEMI + "@98-99]", kept.toString());
    List<String> skipped = lex(BODY, true);
    // Skipping removes just the two comments, so the identifier n moves from index 6 to index 5.
    assertEquals(kept.size() - 2, skipped.size());
    assertEquals(TK_IDENTIFIER + "@38-39", skipped.get(5));

    // tokenToString gives the constant's name, and tokenToText gives its source spelling.
    assertEquals("TKKW_VARCHAR2", PlsqlLexer.tokenToString(TKKW_VARCHAR2));
    assertEquals(":=", PlsqlLexer.tokenToText(TK_ASG));
    assertEquals("TK_AT", PlsqlLexer.tokenToString(TK_AT));
    assertEquals("varchar2", PlsqlLexer.tokenToText(TKKW_VARCHAR2));
  }

  @Test
  public void lexesAtEndOfBuffer()
  {
    // A keyword, a comment and a string that run up to the end of the text.
    assertEquals("[" + TK_IDENTIFIER + "@0-1, " + TKKW_END + "@2-5]", lex("x END", true).toString());
    // The comment runs to the end of the text and is dropped; the unclosed string still gives one
    // char literal reaching the end.
    assertEquals("[" + TK_IDENTIFIER + "@0-1]", lex("x -- rest", true).toString());
    assertEquals("[" + TK_CHAR_LITERAL + "@0-4]", lex("'abc", false).toString());
    // A range after an integer is not a float literal.
    assertEquals("[" + TK_INT_LITERAL + "@0-1, " + TK_RANGE + "@1-3, " + TK_INT_LITERAL + "@3-4]",
                 lex("1..3", false).toString());
  }
}
