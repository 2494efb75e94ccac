package oracle.javatools.parser.java.v2;

/**
 * Token codes of the Java lexer.
 *
 * Literals are 8 to 15, comments 24 to 26, operators and separators 32 to 80
 * (OP_words is indexed by token - 32) and keywords 96 to 145 (KW_words is
 * indexed by token - 96).
 */
public interface JavaTokens
{
  short IDENTIFIER = 4;

  /**
   * Each operator code is 32 plus its index in OP_words. For example, DOT 43 gives index 11, ".";
   * COMMA 39 gives index 7, ",".
   */
  short COMMA = 39;
  short DOT = 43;
  short GT = 46;
  short LBRACKET = 50;
  short LT = 58;
  short QUES_MARK = 69;
  short RBRACKET = 71;
  short GTGT = 73;
  short GTGTGT = 76;

  /**
   * Each keyword code is 96 plus its index in KW_words. For example, INT 120 gives index 24,
   * "int".
   */
  short BOOLEAN = 97;
  short BYTE = 99;
  short CHAR = 102;
  short DOUBLE = 108;
  short EXTENDS = 110;
  short FLOAT = 113;
  short INT = 120;
  short LONG = 122;
  short SHORT = 130;
  short SUPER = 133;
  short VOID = 141;
  short ENUM = 145;

  /** Operator and separator spellings, indexed by token - 32. */
  String[] OP_words =
  {
    "&=", "=", "&", "~", "|", "^", ":", ",", "--", "/",
    "/=", ".", "==", ">=", ">", "#", "++", "{", "[", "<=",
    "&&", "!", "||", "(", "<<", "<<=", "<", "-", "-=", "%",
    "%=", "*", "*=", "!=", "|=", "+", "+=", "?", "}", "]",
    ")", ">>", ">>=", ";", ">>>", ">>>=", "^=", "@", "..."
  };

  /** Keyword spellings, indexed by token - 96. */
  String[] KW_words =
  {
    "abstract", "boolean", "break", "byte", "case", "catch", "char", "class",
    "const", "continue", "default", "do", "double", "else", "extends", "final",
    "finally", "float", "for", "goto", "if", "implements", "import",
    "instanceof", "int", "interface", "long", "native", "new", "package",
    "private", "protected", "public", "return", "short", "static", "strictfp",
    "super", "switch", "synchronized", "this", "throw", "throws", "transient",
    "try", "void", "volatile", "while", "assert", "enum"
  };

  /** Operators that may begin an expression: ! ~ ++ -- + - */
  short[] OP_prefix = { 53, 35, 48, 40, 67, 59 };

  /** Binary and assignment operators and '?'. */
  short[] OP_binary =
  {
    32, 33, 34, 36, 37, 41, 42, 44, 45, 46, 51, 52, 54, 56, 57, 58, 59, 60,
    61, 62, 63, 64, 65, 66, 67, 68, 69, 73, 74, 76, 77, 78
  };
}
