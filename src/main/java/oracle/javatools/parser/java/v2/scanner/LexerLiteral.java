package oracle.javatools.parser.java.v2.scanner;

import java.math.BigInteger;

/**
 * Checks the literal token a lexer stands on. literalError is 0 for a
 * valid literal, else the parse error code: 4 for a number out of range,
 * 5 for a malformed number, 6 for an unclosed or empty string or character
 * literal, 7 for an illegal escape sequence.
 */
public final class LexerLiteral
{
  /** The token code of the literal, 8 to 15. */
  public int literalToken;

  public int literalError;

  private LexerLiteral(int literalToken)
  {
    this.literalToken = literalToken;
    this.literalError = 0;
  }

  public static LexerLiteral scanConstant(ArrayedLexer lexer)
  {
    int token = lexer.getToken();
    LexerLiteral literal = new LexerLiteral(token);
    int start = lexer.getStartOffset();
    // Reads the text between the lexer's current offsets, so the lexer must stand on the literal.
    String text = lexer.textBuffer.getString(start, lexer.getEndOffset() - start);
    // Codes 12 and 15 get no check and keep literalError 0.
    switch (token)
    {
      case 8:
        literal.checkInteger(text, 32);
        break;
      case 9:
        // Drops the 'L' suffix before checking.
        literal.checkInteger(text.substring(0, text.length() - 1), 64);
        break;
      case 10:
      case 11:
        literal.checkFloating(text, token == 10);
        break;
      case 13:
        literal.checkQuoted(text, '\'');
        break;
      case 14:
        literal.checkQuoted(text, '"');
        break;
    }
    return literal;
  }

  /**
   * A decimal literal may be one more than the largest value, for the
   * operand of a unary minus; hex and octal literals may use every bit.
   */
  private void checkInteger(String text, int bits)
  {
    int radix = 10;
    String digits = text;
    // A lone "0" is decimal. "0x" with no digits fails to parse and gives 5.
    if (text.length() > 1 && text.charAt(0) == '0')
    {
      if ((text.charAt(1) | 0x20) == 'x')
      {
        radix = 16;
        digits = text.substring(2);
      }
      else
      {
        radix = 8;
        // For example, "08" is not an octal number, so parsing fails with error 5.
        digits = text.substring(1);
      }
    }
    BigInteger value;
    try
    {
      value = new BigInteger(digits, radix);
    }
    catch (NumberFormatException e)
    {
      literalError = 5;
      return;
    }
    int limit = (radix == 10) ? bits - 1 : bits;
    // For 32 bits, 2147483648 passes (it is 1 << 31) and 2147483649 gives 4; hex 0xFFFFFFFF passes
    // and 0x100000000 gives 4.
    if (value.bitLength() > limit && !(radix == 10 && value.equals(BigInteger.ONE.shiftLeft(bits - 1))))
      literalError = 4;
  }

  private void checkFloating(String text, boolean isFloat)
  {
    char last = text.charAt(text.length() - 1);
    String number = text;
    if ("fFdD".indexOf(last) >= 0 && !text.startsWith("0x") && !text.startsWith("0X"))
      number = text.substring(0, text.length() - 1);
    double value;
    try
    {
      // Parses the full text, since parseFloat and parseDouble accept a trailing f or d.
      value = isFloat ? Float.parseFloat(text) : Double.parseDouble(text);
    }
    catch (NumberFormatException e)
    {
      literalError = 5;
      return;
    }
    // Out of range if it rounds to infinity (for example 1e400), or to zero despite a non-zero
    // digit (for example 1e-400).
    if (Double.isInfinite(value))
      literalError = 4;
    else if (value == 0 && hasNonZeroDigit(number))
      literalError = 4;
  }

  private static boolean hasNonZeroDigit(String number)
  {
    for (int i = 0; i < number.length(); i++)
    {
      char c = number.charAt(i);
      // Exponent digits do not count, so "0e5" is a valid zero.
      if (c == 'e' || c == 'E' || c == 'p' || c == 'P')
        break;
      if ('1' <= c && c <= '9')
        return true;
    }
    return false;
  }

  private void checkQuoted(String text, char quote)
  {
    int length = text.length();
    int count = 0;
    for (int i = 1; i < length; i++)
    {
      char c = text.charAt(i);
      if (c == quote)
      {
        // A character literal holds exactly one character or escape, so '' and 'ab' give 6.
        if (quote == '\'' && count != 1)
          literalError = 6;
        return;
      }
      if (c == '\\')
      {
        // A backslash at the very end leaves the literal unclosed.
        if (++i == length)
          break;
        char e = text.charAt(i);
        if (e == 'u')
        {
          // A unicode escape: any number of 'u' and four hex digits.
          while (i + 1 < length && text.charAt(i + 1) == 'u')
            i++;
          // The four digits are skipped, not checked. A short escape can jump past the closing
          // quote, and the literal then counts as unclosed.
          i += 4;
        }
        else if ("btnfr\"'\\".indexOf(e) < 0)
        {
          if (e < '0' || e > '7')
          {
            literalError = 7;
            return;
          }
          // An octal escape takes up to three digits, the first 0 to 3.
          int max = (e <= '3') ? 2 : 1;
          // For example, \377 is one escape, while \400 reads \40 and then '0' as a second
          // character.
          while (max-- > 0 && i + 1 < length && '0' <= text.charAt(i + 1) && text.charAt(i + 1) <= '7')
            i++;
        }
      }
      count++;
    }
    // Reached only when there is no closing quote.
    literalError = 6;
  }
}
