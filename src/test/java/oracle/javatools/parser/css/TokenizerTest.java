/*
 * Drives the CSS Tokenizer over short stylesheets and compares "type:value" pairs. The cases cover
 * value forms, errors from unterminated strings, the lenient error-token mode, escapes, unicode
 * ranges and reset.
 */
package oracle.javatools.parser.css;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class TokenizerTest
{
  /** Lists type:value of the tokens other than white space. */
  private static List<String> tokens(Tokenizer tokenizer)
  {
    List<String> result = new ArrayList<String>();
    int type;
    while ((type = tokenizer.next()) != 0)
      if (type != 17)
        result.add(type + ":" + tokenizer.getStringValue());
    return result;
  }

  @Test
  public void tokenizesStylesheet()
  {
    Tokenizer tokenizer = new Tokenizer("@import url(a.css);\nh1.big { width: 12px; margin: 1.5em; content: 'it'; }");
    // String values come without their wrapping: the url shows as "a.css", numbers drop their "px"
    // or "em" unit, and strings drop their quotes.
    assertEquals(List.of("28:import", "51:a.css", "8:;", "20:h1", "7:.", "20:big", "1:{", "20:width", "16::",
                         "46:12", "8:;", "20:margin", "16::", "36:1.5", "8:;", "20:content", "16::", "19:it",
                         "8:;", "2:}"),
                 tokens(tokenizer));
  }

  @Test
  public void unterminatedStringIsAnError()
  {
    Tokenizer tokenizer = new Tokenizer("a { b: 'open }");
    ParseException e = assertThrows(ParseException.class, () -> tokens(tokenizer));
    assertEquals("Unexpected end of file.", e.getMessage());
    assertEquals(1, e.getLine());

    Tokenizer lenient = new Tokenizer("b: 'open }");
    // With error tokens turned on, the open string comes back as type -1 with the rest of the text
    // as its value, instead of throwing.
    lenient.returnErrorToken(true);
    assertEquals(List.of("20:b", "16::", "-1:open }"), tokens(lenient));
  }

  @Test
  public void emptyStringsAndLeadingEscapes()
  {
    // Empty strings give empty values, and an escaped quote at the start of a string keeps the
    // quote, as in "'b".
    assertEquals(List.of("19:", "8:;", "19:", "19:'b"), tokens(new Tokenizer("''; \"\" '\\'b'")));
  }

  @Test
  public void unicodeRangesEscapedStringsAndReset()
  {
    // The input uses CRLF line ends. The escape "\\" yields one backslash, and "\41" yields "A".
    Tokenizer tokenizer = new Tokenizer("a {\r\n r: U+26; s: U+0-7F;\r\n c: 'x\\\\'; d: \"\\41\"; }");
    List<String> expected = List.of("20:a", "1:{", "20:r", "16::", "53:U+26", "8:;", "20:s", "16::", "53:U+0-7F",
                                    "8:;", "20:c", "16::", "19:x\\", "8:;", "20:d", "16::", "19:A", "8:;", "2:}");
    assertEquals(expected, tokens(tokenizer));
    // After reset the tokenizer starts over and produces the same tokens again.
    tokenizer.reset();
    assertEquals(expected, tokens(tokenizer));
  }
}
