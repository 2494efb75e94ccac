/*
 * Checks that underlining a range inside an existing wider one splits the wider fragment around
 * it. The style made with the value 2 keeps 4-6 over the one made with 8.
 */
package oracle.javatools.editor.underline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

public class UnderlinedFragmentsListTest
{
  @Test
  public void overlapsSplitAndGreaterPriorityWins()
  {
    UnderlineRegistry registry = new UnderlineRegistry();
    UnderlineStyle low = registry.createStyle("low", "Low", true, 8, Color.blue, UnderlineRegistry.SINGLE_UNDERLINE);
    UnderlineStyle high = registry.createStyle("high", "High", true, 2, Color.red, UnderlineRegistry.ZIGZAG_UNDERLINE);
    UnderlinedFragmentsList list = new UnderlinedFragmentsList();
    list.setUnderlineRegistry(registry);

    list.add(high, 4, 6);
    list.add(low, 0, 10);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list.size(); i++)
      sb.append(list.get(i)).append(' ');
    // The later low fragment 0-10 is cut into 0-4 and 6-10 so that high's 4-6 stays whole. Each
    // fragment prints as its first name argument followed by start-end.
    assertEquals("low: 0-4 high: 4-6 low: 6-10", sb.toString().trim());
  }
}
