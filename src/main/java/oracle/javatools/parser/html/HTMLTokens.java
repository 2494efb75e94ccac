/*
 * Area codes returned by HTMLLexer, starting at 1 so that 0 can keep its Lexer meaning of end of
 * input. JSPModule splits TK_HTML_TAG and TK_HTML_DOCUMENT_TYPE areas with TagLexer. For
 * TK_HTML_SCRIPT and TK_HTML_STYLE areas, which span from the start tag to the end tag, it splits
 * only those two tags and leaves the rest plain.
 */
package oracle.javatools.parser.html;

/**
 * The token types of HTMLLexer.
 */
public interface HTMLTokens
{
  public static final int TK_HTML_TAG           = 1;
  public static final int TK_HTML_COMMENT       = 2;
  public static final int TK_HTML_TEXT          = 3;
  public static final int TK_JSP_SCRIPLET       = 4;
  public static final int TK_HTML_SCRIPT        = 5;
  public static final int TK_HTML_STYLE         = 6;
  public static final int TK_HTML_DOCUMENT_TYPE = 7;
  public static final int TK_JSP_DIRECTIVE      = 8;
  public static final int TK_JSP_DECLARATION    = 9;
  public static final int TK_JSP_EXPRESSION     = 10;
  public static final int TK_JSP_COMMENT        = 11;
  public static final int TK_PHP_TAG            = 12;
  public static final int TK_PHP_ASPTAG         = 13;
}
