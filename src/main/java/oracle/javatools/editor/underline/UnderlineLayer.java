package oracle.javatools.editor.underline;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * The UnderlineLayer supports rendering of overlapping underlined styles.
 * Each individual underline is defined by its underline style, start offset,
 * and an end offset. The editor creates an instance of this class used to
 * create the underline layers in the BasicEditorPane.
 * <p>
 * The underline layer is intended to be used as a utility class by the
 * BasicEditorPane. It interfaces with the BasicEditorPane directly in order
 * to damage only the appropriate areas in the document.
 */
public final class UnderlineLayer
{
  private BasicEditorPane editor;
  /**
   * Holds UnderlinedText records. Each owns two OffsetMarks in the document's TextBuffer, which
   * must be removed when the record leaves this list.
   */
  private ArrayList textList;
  /**
   * Holds UnderlinedLine records. Each owns one OffsetMark at its line start, which must be
   * removed when the record leaves this list.
   */
  private ArrayList lineList;
  /**
   * While true, no repaint is requested. endBlockUpdate repaints the whole editor to make up for
   * this.
   */
  private boolean blockUpdating;

  /**
   * Creates an instance of the UnderlineLayer class.
   *
   * @param editor The editor that the underline layer is associated with.
   */
  public UnderlineLayer(BasicEditorPane editor)
  {
    super();

    this.editor = editor;
    this.textList = new ArrayList(5);
    this.lineList = new ArrayList(10);

    // The editor's UI paints the underlines of every layer created for the editor.
    ArrayList layers = (ArrayList)editor.getClientProperty(UnderlineLayer.class);
    if (layers == null)
    {
      layers = new ArrayList();
      editor.putClientProperty(UnderlineLayer.class, layers);
    }
    layers.add(this);
  }

  /**
   * Places the underline layer into block update mode, in order to optimize
   * unusually large updates. In block update mode damage events are not generated.
   *
   * @see #endBlockUpdate
   * @see #addUnderlinedText
   * @see #removeUnderline
   * @see #removeAllUnderlines
   */
  public void beginBlockUpdate()
  {
    blockUpdating = true;
  }

  /**
   * Exits out of block updating mode. The entire visible editor is repainted
   * to take into account possibly extensive changes.
   * This method assumes that any underlines within the confines of a block
   * update are likely to be overlapping each other, therefore a full repaint
   * of the editor is performed.
   *
   * @see #beginBlockUpdate
   */
  public void endBlockUpdate()
  {
    blockUpdating = false;
    editor.repaint();
  }

  /**
   * Adds an underlined text region.
   *
   * @param style The underline style of the underlined text region.
   * @param startOffset The starting offset of the underlined text region.
   * @param endOffset The ending offset of the underlined text region.
   */
  public UnderlinedText addUnderlinedText(UnderlineStyle style,
                                          int startOffset, int endOffset)
  {
    BasicDocument document = (BasicDocument)editor.getDocument();
    TextBuffer textBuffer = document.getTextBuffer();
    // Marks are used instead of plain offsets so that the region follows later edits to the
    // buffer.
    OffsetMark startMark = textBuffer.addOffsetMark(startOffset);
    OffsetMark endMark = textBuffer.addOffsetMark(endOffset);

    UnderlinedText ut = new UnderlinedText(style, startMark, endMark);
    textList.add(ut);

    if (!blockUpdating)
    {
      // Damage is based on the registry's current style for this name, not on the passed object.
      // Unknown or disabled styles cause no repaint.
      UnderlineStyle realStyle = findRealUnderline(style);
      if ((realStyle != null) && (realStyle.getEnabled()))
        damageRange(startOffset, endOffset);
    }

    return ut;
  }

  /**
   * Looks the style up by name in the editor's registry and logs a message when it is missing.
   * Returns null when the name is not registered.
   */
  private UnderlineStyle findRealUnderline(UnderlineStyle style)
  {
    UnderlineRegistry registry = editor.getUnderlineRegistry();
    UnderlineStyle realStyle = registry.lookupStyle(style.getName());
    if (realStyle == null)
    {
      System.err.println("Underline not found: " + style.getName());
    }
    return realStyle;
  }

