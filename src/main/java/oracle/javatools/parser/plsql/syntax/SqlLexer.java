package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Scanner for SQL: the tokens of {@link BaseSqlLexer} with the keywords of {@link SqlKeywords}.
 */
public class SqlLexer extends BaseSqlLexer
  implements SqlKeywords
{
  private static KeywordTable keywordTable;

  public SqlLexer()
  {
    super(getKeywordTable());
  }

  /**
   * Built on first use and then shared by every SqlLexer; synchronized so two lexers created at
   * once cannot build two tables.
   */
  private static synchronized KeywordTable getKeywordTable()
  {
    if (keywordTable == null)
    {
      keywordTable = createKeywordTable(KW_words);
    }
    return keywordTable;
  }

  // Keyword i of the list gets token 128 + i; null entries are skipped
  static KeywordTable createKeywordTable(String[] words)
  {
    KeywordTable table = new KeywordTable(words.length);
    for (int i = 0; i < words.length; i++)
    {
      if (words[i] != null)
        table.addKeyword(words[i], 128 + i);
    }
    // Set after all words are added: setCaseSensitivity folds the words already in the table, so
    // "select" and "SELECT" both match.
    table.setCaseSensitivity(false);
    return table;
  }
}
