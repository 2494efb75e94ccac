package oracle.javatools.editor.language.plsql;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.generic.GenericTokens;

/**
 * The PL/SQL language support: each token of the PLSQLLexer in the style
 * of its kind.
 */
public class PLSQLModule extends LanguageModule
{
  /** The styles of the tokens TK_KEYWORD (10) to the operator (19). */
  private static final String[] STYLES = {
    "PLSQL_KEYWORD_STYLE", "PLSQL_IDENTIFIER_STYLE", "PLSQL_COMMENT_STYLE", "PLSQL_COMMENT_STYLE",
    "PLSQL_STRING_STYLE", "PLSQL_NUMBER_STYLE", "PLSQL_NUMBER_STYLE", "PLSQL_BRACE_STYLE",
    "PLSQL_BRACE_STYLE", "PLSQL_OPERATOR_STYLE" };

  private final PLSQLLexer lexer = new PLSQLLexer();

  private final LexerToken token = lexer.createLexerToken();

  public PLSQLModule(ReadTextBuffer textBuffer)
  {
    lexer.setTextBuffer(textBuffer);
  }

  protected int lex(int offset)
  {
    lexer.setPosition(offset);
    int kind = lexer.lex(token);
    // Type 0 is the end of input, so no run is added.
    if (kind != 0)
    {
      // Token types run from TK_KEYWORD (10) up, so the type minus 10 indexes STYLES. TK_QUOTES
      // (14) gives index 4, the string style.
      addRun(token.getStartOffset(), token.getEndOffset(), STYLES[kind - GenericTokens.TK_KEYWORD]);
    }
    return token.getEndOffset();
  }
}
