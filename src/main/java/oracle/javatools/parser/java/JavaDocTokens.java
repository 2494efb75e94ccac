/*
 * Integer codes for the pieces of a doc comment, all above 2000 and so apart from the JavaTokens
 * codes, none of which exceeds 144.
 */
package oracle.javatools.parser.java;

/**
 * Token codes returned by the JavaDoc lexer.
 */
public interface JavaDocTokens
{
  public static final int TK_DOC_TAGTEXT     = 2001;
  public static final int TK_DOC_COMMENTTEXT = 2002;
  /**
   * The block-tag codes run from 2011 to 2022, one per tag in alphabetical tag order; the two
   * catch-all codes sit apart at 2099 and 2100.
   */
  public static final int TK_DOC_AUTHOR      = 2011;
  public static final int TK_DOC_DEPRECATED  = 2012;
  public static final int TK_DOC_EXCEPTION   = 2013;
  public static final int TK_DOC_PARAM       = 2014;
  public static final int TK_DOC_RETURN      = 2015;
  public static final int TK_DOC_SEE         = 2016;
  public static final int TK_DOC_SERIAL      = 2017;
  public static final int TK_DOC_SERIALDATA  = 2018;
  public static final int TK_DOC_SERIALFIELD = 2019;
  public static final int TK_DOC_SINCE       = 2020;
  public static final int TK_DOC_THROWS      = 2021;
  public static final int TK_DOC_VERSION     = 2022;
  public static final int TK_DOC_UNKNOWNTAG  = 2099;
  public static final int TK_DOC_HIDDEN      = 2100;
}