  /*
   * Damages the section of the view of the text being underlined.
   */
  private void damageRange(int startOffset, int endOffset)
  {
    try
    {
      // The offsets may come in either order, and the stored marks may have moved past the
      // document bounds, so they are sorted and clamped before modelToView is called.
      int start = Math.min(startOffset, endOffset);
      int end = Math.max(startOffset, endOffset);
      BasicDocument document = (BasicDocument)editor.getDocument();

      // Repaint only the lines that we need to worry about instead of
      // the entire visible editor - we would like to make this as efficient
      // as possible. We have to repaint all lines since it is difficult
      // to optimize this knowing that lines may have overlapping underlines.
      start = Math.max(0, start);
      end = Math.min(end, document.getLength());

      Rectangle startRect = editor.modelToView(start);
      Rectangle endRect = editor.modelToView(end);
      if ((startRect != null) && (endRect != null))
      {
        // Stretches the rectangle from the top of the start line down to the bottom of the end
        // line.
        startRect.height += endRect.y - startRect.y;
        startRect.height += endRect.height;

        // We don't know any x-offsets so damage the entire visible width.
        startRect.x = 0;
        startRect.width = editor.getWidth();

        // A BadLocationException from modelToView leaves the area unpainted without reporting it.
        editor.repaint(startRect);
      }
    } catch (BadLocationException badLocation)
    {
    }
  }

  /*
   * Damages the area surrounding a line. Twice the line height is damaged
   * to take hanging underlines into account.
   */
  private void damageLine(int line)
  {
    BasicDocument document = (BasicDocument)editor.getDocument();
    LineMap lineMap = document.getLineMap();
    int lineStart = lineMap.getLineStartOffset(line);

    try
    {
      // Only the line start is mapped. Doubling the height below also covers an underline that
      // hangs into the next line.
      Rectangle offsetRect = editor.modelToView(lineStart);
      if (offsetRect != null)
      {
        offsetRect.height *= 2;

        offsetRect.x = 0;
        offsetRect.width = editor.getWidth();

        editor.repaint(offsetRect);
      }
    } catch (BadLocationException badLocation)
    {
      // Damage could not be completed.
    }
  }

  /**
   * Adds an underlined line region.
   *
   * @param style    The underline style of the underlined line region.
   * @param line     The line of the underlined line region.
   */
  public UnderlinedLine addUnderlinedLine(UnderlineStyle style, int line)
  {
    BasicDocument document = (BasicDocument)editor.getDocument();
    TextBuffer textBuffer = document.getTextBuffer();
    LineMap lineMap = textBuffer.getLineMap();
    // The record stores the start offset of the line, not the line number, so it follows edits
    // that shift lines.
    int lineStart = lineMap.getLineStartOffset(line);
    OffsetMark lineMark = textBuffer.addOffsetMark(lineStart);

    UnderlinedLine ul = new UnderlinedLine(style, lineMark);
    lineList.add(ul);

    if (!blockUpdating)
    {
      UnderlineStyle realStyle = findRealUnderline(style);
      if ((realStyle != null) && (realStyle.getEnabled()))
        damageLine(line);
    }

    return ul;
  }

  /**
   * Removes a specific underline, given a specific underline record.
   *
   * @param underlinedText The underlined text record in question.
   */
  public void removeUnderline(UnderlinedText underlinedText)
  {
    // Records not in this layer are ignored, so removing one twice does nothing the second time.
    int index = textList.indexOf(underlinedText);

    if (index != -1)
    {
      textList.remove(underlinedText);

      BasicDocument document = (BasicDocument)editor.getDocument();
      TextBuffer textBuffer = document.getTextBuffer();

      // The case to worry about here is when the start or the end mark is still
      // present/changing outside the editor. This case is so uncommon that we will
      // not worry about it.
      int startOffset = underlinedText.startMark.getOffset();
      // The offsets are read before the marks are removed, because the marks are nulled right
      // afterwards and their offsets are needed for the repaint.
      int endOffset = underlinedText.endMark.getOffset();

      textBuffer.removeOffsetMark(underlinedText.startMark);
      // Null marks mark this record as detached; using it in this layer again would fail on these
      // fields.
      underlinedText.startMark = null;

      textBuffer.removeOffsetMark(underlinedText.endMark);
      underlinedText.endMark = null;

      if (!blockUpdating)
      {
        UnderlineStyle style = underlinedText.getUnderlineStyle();
        if (style != null)
        {
          UnderlineStyle realStyle = findRealUnderline(style);
          if ((realStyle != null) && (realStyle.getEnabled()))
          {
            damageRange(startOffset, endOffset);
          }
        }
      }
    }
  }

