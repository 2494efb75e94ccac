package oracle.javatools.parser.java.v2.scanner;

import java.lang.reflect.Modifier;

/**
 * Helpers for the token codes of the Java lexer.
 */
public final class LexerUtilities
{
  /**
   * The class holds only static helpers, so it is never instantiated.
   */
  private LexerUtilities()
  {
  }

  /**
   * @return the java.lang.reflect.Modifier bit of a modifier keyword token,
   *         0 for any other token
   */
  public static int kw2modifier(int token)
  {
    // The case values are token codes of modifier keywords. The result is a single Modifier bit,
    // so results for several tokens can be ORed into one set. Any other token adds nothing because
    // it returns 0.
    switch (token)
    {
      case 96:
        return Modifier.ABSTRACT;
      case 111:
        return Modifier.FINAL;
      case 123:
        return Modifier.NATIVE;
      case 126:
        return Modifier.PRIVATE;
      case 127:
        return Modifier.PROTECTED;
      case 128:
        return Modifier.PUBLIC;
      case 131:
        return Modifier.STATIC;
      case 132:
        return Modifier.STRICT;
      case 135:
        return Modifier.SYNCHRONIZED;
      case 139:
        return Modifier.TRANSIENT;
      case 142:
        return Modifier.VOLATILE;
      default:
        return 0;
    }
  }
}
