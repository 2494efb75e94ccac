/*
 * Holds a literal and turns its source text into a Java value. getConstantValue takes the token
 * kind from the checked LexerLiteral, or guesses it from the text, then dispatches to
 * parseInteger, the boxed-number parsers or unescape. Any runtime failure while converting gives
 * null instead of an exception. Cloning carries over the token and text.
 */
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

/**
 * A literal: a number, character, string, boolean or null.
 */
public class LiteralExpr extends Expr implements SourceLiteralExpression
{
  public LiteralExpr()
  {
    super();
  }

  /** The checked literal token. */
  public LexerLiteral literal;

  /** The source text of the literal. */
  public String literalString;

  public String getText()
  {
    // The stored literal text takes precedence over the text the superclass would give.
    if(literalString != null)
      return literalString;
    return super.getText();
  }

  /**
   * The value of the literal: an Integer, Long, Float, Double, Boolean,
   * Character or String; null for the null literal or an invalid one.
   */
  public Object getConstantValue()
  {
    String text = getText();
    if(text == null || text.length() == 0)
      return null;
    // The checked token wins; guessToken is used only when no lexer token is stored.
    int token = (literal != null) ? literal.literalToken : guessToken(text);
    try
    {
      switch(token)
      {
        case 8:
          // Parsed as a long and then narrowed, so a hexadecimal literal such as 0xFFFFFFFF parses
          // to 4294967295 and becomes -1.
          return Integer.valueOf((int) parseInteger(text));
        case 9:
          // The trailing L or l is removed before parsing, so "10L" parses "10".
          return Long.valueOf(parseInteger(text.substring(0, text.length() - 1)));
        case 10:
          // Underscores are removed first; Float.valueOf accepts a trailing f or F itself.
          return Float.valueOf(text.replace("_", ""));
        case 11:
          return Double.valueOf(text.replace("_", ""));
        case 12:
          return Boolean.valueOf(text);
        case 13:
          {
            String s = unescape(text.substring(1, text.length() - 1));
            // The text between the quotes must unescape to exactly one character, otherwise null
            // is returned.
            return (s.length() == 1) ? Character.valueOf(s.charAt(0)) : null;
          }
        case 14:
          return unescape(text.substring(1, text.length() - 1));
      }
    }
    catch(RuntimeException e)
    {
      // an invalid literal has no value
    }
    // Also reached for token 15 (null) and any token not handled above.
    return null;
  }

  private static int guessToken(String text)
  {
    char c = text.charAt(0);
    char last = text.charAt(text.length() - 1);
    // The checks run in order, so a quoted literal is classified by its first character before any
    // number test.
    if(c == '"')
      return 14;
    if(c == '\'')
      return 13;
    if(text.equals("true") || text.equals("false"))
      return 12;
    if(text.equals("null"))
      return 15;
    if(last == 'l' || last == 'L')
      return 9;
    // Hexadecimal integers are recognized before the suffix tests, so "0x1F" and "0xAD" stay
    // integers instead of being taken as float or double. A '.' or exponent 'p' makes a hex
    // literal fall through to the later tests.
    if((text.startsWith("0x") || text.startsWith("0X")) && text.indexOf('.') < 0 &&
       text.indexOf('p') < 0 && text.indexOf('P') < 0)
      return 8;
    // "1F" is a float here; "1e5" has no suffix and reaches the double test below.
    if(last == 'f' || last == 'F')
      return 10;
    // A decimal point, a d/D suffix or a decimal exponent means double; "e" inside a hex literal
    // is a digit, so it is excluded.
    if(text.indexOf('.') >= 0 || last == 'd' || last == 'D' ||
       (!text.startsWith("0x") && !text.startsWith("0X") && (text.indexOf('e') >= 0 || text.indexOf('E') >= 0)))
      return 11;
    return 8;
  }

  /**
   * Parses a decimal, hex, octal or binary integer; hex, octal and binary
   * literals may set the sign bit.
   */
  private static long parseInteger(String text)
  {
    // Underscores are removed first, so "1_000" parses as 1000.
    text = text.replace("_", "");
    // A lone "0" has length 1 and is parsed as decimal.
    if(text.length() > 1 && text.charAt(0) == '0')
    {
      char c = text.charAt(1);
      // Unsigned parsing lets 0xFFFFFFFFFFFFFFFF give -1 instead of failing.
      if(c == 'x' || c == 'X')
        return Long.parseUnsignedLong(text.substring(2), 16);
      if(c == 'b' || c == 'B')
        return Long.parseUnsignedLong(text.substring(2), 2);
      // Any other leading 0 means octal: "017" parses as 15.
      return Long.parseUnsignedLong(text.substring(1), 8);
    }
    // An out-of-range decimal throws NumberFormatException, which getConstantValue turns into
    // null.
    return Long.parseLong(text);
  }

  private static String unescape(String s)
  {
    // Text without a backslash is returned as is.
    if(s.indexOf('\\') < 0)
      return s;
    StringBuffer sb = new StringBuffer();
    int len = s.length();
    for(int i = 0; i < len; i++)
    {
      char c = s.charAt(i);
      // A backslash that is the last character is kept as a literal backslash.
      if(c != '\\' || i + 1 >= len)
      {
        sb.append(c);
        continue;
      }
      c = s.charAt(++i);
      switch(c)
      {
        case 'b': sb.append('\b'); break;
        case 't': sb.append('\t'); break;
        case 'n': sb.append('\n'); break;
        case 'f': sb.append('\f'); break;
        case 'r': sb.append('\r'); break;
        // \s is the space escape.
        case 's': sb.append(' '); break;
        case 'u':
          {
            while(i < len && s.charAt(i) == 'u')
              i++;
            // i is then moved to the last hex digit; the loop increment steps past it.
            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
            i += 3;
          }
          break;
        default:
          // Octal escapes take at most three digits when the first digit is 0 to 3 and at most two
          // otherwise, so "\101" is one character (code 65) while "\477" gives "\47" followed by
          // '7'.
          if('0' <= c && c <= '7')
          {
            int end = i + 1;
            // The bound max limits the number of digits read, which keeps the value within one
            // character.
            int max = (c <= '3') ? i + 3 : i + 2;
            while(end < len && end < max && '0' <= s.charAt(end) && s.charAt(end) <= '7')
              end++;
            sb.append((char) Integer.parseInt(s.substring(i, end), 8));
            i = end - 1;
          }
          else
            sb.append(c);
      }
    }
    return sb.toString();
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    LiteralExpr clone = (LiteralExpr) super.cloneSelf(targetFile);
    // The token object and the text string are shared with the clone, not copied.
    clone.literal = literal;
    clone.literalString = literalString;
    return clone;
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print(getText());
  }

  protected JavaElement resolveImplImpl(CompilerDriver compiler)
  {
    return compiler.resolve(this);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
