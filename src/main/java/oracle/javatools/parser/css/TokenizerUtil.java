package oracle.javatools.parser.css;

/**
 * Character classes of the CSS 2.1 lexical grammar.
 */
final class TokenizerUtil
{
  private TokenizerUtil()
  {
  }

  /**
   * Non-ASCII characters, which CSS allows in names.
   */
  private static boolean isNonAscii(char c)
  {
    // 0240 is octal, 160 decimal, so every char from 160 up counts as non-ASCII here.
    return c >= 0240;
  }

  static boolean isCSSSpace(char c)
  {
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f';
  }

  static boolean isCSSIdentifierStartCharacter(char c)
  {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || isNonAscii(c);
  }

  static boolean isCSSNameCharacter(char c)
  {
    // Digits and '-' may continue a name but not start an identifier.
    return isCSSIdentifierStartCharacter(c) || (c >= '0' && c <= '9') || c == '-';
  }

  static boolean isCSSHexadecimalCharacter(char c)
  {
    return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

  /**
   * Characters of an unquoted url(): [!#$%&*-~] and non-ASCII.
   */
  static boolean isCSSURICharacter(char c)
  {
    // Leaves out space, control characters, '"', '\'', '(' and ')', which an unquoted url() may
    // not hold unescaped.
    return c == '!' || (c >= '#' && c <= '&') || (c >= '*' && c <= '~') || isNonAscii(c);
  }

  /**
   * Characters allowed in a quoted string; a line break must be escaped.
   */
  static boolean isCSSStringCharacter(char c)
  {
    // Returns true for the quote characters too, so the caller must test for the closing quote
    // first.
    return c != '\n' && c != '\r' && c != '\f';
  }
}