  /**
   * Removes a specific underline, given a specific underline record.
   *
   * @param underlinedLine The underlined line record in question.
   */
  public void removeUnderline(UnderlinedLine underlinedLine)
  {
    int index = lineList.indexOf(underlinedLine);

    if (index != -1)
    {
      lineList.remove(underlinedLine);

      BasicDocument document = (BasicDocument)editor.getDocument();
      TextBuffer textBuffer = document.getTextBuffer();
      LineMap lineMap = textBuffer.getLineMap();

      // The case to worry about here is when the start or the end mark is still
      // present/changing outside the editor. This case is so uncommon that we will
      // not worry about it.
      int startOffset = underlinedLine.lineStartMark.getOffset();
      // The line is found from the mark's current offset, so the line repainted is where the
      // underline is now, not where it was added.
      int line = lineMap.getLineFromOffset(startOffset);

      textBuffer.removeOffsetMark(underlinedLine.lineStartMark);
      underlinedLine.lineStartMark = null;

      if (!blockUpdating)
      {
        UnderlineStyle style = underlinedLine.getUnderlineStyle();
        if (style != null)
        {
          UnderlineStyle realStyle = findRealUnderline(style);
          if ((realStyle != null) && (realStyle.getEnabled()))
          {
            damageLine(line);
          }
        }
      }
    }
  }

  /**
   * Removes all the underlines.
   */
  public void removeAllUnderlines()
  {
    // Calculate the area to be damaged in one step im order to increase
    // the paint efficiency.
    BasicDocument document = (BasicDocument)editor.getDocument();
    TextBuffer textBuffer = document.getTextBuffer();
    LineMap lineMap = textBuffer.getLineMap();
    // Begins with an empty range (start greater than end). If both lists are empty it stays empty
    // and the check below skips the repaint.
    int startOffset = document.getLength();
    int endOffset = 0;

    int size = textList.size();
    for (int i = 0; i < size; i++)
    {
      UnderlinedText ut = (UnderlinedText)textList.get(i);
      startOffset = Math.min(startOffset, ut.startMark.getOffset());
      endOffset = Math.max(endOffset, ut.endMark.getOffset());

      textBuffer.removeOffsetMark(ut.startMark);
      ut.startMark = null;
      textBuffer.removeOffsetMark(ut.endMark);
      ut.endMark = null;
    }
    textList.clear();

    size = lineList.size();
    for (int i = 0; i < size; i++)
    {
      UnderlinedLine ul = (UnderlinedLine)lineList.get(i);

      int lineStart = ul.lineStartMark.getOffset();
      // Line records cover their whole line, so the damage reaches to the line's end offset.
      int line = lineMap.getLineFromOffset(lineStart);
      int lineEnd = lineMap.getLineEndOffset(line);
      startOffset = Math.min(startOffset, lineStart);
      endOffset = Math.max(endOffset, lineEnd);

      textBuffer.removeOffsetMark(ul.lineStartMark);
      ul.lineStartMark = null;
    }
    lineList.clear();

    if (!blockUpdating)
    {
      // Only repaint if the entire range was valid.
      if (startOffset <= endOffset)
      {
        damageRange(startOffset, endOffset);
      }
    }
  }

