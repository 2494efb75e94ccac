package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Scanner for PL/SQL: the tokens of {@link BaseSqlLexer} with the keywords of
 * {@link PlsqlTokens#KW_words}.
 */
class PlsqlLexer extends BaseSqlLexer
{
  private static KeywordTable keywordTable;

  PlsqlLexer()
  {
    super(getKeywordTable());
  }

  /**
   * Synchronized lazy creation: every lexer shares one table, and it is built only once even when
   * lexers are made on several threads.
   */
  private static synchronized KeywordTable getKeywordTable()
  {
    if (keywordTable == null)
    {
      keywordTable = SqlLexer.createKeywordTable(PlsqlTokens.KW_words);
    }
    return keywordTable;
  }
}
