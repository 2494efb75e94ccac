package oracle.javatools.parser.util;

import java.util.HashMap;
import java.util.Locale;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Maps keywords to their token values. Lexers compute a partial hash while
 * scanning a word and then look the word up in the text buffer; the lookup
 * compares the text itself, so the hash only needs to be consistent.
 */
public class KeywordTable
{
  private HashMap<String, Integer> keywords;
  /**
   * Lookups match case until setCaseSensitivity(false) is called.
   */
  private boolean caseSensitive = true;

  public KeywordTable(int sizeHint)
  {
    keywords = new HashMap<String, Integer>(sizeHint);
  }

  public void addKeyword(String keyword, int token)
  {
    keywords.put(fold(keyword), token);
  }

  /**
   * Sets whether lookups match the case of the keywords; the keywords
   * already added are folded again.
   */
  public void setCaseSensitivity(boolean caseSensitive)
  {
    this.caseSensitive = caseSensitive;
    HashMap<String, Integer> old = keywords;
    // Rebuilt because folding changes the keys. Keywords that differ only in case end up as one
    // entry, and which token survives depends on HashMap iteration order.
    keywords = new HashMap<String, Integer>(old.size());
    for (String keyword : old.keySet())
    {
      keywords.put(fold(keyword), old.get(keyword));
    }
  }

  /**
   * Looks up the text from start to end (exclusive).
   * @return the token of the keyword, or -1 when it is none.
   */
  public int lookupKeyword(ReadTextBuffer buffer, int start, int end, int hash)
  {
    // The hash argument is not read here; only the folded text of the word is used for the lookup.
    Integer token = keywords.get(fold(buffer.getString(start, end - start)));
    return (token == null) ? -1 : token.intValue();
  }

  public static int computePartialHash(char c, int hash)
  {
    // Same recurrence as String.hashCode, wrapping on overflow, e.g. "ab" from 0: 97 * 31 + 98 =
    // 3105.
    return hash * 31 + c;
  }

  public static int computeInsensitivePartialHash(char c, int hash)
  {
    return computePartialHash(Character.toLowerCase(c), hash);
  }

  private String fold(String s)
  {
    // Locale.ENGLISH keeps folding independent of the default locale, where a Turkish locale would
    // fold "I" to a dotless i.
    return caseSensitive ? s : s.toLowerCase(Locale.ENGLISH);
  }
}
