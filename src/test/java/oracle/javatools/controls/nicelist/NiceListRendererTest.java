/*
 * Checks a NiceListRenderer subclass on the Swing event thread. A two-item JList uses the
 * renderer, which is asked for each row's component in turn. The text, accessible name and
 * preferred height it reports are copied out, and the assertions run after invokeAndWait returns.
 */
package oracle.javatools.controls.nicelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class NiceListRendererTest
{
  /**
   * Uses each string item as its own title and wraps it in bold markup for the description. Only
   * "beta" is reported selected and only "beta" gets a 32×32 indicator, so the two rows differ in
   * check state and in height.
   */
  private static class ItemRenderer extends NiceListRenderer<String>
  {
    protected String getTitle(String item)
    {
      return item;
    }

    protected String getDescription(String item)
    {
      return "About <b>" + item + "</b>";
    }

    protected boolean isItemSelected(String item)
    {
      return "beta".equals(item);
    }

    protected Icon getIndicator(String item)
    {
      return "beta".equals(item) ? new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)) : null;
    }
  }

  @Test
  public void rendersTitleDescriptionAndCheckState() throws Exception
  {
    // The accessible names end in English check-state words, so the default locale is fixed before
    // anything is rendered.
    Locale.setDefault(Locale.ENGLISH);
    // These arrays let the lambda running on the event thread hand its results back to the test
    // thread, which makes the assertions.
    String[] result = new String[3];
    int[] height = new int[2];
    SwingUtilities.invokeAndWait(() -> {
      JList list = new JList(new String[] { "alpha", "beta" });
      ItemRenderer renderer = new ItemRenderer();
      list.setCellRenderer(renderer);
      JScrollPane scroller = new JScrollPane(list);
      scroller.setSize(300, 200);
      scroller.validate();
      // Each call reconfigures the same renderer instance, so its text, name and size are read
      // straight after the call for that row and before the next call.
      renderer.getListCellRendererComponent(list, "beta", 1, true, false);
      result[0] = renderer.getText();
      result[1] = renderer.getAccessibleContext().getAccessibleName();
      height[0] = renderer.getPreferredSize().height;
      renderer.getListCellRendererComponent(list, "alpha", 0, false, false);
      result[2] = renderer.getAccessibleContext().getAccessibleName();
      height[1] = renderer.getPreferredSize().height;
    });
    assertEquals("beta", result[0]);
    assertTrue(result[1].startsWith("beta About <b>beta</b>"), result[1]);
    assertTrue(result[1].endsWith(" checked"), result[1]);
    assertTrue(result[2].endsWith("not checked"), result[2]);
    // beta's 32 px indicator makes its row taller
    assertTrue(height[0] > height[1], height[0] + " " + height[1]);
  }
}
