/*
 * Checks that a case-sensitivity setting made after keywords were added still governs KeywordTable
 * lookups.
 */
package oracle.javatools.parser.util;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class KeywordTableTest
{
  /**
   * The parentheses make the lookup read a range inside a larger buffer, from 1 to 1 + length. The
   * hash is built character by character with the partial-hash variant for the mode under test.
   */
  private static int lookup(KeywordTable table, String text, boolean sensitive)
  {
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer("(" + text + ")");
    int hash = 0;
    for (char c : text.toCharArray())
      hash = sensitive ? KeywordTable.computePartialHash(c, hash) : KeywordTable.computeInsensitivePartialHash(c, hash);
    return table.lookupKeyword(buffer, 1, 1 + text.length(), hash);
  }

  @Test
  public void caseRuleAppliesToKeywordsAddedBefore()
  {
    KeywordTable table = new KeywordTable(1);
    table.addKeyword("Select", 7);
    assertEquals(7, lookup(table, "Select", true));
    // While the table is case-sensitive, a different case misses and gives -1.
    assertEquals(-1, lookup(table, "select", true));
    // switched after the keywords were added, as SqlLayer1 does
    table.setCaseSensitivity(false);
    assertEquals(7, lookup(table, "SELECT", false));
    // A prefix of a keyword is not a match.
    assertEquals(-1, lookup(table, "selec", false));
  }
}
