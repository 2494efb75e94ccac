/*
 * Tests the plain compare view, which shows a two-way comparison as a read-only editor of normal
 * diff output. The show helper builds the view on the event thread, sets a model from two texts,
 * reads the editor's text and editable flag through the scroll pane's viewport, and passes them
 * back.
 */
package oracle.javatools.compare.view.plain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.jupiter.api.Test;

public class PlainCompareViewTest
{
  /**
   * Wraps a fresh text buffer holding the text as a compare contributor.
   */
  private static TextCompareContributor contributor(String text)
  {
    final TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.append(text.toCharArray());
    return new TextCompareContributor()
    {
      public TextBuffer getTextBuffer()
      {
        return buffer;
      }
    };
  }

  @Test
  public void showsNormalDiff() throws Exception
  {
    assertEquals("5,7c5,6\n< 5\n< 6\n< 7\n---\n> five\n> six\n",
                 show("1\n2\n3\n4\n5\n6\n7\n8\n", "1\n2\n3\n4\nfive\nsix\n8\n"));
    // a changed last line without a newline still ends its row
    assertEquals("3c3\n< c\n---\n> C\n", show("a\nb\nc", "a\nb\nC"));
  }

  private static String show(String first, String second) throws Exception
  {
    // One-element arrays carry the results out of the lambda, whose captured locals must be
    // effectively final.
    String[] text = new String[1];
    boolean[] editable = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        PlainCompareView view = new PlainCompareView(CompareMode.TWO_WAY_COMPARE);
        view.setModel(CompareModelFactory.createCompareModel(contributor(first), contributor(second)));
        BasicEditorPane pane = (BasicEditorPane)((JScrollPane)view.getGUI()).getViewport().getView();
        text[0] = pane.getText();
        editable[0] = pane.isEditable();
      }
      catch (Exception e)
      {
        // Checked exceptions are rethrown unchecked, since Runnable cannot throw them.
        throw new RuntimeException(e);
      }
    });
    // The diff output must not be editable.
    assertFalse(editable[0]);
    return text[0];
  }
}
