/*
 * Exercises BasicEditorPane on the event thread: typing, whole-line cut and paste with undo,
 * read-only buffers, highlight and underline layers, language colouring, and edit grouping. Each
 * test builds its own buffer, document and pane. Painting goes into an offscreen image, and pixel
 * colours are probed inside the model-to-view rectangle of a text range. Checked exceptions are
 * wrapped so that invokeAndWait passes them back to the test.
 */
package oracle.javatools.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.editor.underline.UnderlineLayer;
import oracle.javatools.editor.underline.UnderlineRegistry;

import org.junit.jupiter.api.Test;

public class BasicEditorPaneTest
{
  // a typed key no binding takes goes to the keymap's default action
  private static void type(BasicEditorPane pane, char c)
  {
    pane.getKeymap().getDefaultAction().actionPerformed(
      new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, String.valueOf(c)));
  }

  /**
   * Scans every pixel of the area and stops at the first exact RGB match. A pixel blended with the
   * background does not count.
   */
  private static boolean hasPixel(BufferedImage image, Rectangle area, Color color)
  {
    for (int x = area.x; x < area.x + area.width; x++)
      for (int y = area.y; y < area.y + area.height; y++)
        if (image.getRGB(x, y) == color.getRGB())
          return true;
    return false;
  }

  /**
   * Paints the whole pane into a 300x60 image, matching the size the caller set, and looks for the
   * named style's foreground colour. For "BEGIN", start 0 and end 5 span the word.
   */
  private static boolean painted(BasicEditorPane pane, int start, int end, String styleName)
    throws Exception
  {
    BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    pane.paint(g);
    g.dispose();
    Color color = pane.getStyleRegistry().lookupStyle(styleName).getForegroundColor();
    // The union of the caret rectangles at start and end covers the range only when both offsets
    // lie on the same line.
    return hasPixel(image, pane.modelToView(start).union(pane.modelToView(end)), color);
  }

  @Test
  public void editsUndoReadOnlyAndLayers() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        TextBuffer buffer = TextBufferFactory.createTextBuffer();
        buffer.append("alpha\nbeta\ngamma\n".toCharArray());
        BasicEditorPane pane = new BasicEditorPane();
        BasicDocument document = new BasicDocument(".txt", buffer);
        pane.setDocument(document);
        UndoManager undo = new UndoManager();
        document.addUndoableEditListener(undo);
        // One-element array so the listener lambda can write the offset it was given.
        int[] typedAt = { -1 };
        pane.addCharacterTypedListener((editor, offset, c) -> typedAt[0] = offset);
        assertTrue(pane.isEditable());
        assertEquals("alpha\nbeta\ngamma\n", pane.getText());

        // Offset 5 is the end of "alpha", before its newline. The listener reports 5, the offset
        // where '!' went in.
        pane.setCaretPosition(5);
        type(pane, '!');
        assertEquals("alpha!\nbeta\ngamma\n", pane.getText());
        assertEquals(5, typedAt[0]);

        // no selection: the caret line is cut whole, in one undo step
        pane.setCaretPosition(8);
        // Offset 8 lies inside "beta" (offsets 7 to 10), so "beta\n" is removed.
        pane.cut();
        assertEquals("alpha!\ngamma\n", pane.getText());
        pane.setCaretPosition(0);
        pane.paste();
        assertEquals("beta\nalpha!\ngamma\n", pane.getText());
        // The first undo removes the paste and the second restores the cut line; the redo then
        // reapplies only the cut.
        undo.undo();
        undo.undo();
        assertEquals("alpha!\nbeta\ngamma\n", pane.getText());
        undo.redo();
        assertEquals("alpha!\ngamma\n", pane.getText());

        // Without a size, the paint and the model-to-view rectangles have no area to work with.
        pane.setSize(300, 100);
        // In "alpha!\ngamma\n", offsets 0 to 5 are "alpha" and 7 to 12 are "gamma".
        pane.createHighlightLayer().addHighlight(
          pane.getHighlightRegistry().createStyle("test-find", true, 5, Color.yellow), 0, 5);
        UnderlineRegistry registry = pane.getUnderlineRegistry();
        new UnderlineLayer(pane).addUnderlinedText(
          registry.createStyle("test-error", "Error", true, 5, Color.red, UnderlineRegistry.SINGLE_UNDERLINE),
          7, 12);
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        pane.paint(g);
        g.dispose();
        Rectangle first = pane.modelToView(0).union(pane.modelToView(5));
        Rectangle second = pane.modelToView(7).union(pane.modelToView(12));
        assertTrue(hasPixel(image, first, Color.yellow));
        // No red in the first range shows that the underline stays within its own range.
        assertFalse(hasPixel(image, first, Color.red));
        assertTrue(hasPixel(image, second, Color.red));

        // Making the buffer read-only is enough to make the pane non-editable. Typing and pasting
        // then leave the text unchanged.
        buffer.setReadOnly(true);
        assertFalse(pane.isEditable());
        type(pane, 'x');
        pane.paste();
        assertEquals("alpha!\ngamma\n", pane.getText());
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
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
        // With a ".txt" document no keyword style is painted over "BEGIN".
        assertFalse(painted(pane, 0, 5, "PLSQL_KEYWORD_STYLE"));

        // Language support is chosen from the ".sql" file name, which brings in the PL/SQL styles.
        pane.setLanguageSupport("x.sql");
        assertTrue(painted(pane, 0, 5, "PLSQL_KEYWORD_STYLE"));
        assertFalse(painted(pane, 0, 5, "PLSQL_COMMENT_STYLE"));
        // Offsets 6 to 13 are "-- note".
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

  @Test
  public void editThatChangesNothingStartsNoMergeRun() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      TextBuffer buffer = TextBufferFactory.createTextBuffer();
      buffer.append("alpha\n".toCharArray());
      BasicEditorPane pane = new BasicEditorPane();
      BasicDocument document = new BasicDocument(".txt", buffer);
      pane.setDocument(document);
      UndoManager undo = new UndoManager();
      document.addUndoableEditListener(undo);
      // The same descriptor is passed to both begin calls.
      EditDescriptor descriptor = new EditDescriptor("Edit");

      // This first begin/end pair makes no change. The single undo below must still remove only
      // the later "x".
      pane.beginEdit(descriptor);
      pane.endEdit();
      pane.beginEdit(descriptor);
      buffer.insert(0, "x".toCharArray());
      pane.endEdit(true);
      assertEquals("xalpha\n", pane.getText());
      undo.undo();
      assertEquals("alpha\n", pane.getText());
    });
  }
}
