package oracle.javatools.editor.language.jsp;

import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.html.HTMLLexer;
import oracle.javatools.parser.html.TagLexer;

/**
 * This class contains instances of the two lexers so that we don't need
 * to constantly keep instantiating new ones.
 */
final class LexerHelper
{
  /**
   * Constructor.
   */
  LexerHelper ()
  {
    // HTML lexer for separating out areas.
    // CSS and JavaScript areas will be taken out 
    htmlLexer = new HTMLLexer();
    // Comments are skipped so that only the areas of interest come back as tokens.
    htmlLexer.setSkipComments(true);
    htmlLexer.setRecognizeJSP(true);
    htmlLexer.setRecognizeScripts(true);
    htmlLexer.setRecognizeStyles(true);
    htmlLexer.setRecognizeEmbeddedTags(true);
    // Each token is created once here and reused on every lex, so callers must read its fields
    // before the next call overwrites them.
    htmlToken = htmlLexer.createLexerToken();
    // Tag lexer. Careful with quotes in JSP
    tagLexer = new TagLexer();
    tagLexer.setSkipSymbols(true);
    tagLexer.setRecognizeJSP(true);
    tagLexer.setRecognizeEmbeddedTags(true);
    tagToken = tagLexer.createLexerToken();
  }

  /**
   * Dropping the buffer references lets the text be released between uses; the nested helper is
   * cleared too, but kept for reuse.
   */
  void clear ()
  {
    htmlLexer.setTextBuffer(null);
    tagLexer.setTextBuffer(null);
    if (embeddedHelper != null)
      embeddedHelper.clear();
  }

  /**
   * Created lazily, one level per call, so a language nested in a nested language gets its own
   * lexers and does not disturb the outer helper's position.
   */
  LexerHelper getEmbeddedHelper ()
  {
    if (embeddedHelper == null)
    {
      embeddedHelper = new LexerHelper();
    }
    return embeddedHelper;
  }

  
  // The two lexers used to find portions of text buffer of interest
  HTMLLexer  htmlLexer;
  TagLexer   tagLexer;
  LexerToken htmlToken;
  LexerToken tagToken;
  private LexerHelper embeddedHelper; // used when embedded language is found
}
