/*
 * Drives GenericLexer through a small C-like Language description, comparing "code:text" for each
 * token. The tests cover comments, the skip-comments option, backup, and brace matching done with
 * BraceHelper and a stack.
 */
package oracle.javatools.parser.generic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class GenericLexerTest implements GenericTokens
{
  /** A small case-sensitive C-like language. */
  private static class CLanguage implements Language
  {
    private final KeywordTable keywords = new KeywordTable(4);

    CLanguage()
    {
      keywords.addKeyword("if", TK_KEYWORD);
      keywords.addKeyword("while", TK_KEYWORD);
    }

    public boolean isCaseSensitive() { return true; }
    public boolean usesIntegers() { return true; }
    public boolean usesFloats() { return true; }
    public KeywordTable getKeywordTable() { return keywords; }
    public String[] getSingleLineComments() { return new String[] { "//" }; }
    public String[][] getMultiLineComments() { return new String[][] { { "/*", "*/" } }; }
    /**
     * With the escaped quote listed as the third element, "x\"y" lexes as one string token.
     */
    public String[][] getQuotes() { return new String[][] { { "\"", "\"", "\\\"" } }; }
    public String[][] getBraces() { return new String[][] { { "{", "}" }, { "(", ")" }, { "[", "]" } }; }
    /**
     * "=" and "==" are both listed, and the test input lexes "==" as one operator.
     */
    public String[] getOperators() { return new String[] { "=", "==", "+" }; }
    public String[] getHexadecimals() { return new String[] { "0x" }; }
    public String[] getOctals() { return null; }
    public boolean isIdentifierCharacter(char c) { return Character.isJavaIdentifierPart(c); }
  }

  private static List<String> lex(GenericLexer lexer, String text)
  {
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    List<String> result = new ArrayList<String>();
    while (lexer.lex(token) != 0)
      result.add(token.getToken() + ":" + text.substring(token.getStartOffset(), token.getEndOffset()));
    return result;
  }

  @Test
  public void lexesConfiguredLanguage()
  {
    GenericLexer lexer = new GenericLexer(new CLanguage());
    // "If" stays an identifier because the language is case-sensitive. The line comment includes
    // its newline, and "0x1F" and "1.5" come out as number tokens.
    assertEquals(List.of("10:if", "17:(", "11:a", "17:[", "15:0x1F", "18:]", "19:==", "14:\"x\\\"y\"",
                         "18:)", "12:// note\n", "11:b", "19:=", "16:1.5", "13:/* c */", "11:If"),
                 lex(lexer, "if (a[0x1F] == \"x\\\"y\") // note\nb = 1.5 /* c */ If"));
  }

  @Test
  public void skipsCommentsAndKeepsKeywordAtEnd()
  {
    GenericLexer lexer = new GenericLexer(new CLanguage());
    lexer.setSkipComments(true);
    // a word that runs to the end of the buffer is still reported, and looked up as a keyword
    assertEquals(List.of("11:x", "10:while"), lex(lexer, "x // c\n/* d */while"));
    // A comment left open at the end of the text is dropped too.
    assertEquals(List.of("11:a"), lex(lexer, "a /* open"));
  }

  @Test
  public void backupRepeatsToken()
  {
    GenericLexer lexer = new GenericLexer(new CLanguage());
    // No setPosition call here; the first token still starts at offset 0.
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer("a b"));
    LexerToken token = lexer.createLexerToken();
    lexer.lex(token);
    // Pushes "a" back, so the next lex returns it at offset 0 again, then "b" at 2.
    lexer.backup();
    lexer.lex(token);
    assertEquals(0, token.getStartOffset());
    lexer.lex(token);
    assertEquals(2, token.getStartOffset());
  }

  /** Returns the offset of the first brace without a matching partner, or -1. */
  private static int firstUnmatchedBrace(String text)
  {
    Language language = new CLanguage();
    BraceHelper helper = new BraceHelper(language);
    GenericLexer lexer = new GenericLexer(language);
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(text);
    lexer.setTextBuffer(buffer);
    LexerToken token = lexer.createLexerToken();
    Deque<int[]> open = new ArrayDeque<int[]>();
    while (lexer.lex(token) != 0)
    {
      // The index comes from the token's text span; a token that is not a brace is neither an open
      // nor a close index.
      int index = helper.getBraceIndex(buffer, token.getStartOffset(), token.getEndOffset());
      if (helper.isOpenIndex(index))
      {
        open.push(new int[] { index, token.getStartOffset() });
      }
      else if (helper.isCloseIndex(index))
      {
        if (open.isEmpty() || helper.getMatchingBraceIndex(open.pop()[0]) != index)
          return token.getStartOffset();
      }
    }
    return open.isEmpty() ? -1 : open.peek()[1];
  }

  @Test
  public void bracesMatchNestedAndReportUnmatched()
  {
    assertEquals(-1, firstUnmatchedBrace("{ f(a[1], (b)) }"));
    // "(" opens at 3, but "]" at 5 does not match it, so 5 is returned.
    assertEquals(5, firstUnmatchedBrace("{ f(a] }"));
    // Only the "{" at 0 is still open at the end.
    assertEquals(0, firstUnmatchedBrace("{ f(a) "));
    // The span "{}" covers two characters and is no single brace, so the result is INVALID_BRACE.
    assertEquals(BraceHelper.INVALID_BRACE,
                 new BraceHelper(new CLanguage()).getBraceIndex(TextBufferFactory.createReadTextBuffer("{}"), 0, 2));
  }
}
