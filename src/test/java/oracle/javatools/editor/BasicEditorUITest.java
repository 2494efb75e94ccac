package oracle.javatools.editor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.junit.jupiter.api.Test;

public class BasicEditorUITest
{
  private static boolean painted(BasicEditorPane pane, int start, int end, String styleName)
    throws Exception
  {
    BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    pane.paint(g);
    g.dispose();
    Color color = pane.getStyleRegistry().lookupStyle(styleName).getForegroundColor();
    Rectangle area = pane.modelToView(start).union(pane.modelToView(end));
    for (int x = area.x; x < area.x + area.width; x++)
      for (int y = area.y; y < area.y + area.height; y++)
        if (image.getRGB(x, y) == color.getRGB())
          return true;
    return false;
  }

  @Test
  public void coloursByLanguageAndAfterEdits() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        TextBuffer buffer = TextBufferFactory.createTextBuffer();
        buffer.append("BEGIN -- note\nNULL;\n".toCharArray());
        BasicEditorPane pane = new BasicEditorPane();
        pane.setDocument(new BasicDocument("x.txt", buffer));
        pane.setSize(300, 60);
        assertFalse(painted(pane, 0, 5, "PLSQL_KEYWORD_STYLE"));

        pane.setLanguageSupport("x.sql");
        assertTrue(painted(pane, 0, 5, "PLSQL_KEYWORD_STYLE"));
        assertFalse(painted(pane, 0, 5, "PLSQL_COMMENT_STYLE"));
        assertTrue(painted(pane, 6, 13, "PLSQL_COMMENT_STYLE"));

        // a comment opened on the first line takes in the keyword on the next
        pane.getDocument().insertString(6, "/*", null);
        assertTrue(painted(pane, 16, 20, "PLSQL_COMMENT_STYLE"));
        assertFalse(painted(pane, 16, 20, "PLSQL_KEYWORD_STYLE"));
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
  }
}
