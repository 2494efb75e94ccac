/*
 * Tests line-level text comparison and its inline refinement. Two buffers are compared through
 * CompareModelFactory, and the test checks the line blocks, the per-type counts and the character
 * range found inside a changed line. It also checks that whitespace can be ignored either through
 * the global CompareHints flag or through a contributor's own setting, which takes precedence.
 */
package oracle.javatools.compare.algorithm.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareHints;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;

import org.junit.jupiter.api.Test;

public class TextCompareAlgorithmTest
{
  /**
   * Wraps a fresh text buffer holding s as a compare contributor.
   */
  static TextCompareContributor text(String s)
  {
    final TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(s.toCharArray());
    return new TextCompareContributor()
    {
      public TextBuffer getTextBuffer()
      {
        return buffer;
      }
    };
  }

  /**
   * Packs a block as first start, first length, second start, second length.
   */
  private static int[] range(DifferenceBlock b)
  {
    return new int[] { b.getStart(ContributorKind.FIRST), b.getLength(ContributorKind.FIRST),
                       b.getStart(ContributorKind.SECOND), b.getLength(ContributorKind.SECOND) };
  }

  @Test
  public void linesAddedRemovedAndChanged() throws Exception
  {
    TextCompareModel model = (TextCompareModel)CompareModelFactory.createCompareModel(
      text("one\nthe cat sat\nthree\nfour\nfive\n"),
      text("one\nthe dog sat\nthree\nfive\nsix\n"));

    DifferenceBlock[] blocks = model.getDifferenceBlocks();
    assertEquals(3, model.getDifferenceCount());
    assertArrayEquals(new int[] { 1, 1, 1, 1 }, range(blocks[0]));
    assertArrayEquals(new int[] { 3, 1, 3, 0 }, range(blocks[1]));
    assertArrayEquals(new int[] { 5, 0, 4, 1 }, range(blocks[2]));
    // One changed, one removed and one added block give a count of 1 for each type.
    assertArrayEquals(new int[] { 1, 1, 1 }, model.getDifferenceTypeCounts());

    // the changed line's differing characters: "cat" against "dog"
    Iterator lines = InlineCompareModel.buildModel(model, blocks[0]).getMatchedLines().iterator();
    InlineCompareModel.MatchedLine line = (InlineCompareModel.MatchedLine)lines.next();
    assertEquals(1, line.getLine(ContributorKind.SECOND));
    assertEquals(1, line.getDifferences().length);
    // In "the cat sat", "cat" starts at character 4 and is 3 long on both sides.
    assertArrayEquals(new int[] { 4, 3, 4, 3 }, range(line.getDifferences()[0]));
  }

  @Test
  public void whitespaceIgnoredBySettingOrHint() throws Exception
  {
    TextCompareContributor first = text("a b\nc\n");
    TextCompareContributor second = text("a  b\t\nc\n");
    TextCompareAlgorithm algorithm = new TextCompareAlgorithm();
    assertEquals(1, algorithm.compare(first, second).getDifferenceCount());

    CompareHints.setIgnoreWhiteSpace(true);
    try
    {
      assertEquals(0, algorithm.compare(first, second).getDifferenceCount());
    }
    finally
    {
      // The hint is static, so it is reset in finally to keep it from leaking into other tests.
      CompareHints.setIgnoreWhiteSpace(false);
    }
    // an explicit setting overrides the hint
    first.setIgnoreWhitespace(true);
    assertEquals(0, algorithm.compare(first, second).getDifferenceCount());
  }
}
