/*
 * Checks the Java scanners. JavaLexer tokenizes a buffer at a given language level, and TokenArray
 * stores each token's code with its start and end offsets. ArrayedLexer replays a TokenArray and
 * uses a second JavaLexer when a position falls inside a stored token. Literal error codes from
 * LexerLiteral and the tokens of JavadocLexer are covered too; all token codes are compared as raw
 * numbers.
 */
package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

public class ScannerTest
{
  /**
   * Scans the whole text once at the given level into a TokenArray.
   */
  private static TokenArray scan(String text, int j2se)
  {
    JavaLexer lexer = new JavaLexer((byte) j2se);
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));
    return new TokenArray(lexer);
  }

  /**
   * Copies only the first tokenCount codes, so the comparison sees exactly the scanned tokens,
   * with the closing 0 code as the last entry.
   */
  private static short[] values(TokenArray tokens)
  {
    short[] values = new short[tokens.tokenCount];
    System.arraycopy(tokens.tokenValues, 0, values, 0, values.length);
    return values;
  }

  @Test
  public void javaTokensFollowTheLanguageLevel()
  {
    TokenArray tokens = scan("x >>>= 07L; /** d */ enum @ ... // c", 3);
    assertArrayEquals(new short[] { 4, 77, 9, 75, 26, 145, 79, 80, 24, 0 }, values(tokens));
    // Token 1 is ">>>=", which spans offsets 2 to 6 of "x >>>= ...".
    assertEquals(2, tokens.tokenStarts[1]);
    assertEquals(6, tokens.tokenEnds[1]);
    // Before 1.5, enum is a name, '@' starts no token and "..." is three dots.
    assertArrayEquals(new short[] { 4, 144, 1, 43, 43, 43, 0 }, values(scan("enum assert @ ...", 2)));
  }

  @Test
  public void positionInsideATokenIsLexedAgain()
  {
    String text = "a<b<c>>> x";
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(text);
    JavaLexer first = new JavaLexer((byte) 3);
    first.setTextBuffer(buffer);
    // The first lexer fills the stored token array; the second lexer rescans whenever a position
    // is not a stored token start.
    ArrayedLexer lexer = new ArrayedLexer(new TokenArray(first), new JavaLexer((byte) 3));
    lexer.setTextBuffer(buffer);
    lexer.setPosition(0);
    // Six lex calls from offset 0 over "a<b<c>>> x" reach the sixth token, the run of closing
    // angle brackets.
    for (int i = 0; i < 6; i++)
      lexer.lex();
    assertEquals(76, lexer.getToken());
    // One past the current token start lies inside that token, so it is lexed again from there and
    // gives a shorter token; the next repeat shortens it once more.
    lexer.setPosition(lexer.getStartOffset() + 1);
    assertEquals(73, lexer.lex());
    lexer.setPosition(lexer.getStartOffset() + 1);
    assertEquals(46, lexer.lex());
    // The rescanned token keeps index 5, and the next lex resumes with the stored token at index
    // 6.
    assertEquals(5, lexer.getTokenIndex());
    assertEquals(4, lexer.lex());
    assertEquals(6, lexer.getTokenIndex());
    // Moving back to stored token 1 makes lex return that token's stored code again.
    lexer.setTokenIndex(1);
    assertEquals(58, lexer.lex());
  }

  @Test
  public void literalErrors()
  {
    String text = "2147483648 2147483649 0xffffffff 1e999 '' 'ab' '\\q' \"open";
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(text);
    JavaLexer first = new JavaLexer((byte) 3);
    first.setTextBuffer(buffer);
    ArrayedLexer lexer = new ArrayedLexer(new TokenArray(first), new JavaLexer((byte) 3));
    lexer.setTextBuffer(buffer);
    // Eight literals are lexed in turn, and scanConstant records the literalError code of each
    // one.
    int[] errors = new int[8];
    for (int i = 0; i < errors.length; i++)
    {
      lexer.lex();
      errors[i] = LexerLiteral.scanConstant(lexer).literalError;
    }
    assertArrayEquals(new int[] { 0, 4, 0, 4, 6, 6, 7, 6 }, errors);
  }

  @Test
  public void javadocTokens()
  {
    String text = "int i; /** See {@link A#b(int)}.\n * @param x an @x\n */";
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(text);
    JavadocLexer lexer = new JavadocLexer();
    lexer.setTextBuffer(buffer);
    // Javadoc lexing starts at offset 7, where the doc comment begins after "int i; ".
    lexer.setPosition(7);
    TokenArray tokens = new TokenArray(lexer);
    assertArrayEquals(new short[] { 194, 192, 49, 206, 192, 47, 192, 55, 192, 72, 70, 43, 193,
                                    194, 207, 192, 192, 195, 192, 193, 0 }, values(tokens));
    // adjust(-7) moves the offsets so the first token starts at 0; adding 7 back recovers " See"
    // from the original text.
    tokens.adjust(-7);
    assertEquals(0, tokens.tokenStarts[0]);
    assertEquals(" See", text.substring(tokens.tokenStarts[1] + 7, tokens.tokenEnds[1] + 7));
  }
}
