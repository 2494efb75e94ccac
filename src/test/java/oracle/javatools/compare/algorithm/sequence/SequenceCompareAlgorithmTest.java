/*
 * Tests the shortest-edit-script differencing in SequenceCompareAlgorithm over character
 * sequences. Each result is checked by rebuilding the second string from the first and the
 * difference blocks. The number of removed plus inserted elements is compared with the known
 * minimum, and inputs with no common elements past a size give null.
 */
package oracle.javatools.compare.algorithm.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.ContributorKind;

import org.junit.jupiter.api.Test;

public class SequenceCompareAlgorithmTest
{
  /**
   * Compares the characters of two strings by index, so the algorithm sees each string as a
   * sequence. The cast assumes both sides are Chars.
   */
  private static class Chars extends SequenceCompareContributor
  {
    private final String _s;

    Chars(String s)
    {
      _s = s;
    }

    public int getLength()
    {
      return _s.length();
    }

    public boolean equal(int thisIndex, SequenceCompareContributor other, int otherIndex)
    {
      return _s.charAt(thisIndex) == ((Chars)other)._s.charAt(otherIndex);
    }
  }

  /**
   * Only getDifferences is used. The abstract members are stubbed so the class can be
   * instantiated.
   */
  private static final SequenceCompareAlgorithm ALGORITHM = new SequenceCompareAlgorithm()
  {
    public boolean canCompare(CompareContributor first, CompareContributor second)
    {
      return true;
    }

    public CompareModel compare(CompareContributor first, CompareContributor second)
    {
      return null;
    }
  };

  /**
   * Rebuilds the second text from the first and the blocks, checking the
   * blocks are in order and only cover differing runs; returns the number
   * of removed plus inserted elements.
   */
  private static int check(String a, String b)
  {
    DifferenceBlock[] blocks = ALGORITHM.getDifferences(new Chars(a), new Chars(b));
    StringBuilder rebuilt = new StringBuilder();
    int i = 0;
    int edits = 0;
    for (int k = 0; k < blocks.length; k++)
    {
      int start = blocks[k].getStart(ContributorKind.FIRST);
      int length = blocks[k].getLength(ContributorKind.FIRST);
      int secondStart = blocks[k].getStart(ContributorKind.SECOND);
      int secondLength = blocks[k].getLength(ContributorKind.SECOND);
      assertEquals(true, length + secondLength > 0);
      // The unchanged run before each block must have the same length on both sides; otherwise the
      // blocks would be misaligned.
      assertEquals(start - i, secondStart - rebuilt.length());
      rebuilt.append(a, i, start).append(b, secondStart, secondStart + secondLength);
      i = start + length;
      edits += length + secondLength;
    }
    rebuilt.append(a.substring(i));
    assertEquals(b, rebuilt.toString());
    return edits;
  }

  @Test
  public void shortestEditScript()
  {
    assertEquals(0, check("", ""));
    // The longest common subsequence has length 4, so the edits are 7 + 6 - 2 * 4 = 5.
    assertEquals(5, check("abcabba", "cbabac"));
    // "ab" is a subsequence of "ba-b", so only the two extra characters are inserted.
    assertEquals(2, check("prefix-ab-suffix", "prefix-ba-b-suffix"));
  }

  @Test
  public void tooComplexGivesNull()
  {
    StringBuilder a = new StringBuilder();
    StringBuilder b = new StringBuilder();
    // 2100 'x' against 2100 'y' share nothing, so the script would need 4200 edits, and
    // getDifferences returns null for this input.
    for (int i = 0; i < 2100; i++)
    {
      a.append('x');
      b.append('y');
    }
    assertNull(ALGORITHM.getDifferences(new Chars(a.toString()), new Chars(b.toString())));
    // a long run added to an empty sequence is not complex
    assertEquals(4200, check("", a.toString() + b));
  }
}
