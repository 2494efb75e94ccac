package oracle.javatools.compare.view.wedge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

public class SplitPanelTest
{
  private static JLabel add(SplitPanel p, String constraint)
  {
    JLabel l = new JLabel(constraint);
    p.add(l, constraint);
    return l;
  }

  @Test
  public void twoPaneLayout()
  {
    Locale old = Locale.getDefault();
    Locale.setDefault(Locale.ENGLISH);
    try
    {
      SplitPanel p = new SplitPanel();
      JLabel left = add(p, SplitPanelLayout.LEFT_EDITOR);
      JLabel right = add(p, SplitPanelLayout.RIGHT_EDITOR);
      add(p, SplitPanelLayout.LEFT_TITLE);
      add(p, SplitPanelLayout.RIGHT_TITLE);
      p.setThreePaneMode(false);
      p.setSize(800, 400);
      p.doLayout();

      assertTrue(left.getWidth() > 0);
      assertEquals(left.getWidth(), right.getWidth(), 1);
      assertTrue(right.getX() > left.getX() + left.getWidth());
      assertEquals(800, right.getX() + right.getWidth());
      assertEquals(400, left.getY() + left.getHeight());

      // The splitter tooltips come from the English base bundle.
      Component splitter = ((SplitPanelLayout) p.getLayout()).getComponent(SplitPanelLayout.LEFT_SPLIT_TOP);
      assertEquals("Drag to resize", ((JComponent) splitter).getToolTipText());
    }
    finally
    {
      Locale.setDefault(old);
    }
  }
}
