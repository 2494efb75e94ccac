/*
 * Integer codes for the tokens JavaLexer returns; the lexer implements this interface so it can
 * name them directly. They fall in bands: small codes for bad characters, identifiers, literals
 * and comments, 32 to 78 for operators and separators, and 96 to 144 for keywords. The end of the
 * text is returned as 0, which no constant here uses.
 */
package oracle.javatools.parser.java;

/**
 * Token codes returned by the Java lexer. The parser tests literals, operators and keywords by
 * these numbers (see JavaSyntaxRecognizer), so the values are fixed.
 */
public interface JavaTokens
{
  public static final int BAD_CHAR         = 2;  // a character that starts no token
  /**
   * Returned for any word the keyword table does not hold.
   */
  public static final int IDENTIFIER       = 4;
  /**
   * Produced only while SQLJ recognition is on; otherwise '#' is BAD_CHAR.
   */
  public static final int SQLJ_CLAUSE      = 6;  // #sql ... ; as one token
  /**
   * Covers decimal and hex numbers without a dot or exponent, and any number ending in l or L.
   */
  public static final int INTEGER_LITERAL  = 8;
  /**
   * Numbers with a dot, an exponent, or an f, F, d or D suffix.
   */
  public static final int FLOAT_LITERAL    = 10;
  public static final int CHAR_LITERAL     = 12;
  /**
   * Unclosed string and character literals still get these codes, ending at the line break.
   */
  public static final int STRING_LITERAL   = 13;
  /**
   * Both true and false map to this one code.
   */
  public static final int BOOLEAN_LITERAL  = 14;
  public static final int NULL_LITERAL     = 15;
  /**
   * The three comment codes are dropped by JavaLexer.lex() while comment skipping is on, which is
   * the default.
   */
  public static final int LINE_COMMENT     = 24;
  public static final int BLOCK_COMMENT    = 25;
  public static final int DOC_COMMENT      = 26;

  // Operators and separators
  public static final int ASSIGN           = 32;  // =
  public static final int BAND_ASSIGN      = 33;  // &=
  public static final int BAND             = 34;  // &
  public static final int LNOT             = 35;  // !
  public static final int BOR              = 36;  // |
  public static final int BXOR             = 37;  // ^
  public static final int COLON            = 38;  // :
  public static final int COMMA            = 39;  // ,
  public static final int DEC              = 40;  // --
  public static final int DIV              = 41;  // /
  public static final int DIV_ASSIGN       = 42;  // /=
  public static final int DOT              = 43;  // .
  public static final int EQUAL            = 44;  // ==
  public static final int GE               = 45;  // >=
  public static final int GT               = 46;  // >
  public static final int INC              = 48;  // ++
  public static final int LBRACE           = 49;  // {
  public static final int LBRACKET         = 50;  // [
  public static final int LE               = 51;  // <=
  public static final int LAND             = 52;  // &&
  public static final int BNOT             = 53;  // ~
  public static final int LOR              = 54;  // ||
  public static final int LPAREN           = 55;  // (
  public static final int SL               = 56;  // <<
  public static final int SL_ASSIGN        = 57;  // <<=
  public static final int LT               = 58;  // <
  public static final int MINUS            = 59;  // -
  public static final int MINUS_ASSIGN     = 60;  // -=
  public static final int MOD              = 61;  // %
  public static final int MOD_ASSIGN       = 62;  // %=
  public static final int STAR             = 63;  // *
  public static final int STAR_ASSIGN      = 64;  // *=
  public static final int NOT_EQUAL        = 65;  // !=
  public static final int BOR_ASSIGN       = 66;  // |=
  public static final int PLUS             = 67;  // +
  public static final int PLUS_ASSIGN      = 68;  // +=
  public static final int QUES             = 69;  // ?
  public static final int RBRACE           = 70;  // }
  public static final int RBRACKET         = 71;  // ]
  public static final int RPAREN           = 72;  // )
  /**
   * The lexer takes the longest match among the shift forms, so ">>>=" is one BSR_ASSIGN rather
   * than shorter tokens in a row.
   */
  public static final int SR               = 73;  // >>
  public static final int SR_ASSIGN        = 74;  // >>=
  public static final int SEMI             = 75;  // ;
  public static final int BSR              = 76;  // >>>
  public static final int BSR_ASSIGN       = 77;  // >>>=
  public static final int BXOR_ASSIGN      = 78;  // ^=

  // Keywords, in alphabetical order
  public static final int ABSTRACT         = 96;
  /**
   * Keyword codes from ABSTRACT to WHILE must stay consecutive and alphabetical, because JavaLexer
   * assigns each one as ABSTRACT plus the word's index in its keyword array.
   */
  public static final int BOOLEAN          = 97;
  public static final int BREAK            = 98;
  public static final int BYTE             = 99;
  public static final int CASE             = 100;
  public static final int CATCH            = 101;
  public static final int CHAR             = 102;
  public static final int CLASS            = 103;
  public static final int CONST            = 104;
  public static final int CONTINUE         = 105;
  public static final int DEFAULT          = 106;
  public static final int DO               = 107;
  public static final int DOUBLE           = 108;
  public static final int ELSE             = 109;
  public static final int EXTENDS          = 110;
  public static final int FINAL            = 111;
  public static final int FINALLY          = 112;
  public static final int FLOAT            = 113;
  public static final int FOR              = 114;
  /**
   * const and goto are in the keyword table too, so they never lex as identifiers.
   */
  public static final int GOTO             = 115;
  public static final int IF               = 116;
  public static final int IMPLEMENTS       = 117;
  public static final int IMPORT           = 118;
  public static final int INSTANCEOF       = 119;
  public static final int INT              = 120;
  public static final int INTERFACE        = 121;
  public static final int LONG             = 122;
  public static final int NATIVE           = 123;
  public static final int NEW              = 124;
  public static final int PACKAGE          = 125;
  public static final int PRIVATE          = 126;
  public static final int PROTECTED        = 127;
  public static final int PUBLIC           = 128;
  public static final int RETURN           = 129;
  public static final int SHORT            = 130;
  public static final int STATIC           = 131;
  public static final int STRICTFP         = 132;
  public static final int SUPER            = 133;
  public static final int SWITCH           = 134;
  public static final int SYNCHRONIZED     = 135;
  public static final int THIS             = 136;
  public static final int THROW            = 137;
  public static final int THROWS           = 138;
  public static final int TRANSIENT        = 139;
  public static final int TRY              = 140;
  public static final int VOID             = 141;
  public static final int VOLATILE         = 142;
  public static final int WHILE            = 143;
  /**
   * Out of alphabetical place; JavaLexer registers it by name rather than by index.
   */
  public static final int ASSERT           = 144;
}
