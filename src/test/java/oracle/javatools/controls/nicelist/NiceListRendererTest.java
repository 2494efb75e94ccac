package oracle.javatools.controls.nicelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class NiceListRendererTest
{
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
  }

  @Test
  public void rendersTitleDescriptionAndCheckState() throws Exception
  {
    Locale.setDefault(Locale.ENGLISH);
    String[] result = new String[3];
    SwingUtilities.invokeAndWait(() -> {
      JList list = new JList(new String[] { "alpha", "beta" });
      ItemRenderer renderer = new ItemRenderer();
      list.setCellRenderer(renderer);
      JScrollPane scroller = new JScrollPane(list);
      scroller.setSize(300, 200);
      scroller.validate();
      renderer.getListCellRendererComponent(list, "beta", 1, true, false);
      result[0] = renderer.getText();
      result[1] = renderer.getAccessibleContext().getAccessibleName();
      renderer.getListCellRendererComponent(list, "alpha", 0, false, false);
      result[2] = renderer.getAccessibleContext().getAccessibleName();
    });
    assertEquals("beta", result[0]);
    assertTrue(result[1].startsWith("beta About <b>beta</b>"), result[1]);
    assertTrue(result[1].endsWith(" checked"), result[1]);
    assertTrue(result[2].endsWith("not checked"), result[2]);
  }
}
