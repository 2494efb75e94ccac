/*
 * Keeps the highlights of one pane, each as a style and two offset marks in the document's text
 * buffer, so the offsets follow edits. addHighlight makes the marks and repaints the band of lines
 * it covers. renderHighlights adds the highlights that overlap an offset range to a fragment list
 * for painting, and removeAllHighlights gives the marks back to the buffer. The text buffer is
 * looked up on each call through the pane's current document, which must be a BasicDocument.
 */
package oracle.javatools.editor.highlight;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A layer of highlighted text ranges of an editor. Layers are created by
 * BasicEditorPane.createHighlightLayer(), which paints them; the ranges
 * follow edits to the text.
 */
public final class HighlightLayer
{
  private BasicEditorPane editor;

  /**
   * Holds Highlight objects in the order they were added, which is the order they are rendered.
   */
  private ArrayList highlightList;

  public HighlightLayer(BasicEditorPane editor)
  {
    this.editor = editor;
    this.highlightList = new ArrayList();
  }

  /**
   * Highlights the text from startOffset to endOffset with the style.
   */
  public Highlight addHighlight(HighlightStyle style, int startOffset, int endOffset)
  {
    // The offsets are not checked, so a highlight whose start lies past its end can be added.
    TextBuffer textBuffer = getTextBuffer();
    Highlight highlight = new Highlight(style, textBuffer.addOffsetMark(startOffset),
                                        textBuffer.addOffsetMark(endOffset));
    highlightList.add(highlight);
    damageRange(startOffset, endOffset);
    return highlight;
  }

  public void removeAllHighlights()
  {
    for (int i = 0; i < highlightList.size(); i++)
    {
      release((Highlight)highlightList.get(i));
    }
    // Repaints only when there was at least one highlight to remove.
    if (!highlightList.isEmpty())
    {
      highlightList.clear();
      editor.repaint();
    }
  }

  /**
   * Adds every highlight overlapping the range to the fragments list.
   */
  public void renderHighlights(HighlightedFragmentsList fragmentsList,
                               int startOffset, int endOffset)
  {
    for (int i = 0; i < highlightList.size(); i++)
    {
      Highlight highlight = (Highlight)highlightList.get(i);
      int start = highlight.getStartOffset();
      int end = highlight.getEndOffset();
      // The overlap test is strict: a highlight that ends exactly at startOffset, or starts
      // exactly at endOffset, is left out.
      if (start < endOffset && end > startOffset)
      {
        fragmentsList.add(highlight.style, start, end);
      }
    }
  }

  private TextBuffer getTextBuffer()
  {
    BasicDocument document = (BasicDocument)editor.getDocument();
    return document.getTextBuffer();
  }

  private void release(Highlight highlight)
  {
    TextBuffer textBuffer = getTextBuffer();
    textBuffer.removeOffsetMark(highlight.startMark);
    textBuffer.removeOffsetMark(highlight.endMark);
  }

  private void damageRange(int startOffset, int endOffset)
  {
    try
    {
      int length = editor.getDocument().getLength();
      // Offsets are clamped to 0 through the document length before they are mapped to view
      // rectangles.
      Rectangle startRect = editor.modelToView(Math.max(0, Math.min(startOffset, length)));
      Rectangle endRect = editor.modelToView(Math.max(0, Math.min(endOffset, length)));
      if (startRect != null && endRect != null)
      {
        // Repaints a full-width band from the top of the start line to the bottom of the end line.
        // For example, a start y of 30 and an end y of 60 with height 15 gives y 30 and height 45.
        editor.repaint(0, startRect.y, editor.getWidth(),
                       endRect.y + endRect.height - startRect.y);
      }
    }
    catch (BadLocationException e)
    {
      // If either offset cannot be mapped, the whole pane is repainted.
      editor.repaint();
    }
  }

  /**
   * A highlighted range; its offsets move with edits to the text.
   */
  public static final class Highlight
  {
    private final HighlightStyle style;

    private final OffsetMark startMark;

    private final OffsetMark endMark;

    private Highlight(HighlightStyle style, OffsetMark startMark, OffsetMark endMark)
    {
      this.style = style;
      this.startMark = startMark;
      this.endMark = endMark;
    }

    public int getStartOffset()
    {
      return startMark.getOffset();
    }

    public int getEndOffset()
    {
      return endMark.getOffset();
    }
  }
}
