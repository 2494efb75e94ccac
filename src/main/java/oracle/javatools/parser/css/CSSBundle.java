/*
 * Maps the CSS tokenizer's message keys to English texts, which contain MessageFormat
 * placeholders.
 */
package oracle.javatools.parser.css;

import java.util.ListResourceBundle;

/**
 * Messages of the CSS Tokenizer, which loads this bundle by class name.
 */
public class CSSBundle extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * In MSG_EXPECTING_INSTEAD_OF_THE_CHAR, {0} is the character and {1} the expected item, the
   * reverse of reading order, so the character must be passed first; in MSG_UNEXPECTED_CHAR, {0}
   * is the character.
   */
  static final Object[][] contents =
  {
    { "MSG_UNEXPECTED_EOF", "Unexpected end of file." },
    { "MSG_EXPECTING_INSTEAD_OF_CHAR", "Expecting {0} instead of the current character." },
    { "MSG_EXPECTING_INSTEAD_OF_THE_CHAR", "Expecting {1} instead of \"{0}\"." },
    { "MSG_AN_UNEXPECTED_CHAR", "An unexpected character." },
    { "MSG_UNEXPECTED_CHAR", "Unexpected character: {0}" },
    { "DIGIT", "a digit" },
    { "HEX", "a hexadecimal digit" },
    { "IDENTIFIER", "an identifier" },
    { "NAME", "a name" },
    { "URI_CHAR", "a URI character" },
  };
}
