/*
 * Checks how HighlightedFragmentsList splits overlapping highlights into fragments, with the
 * higher-priority style taking the shared span. A style created with false leaves the list
 * unchanged. dump joins each fragment's string form with spaces.
 */
package oracle.javatools.editor.highlight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

public class HighlightedFragmentsListTest
{
  private static String dump(HighlightedFragmentsList list)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list.size(); i++)
      sb.append(list.get(i)).append(' ');
    return sb.toString().trim();
  }

  @Test
  public void overlapsSplitAndGreaterPriorityWins()
  {
    HighlightRegistry registry = new HighlightRegistry();
    HighlightStyle low = registry.createStyle("low", true, 2, Color.yellow);
    HighlightStyle high = registry.createStyle("high", true, 8, Color.green);
    HighlightStyle off = registry.createStyle("off", false, 9, Color.red);
    HighlightedFragmentsList list = new HighlightedFragmentsList();
    list.setHighlightRegistry(registry);

    list.add(low, 0, 10);
    list.add(high, 5, 15);
    list.add(low, 12, 20);
    list.add(off, 0, 20);
    // Trace: low 0-10 plus high 5-15 gives low 0-5, high 5-10, high 10-15. Adding low 12-20 splits
    // the high fragment at 12 and adds only low 15-20. The "off" style adds nothing.
    assertEquals("low: 0-5 high: 5-10 high: 10-12 high: 12-15 low: 15-20", dump(list));

    list.clear();
    list.add(high, 4, 6);
    // A lower-priority range added over an existing high one is cut around it, giving low pieces
    // on both sides.
    list.add(low, 0, 10);
    assertEquals("low: 0-4 high: 4-6 low: 6-10", dump(list));
  }
}