  /**
   * Changes the definition of an underlined text fragment.
   *
   * @param underlinedText The desired text fragment to be changed.
   * @param style The underline style to be used.
   * @param startOffset The new starting offset to be used.
   * @param endOffset The new ending offset to be used.
   */
  public void changeUnderline(UnderlinedText underlinedText,
                              UnderlineStyle style,
                              int startOffset, int endOffset)
  {
    int index = textList.indexOf(underlinedText);

    if (index != -1)
    {
      // The old area is repainted before the marks move, otherwise the underline left at the old
      // position would stay on screen.
      if (!blockUpdating)
      {
        int oldStart = underlinedText.startMark.getOffset();
        int oldEnd = underlinedText.endMark.getOffset();
        damageRange(oldStart, oldEnd);
      }

      // The style is replaced without a registry lookup; repaint happens regardless of whether it
      // is enabled.
      underlinedText.underlineStyle = style;
      underlinedText.startMark.setOffset(startOffset);
      underlinedText.endMark.setOffset(endOffset);

      if (!blockUpdating)
      {
        damageRange(startOffset, endOffset);
      }
    }
  }

  /**
   * Changes the definition of an underlined line fragment.
   *
   * @param underlinedLine The desired line fragment to be changed.
   * @param style The underline style to be used.
   * @param line The line to be used as the new source line.
   */
  public void changeUnderline(UnderlinedLine underlinedLine,
                              UnderlineStyle style,
                              int line)
  {
    int index = lineList.indexOf(underlinedLine);

    if (index != -1)
    {
      BasicDocument document = (BasicDocument)editor.getDocument();
      TextBuffer textBuffer = document.getTextBuffer();
      LineMap lineMap = textBuffer.getLineMap();

      if (!blockUpdating)
      {
        // The old line is taken from the mark before setOffset, so its old area can still be
        // repainted.
        int oldStart = underlinedLine.lineStartMark.getOffset();
        int oldLine = lineMap.getLineFromOffset(oldStart);
        damageLine(oldLine);
      }

      underlinedLine.underlineStyle = style;
      int newStart = lineMap.getLineStartOffset(line);
      underlinedLine.lineStartMark.setOffset(newStart);

      if (!blockUpdating)
      {
        damageLine(line);
      }
    }
  }

  /**
   * Collects all the underlined text regions that overlap the given range
   * into the given fragments list.
   *
   * @param fragmentsList The list the overlapping fragments are added to.
   * @param startOffset   The starting offset of the range.
   * @param endOffset     The ending offset of the range.
   */
  public void renderUnderlinedText(UnderlinedFragmentsList fragmentsList,
                                   int startOffset, int endOffset)
  {
    int size = textList.size();
    for (int i = 0; i < size; i++)
    {
      UnderlinedText ut = (UnderlinedText)textList.get(i);
      int utStart = ut.getStartOffset();
      int utEnd = ut.getEndOffset();

      // Is the underlined text inside or overlaps the start or end
      // or does this text we're given overlap the underlined text?
      // There are plenty of other combinations of overlapping, however
      // we're interested in how the underlined text overlaps
      // a the given range.
      if (((utStart >= startOffset) && (utStart < endOffset)) ||
          ((utEnd >= startOffset) && (utEnd < endOffset)) ||
          ((startOffset >= utStart) && (startOffset < utEnd)))
      {
        // Add the specific underlined text to the list of current
        // fragments being rendered.
        fragmentsList.add(ut.getUnderlineStyle(), utStart, utEnd);
      }
    }
  }

  /**
   * Collects all the underlined lines within the given line range into
   * the given fragments list.
   *
   * @param fragmentsList The list the underlined lines are added to.
   * @param startLine     The first line of the range.
   * @param endLine       The line following the last line of the range.
   */
  public void renderUnderlinedLines(UnderlinedFragmentsList fragmentsList,
                                    int startLine, int endLine)
  {
    BasicDocument document = (BasicDocument)editor.getDocument();
    LineMap lineMap = document.getLineMap();

    int size = lineList.size();
    for (int i = 0; i < size; i++)
    {
      UnderlinedLine ul = (UnderlinedLine)lineList.get(i);
      int ulStart = ul.getLineStartOffset();
      int ulLine = lineMap.getLineFromOffset(ulStart);

      // endLine is exclusive. Each match is added as a one-line span [ulLine, ulLine + 1).
      if ((startLine <= ulLine) && (ulLine < endLine))
      {
        // Add the source line to the list of lines.
        fragmentsList.add(ul.getUnderlineStyle(), ulLine, ulLine + 1);
      }
    }
  }

}
