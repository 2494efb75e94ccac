/*
 * Checks JavaLexer's token types and spans by printing each token as its numeric type and its
 * source text. The first test covers longest-match operators and literals, and the second covers
 * comments and SQLJ clauses once those options are switched on.
 */
package oracle.javatools.parser.java;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class JavaLexerTest implements JavaTokens
{
  /**
   * Tokens are joined as "type:text" with single spaces between them.
   */
  private static String lex(JavaLexer lexer, String src)
  {
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(src));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    String out = "";
    for (int t = lexer.lex(token); t != 0; t = lexer.lex(token))
      out += t + ":" + src.substring(token.getStartOffset(), token.getEndOffset()) + " ";
    // The token left after the loop is the end-of-input one, and it must start exactly at the end
    // of the text.
    assertEquals(src.length(), token.getStartOffset());
    return out.trim();
  }

  @Test
  public void longestOperatorsAndLiterals()
  {
    // The operator run x>>>=>>=>>> splits greedily into >>>=, >>= and >>>. A literal keeps its
    // suffix and its escaped quotes in one token.
    assertEquals("4:x 77:>>>= 74:>>= 76:>>> 57:<<= 48:++ 40:-- 52:&& 8:0x1FL 10:1.5e-3f 10:.5 "
                 + "12:'\\'' 13:\"a\\\"b\" 14:true 15:null 120:int 144:assert",
                 lex(new JavaLexer(), "x>>>=>>=>>> <<=++--&& 0x1FL 1.5e-3f .5 '\\'' \"a\\\"b\" true null int assert"));
  }

  @Test
  public void commentsAndSqljClauses()
  {
    JavaLexer lexer = new JavaLexer();
    // Comments produce no tokens while skipping is on, which is the default.
    assertEquals("4:a 4:b", lex(lexer, "a /** d */ // x\n b"));
    lexer.setSkipComments(false);
    lexer.setRecognizeSQLJ(true);
    assertEquals("25:/**/ 26:/** d */ 24:// x 6:#sql { select ';' from t where f(x; y) }; 75:;",
                 lex(lexer, "/**/ /** d */ // x\n #sql { select ';' from t where f(x; y) }; ;"));
  }
}
