package oracle.javatools.parser.generic;

import oracle.javatools.parser.util.KeywordTable;

/**
 * Describes a programming language to GenericLexer and BraceHelper: its
 * keywords, comments, quotes, braces, operators and number formats.
 */
public interface Language
{
  /**
   * Whether keywords match with case. PLSQLLanguage keeps this in step with its keyword table's
   * setting.
   */
  public boolean isCaseSensitive();

  /**
   * Whether integer and float literals are recognized as numbers.
   */
  public boolean usesIntegers();

  public boolean usesFloats();

  /**
   * @return the keywords, mapped to their token values.
   */
  public KeywordTable getKeywordTable();

  /**
   * @return the patterns starting a comment that ends with the line, or null.
   */
  public String[] getSingleLineComments();

  /**
   * @return the {start, end} pattern pairs of multi-line comments.
   */
  public String[][] getMultiLineComments();

  /**
   * @return the quote patterns: {start, end, escape...}.
   */
  public String[][] getQuotes();

  /**
   * @return the {open, close} brace pairs.
   */
  public String[][] getBraces();

  /**
   * @return the operators, or null.
   */
  public String[] getOperators();

  /**
   * @return the prefixes of hexadecimal integers, or null.
   */
  public String[] getHexadecimals();

  /**
   * @return the prefixes of octal integers, or null.
   */
  public String[] getOctals();

  /**
   * Whether the character may be part of an identifier.
   */
  public boolean isIdentifierCharacter(char c);
}
