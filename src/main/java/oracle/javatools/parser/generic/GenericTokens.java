/*
 * Token codes 10 to 18 returned by GenericLexer. PLSQLModule indexes its style table by code minus
 * TK_KEYWORD, so a keyword (10) maps to index 0 and an operator (19) to index 9; the codes must
 * therefore stay contiguous.
 */
package oracle.javatools.parser.generic;

/**
 * The token types of GenericLexer. Operators are reported as 19.
 */
public interface GenericTokens
{
  public static final int TK_KEYWORD        = 10;
  public static final int TK_IDENTIFIER     = 11;
  public static final int TK_SINGLE_COMMENT = 12;
  public static final int TK_MULTI_COMMENT  = 13;
  public static final int TK_QUOTES         = 14;
  public static final int TK_INTEGER        = 15;
  public static final int TK_FLOAT          = 16;
  public static final int TK_OPEN_BRACE     = 17;
  public static final int TK_CLOSE_BRACE    = 18;
}
