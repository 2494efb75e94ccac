package oracle.javatools.parser.java.v2;

/**
 * Operator codes of expressions (1 to 57); each table is indexed by
 * code - 1. A bigger precedence binds more loosely, 0 means none.
 */
public interface JavaOperators
{
  /**
   * Spellings are not unique: "+" is both code 1 and code 44, and "-" is both 31 and 37. Look
   * codes up by position, never by word.
   */
  String[] OPT_words =
  {
    "+", "+=", "&&", "@", "{}", "=", "&", "&=", "~", "|",
    "|=", "^", "^=", ".class", "?:", "[]", "/", "/=", ".", "==",
    ">=", ">", "instanceof", "()", "<=", ",", "literal", "<<", "<<=", "<",
    "-", "-=", "%", "%=", "*", "*=", "-", "(nested)", "new[]", "new",
    "!", "!=", "||", "+", "--", "++", "--", "++", ".super", ".this",
    ">>", ">>=", "name", "type", "(cast)", ">>>", ">>>="
  };

  /** The token of each operator, 0 where the operator has no single token. */
  short[] OPT_tokens =
  {
    67, 68, 52, 79, 0, 33, 34, 32, 35, 36,
    66, 37, 78, 0, 69, 0, 41, 42, 43, 44,
    45, 46, 119, 0, 51, 0, 0, 56, 57, 58,
    59, 60, 61, 62, 63, 64, 59, 0, 0, 0,
    53, 65, 54, 67, 40, 48, 40, 48, 0, 0,
    73, 74, 0, 0, 0, 76, 77
  };

  /**
   * Same indexing as OPT_words. For example, code 6 "=" has 15, the loosest binding, and code 19
   * "." has 1.
   */
  byte[] OPT_precedence =
  {
    5, 15, 12, 0, 0, 15, 9, 15, 3, 11,
    15, 10, 15, 1, 14, 1, 4, 15, 1, 8,
    7, 7, 7, 1, 7, 0, 0, 6, 15, 7,
    5, 15, 4, 15, 4, 15, 3, 0, 1, 1,
    3, 8, 13, 3, 2, 2, 3, 3, 1, 1,
    6, 15, 0, 0, 3, 6, 15
  };
}
