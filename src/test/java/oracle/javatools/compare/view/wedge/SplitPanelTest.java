/*
 * Tests SplitPanel's two- and three-pane layout: hiding the centre editor, sizing panes after a
 * splitter drag, splitting width evenly in three-pane mode, and the splitter tooltip from the
 * bundle. The default locale is switched to English for the test and restored in finally.
 */
package oracle.javatools.compare.view.wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

public class SplitPanelTest
{
  @Test
  public void twoAndThreePaneLayout()
  {
    Locale old = Locale.getDefault();
    Locale.setDefault(Locale.ENGLISH);
    try
    {
      SplitPanel panel = new SplitPanel();
      JComponent left = new JPanel();
      JComponent center = new JPanel();
      JComponent right = new JPanel();
      panel.add(left, SplitPanelLayout.LEFT_EDITOR);
      panel.add(center, SplitPanelLayout.CENTER_EDITOR);
      panel.add(right, SplitPanelLayout.RIGHT_EDITOR);
      panel.setThreePaneMode(false);
      // Adding one splitter's width leaves exactly 1000 pixels for the two editors.
      panel.setSize(1000 + SplitPanel.SPLITTER_WIDTH, 400);
      panel.doLayout();
      assertFalse(center.isVisible());

      // The splitter tooltips come from the English base bundle.
      Component splitter = ((SplitPanelLayout)panel.getLayout()).getComponent(SplitPanelLayout.LEFT_SPLIT_TOP);
      assertEquals("Drag to resize", ((JComponent)splitter).getToolTipText());

      // dragging the splitter centre to x=300 gives the left editor 275 pixels
      panel.moveSplitter(splitter, 300, false);
      panel.doLayout();
      assertEquals(275, left.getWidth());
      // The two editors still share the full 1000 pixels: 275 + 725.
      assertEquals(725, right.getWidth());
      // The right editor reaches the panel's right edge.
      assertEquals(1000 + SplitPanel.SPLITTER_WIDTH, right.getX() + right.getWidth());
      // The editors fill the panel's full height.
      assertEquals(400, left.getY() + left.getHeight());

      panel.setThreePaneMode(true);
      // Two splitters leave 1000 pixels for three editors.
      panel.setSize(1000 + 2 * SplitPanel.SPLITTER_WIDTH, 400);
      panel.doLayout();
      assertTrue(center.isVisible());
      assertEquals(334, left.getWidth());
      // The pixels split 334, 333 and 333, with the odd pixel going to the left pane. The centre
      // starts after the left pane and one splitter, and the right pane after a second one: 384 +
      // 333 + SPLITTER_WIDTH = 767.
      assertEquals(384, center.getX());
      assertEquals(333, center.getWidth());
      assertEquals(767, right.getX());
    }
    finally
    {
      Locale.setDefault(old);
    }
  }
}
