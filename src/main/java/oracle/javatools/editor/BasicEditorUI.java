/*
 * Paints an editor pane and chooses its text views. For each document, create gives a LanguageView
 * when the document's language-support property names a known language, and a PlainView otherwise.
 * paintBackground runs under the document's read lock before the views draw the text. It works out
 * the lines the clip shows and fills, in order, the highlight layers, the selection and then the
 * underline layers, so each later fill lies over the earlier ones. The three fragment lists belong
 * to this UI and are cleared and refilled on each paint, and the caret listener repaints the pane
 * whenever a selection is shown or has just gone.
 */
package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightedFragment;
import oracle.javatools.editor.highlight.HighlightedFragmentsList;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.TextStyle;
import oracle.javatools.editor.underline.UnderlineLayer;
import oracle.javatools.editor.underline.UnderlineRegistry;
import oracle.javatools.editor.underline.UnderlinedFragment;
import oracle.javatools.editor.underline.UnderlinedFragmentsList;

/**
 * The UI of BasicEditorPane. The text is laid out one line per line element
 * of the document, in the styles of the document's language (see
 * BasicDocument.setLanguageSupport). The pane has no Highlighter, so this
 * UI paints, behind the text, the highlight layers, the selection and the
 * underline layers of the visible lines.
 */
public class BasicEditorUI extends BasicEditorPaneUI
{
  /**
   * Reused on every paint; paintBackground sets its registry and clears it before the layers fill
   * it.
   */
  private final HighlightedFragmentsList highlightList = new HighlightedFragmentsList();

  /**
   * Collects text underlines, whose fragments hold document offsets.
   */
  private final UnderlinedFragmentsList underlineTextList = new UnderlinedFragmentsList();

  /**
   * Collects line underlines; here a fragment's startOffset and endOffset hold line numbers, with
   * the end excluded, not document offsets.
   */
  private final UnderlinedFragmentsList underlineLineList = new UnderlinedFragmentsList();

  /**
   * Repaints the whole pane on each caret move while a selection exists or has just ended, so a
   * selection fill that shrinks or disappears is painted over.
   */
  private final CaretListener selectionRepainter = new CaretListener()
  {
    // The selection state seen at the previous caret event.
    private boolean hadSelection;

    public void caretUpdate(CaretEvent e)
    {
      boolean hasSelection = (e.getDot() != e.getMark());
      // For example, a click that clears a selection gives hasSelection false but hadSelection
      // true, so the old fill is still erased.
      if (hasSelection || hadSelection)
      {
        getComponent().repaint();
      }
      hadSelection = hasSelection;
    }
  };

  public static ComponentUI createUI(JComponent component)
  {
    return new BasicEditorUI();
  }

  public void installUI(JComponent component)
  {
    super.installUI(component);
    // Added after super.installUI, so that getComponent() already returns the pane.
    getComponent().addCaretListener(selectionRepainter);
  }

  public void uninstallUI(JComponent component)
  {
    // Removed before super.uninstallUI, while getComponent() still returns the pane the listener
    // was added to.
    getComponent().removeCaretListener(selectionRepainter);
    super.uninstallUI(component);
  }

  /**
   * A missing or unknown language-support name makes forName return null, which gives the plain
   * view; a document that is not a BasicDocument always gets a PlainView.
   */
  public View create(Element element)
  {
    Document document = element.getDocument();
    LanguageModule module = null;
    if (document instanceof BasicDocument)
    {
      module = LanguageModule.forName((String)document.getProperty("language-support"),
                                      ((BasicDocument)document).getTextBuffer());
    }
    return (module != null) ? new LanguageView(element, module) : new PlainView(element);
  }

  protected void propertyChange(PropertyChangeEvent event)
  {
    super.propertyChange(event);
    // A new language or style registry changes how every run is coloured. modelChanged rebuilds
    // the views through create, so a new module is made and lexes the text again.
    if ("language-support".equals(event.getPropertyName()) ||
        "style-registry".equals(event.getPropertyName()))
    {
      modelChanged();
    }
  }

  protected void paintBackground(Graphics g)
  {
    super.paintBackground(g);
    // Any other pane or document gets only the plain background fill from super.
    if (!(getComponent() instanceof BasicEditorPane) ||
        !(getComponent().getDocument() instanceof BasicDocument))
    {
      return;
    }
    BasicEditorPane editor = (BasicEditorPane)getComponent();
    BasicDocument document = (BasicDocument)editor.getDocument();
    Rectangle clip = g.getClipBounds();
    if (clip == null)
    {
      // With no clip the whole component is treated as visible.
      clip = new Rectangle(0, 0, editor.getWidth(), editor.getHeight());
    }
    // Holds the read lock so the line map and the offset marks of highlights cannot move while the
    // fills are computed; finally releases it on every path.
    document.readLock();
    try
    {
      LineMap lineMap = document.getLineMap();
      // The first and last visible lines are the lines under the top and bottom edges of the clip.
      int firstLine = lineMap.getLineFromOffset(offsetAt(editor, clip.x, clip.y));
      int lastLine = lineMap.getLineFromOffset(offsetAt(editor, clip.x, clip.y + clip.height));
      int startOffset = lineMap.getLineStartOffset(firstLine);
      // The range runs over whole lines, so a fragment that starts above the clip but reaches into
      // it is still collected.
      int endOffset = lineMap.getLineEndOffset(lastLine);

      HighlightRegistry highlightRegistry = editor.getHighlightRegistry();
      Iterator layers = editor.getHighlightLayers();
      // Highlights need both a registry and layers; without either, the selection and underlines
      // are still painted.
      if (highlightRegistry != null && layers != null)
      {
        highlightList.setHighlightRegistry(highlightRegistry);
        // Cleared because the list still holds the fragments of the last paint.
        highlightList.clear();
        while (layers.hasNext())
        {
          ((HighlightLayer)layers.next()).renderHighlights(highlightList, startOffset, endOffset);
        }
        // Fragments are filled in list order, so where they overlap a later fill covers an earlier
        // one.
        for (int i = 0; i < highlightList.size(); i++)
        {
          HighlightedFragment fragment = highlightList.get(i);
          paintRange(g, editor, lineMap, fragment.startOffset, fragment.endOffset,
                     fragment.highlightStyle.getColor());
        }
      }

      Caret caret = editor.getCaret();
      int selectionStart = editor.getSelectionStart();
      int selectionEnd = editor.getSelectionEnd();
      // The selection is clamped to the visible range and drawn after the highlights, so it covers
      // them. A selection wholly outside the view clamps to an empty or inverted range, and
      // paintRange draws nothing for that.
      if (caret != null && caret.isSelectionVisible() && selectionStart != selectionEnd)
      {
        paintRange(g, editor, lineMap, Math.max(selectionStart, startOffset),
                   Math.min(selectionEnd, endOffset), editor.getSelectionColor());
      }

      UnderlineRegistry underlineRegistry = editor.getUnderlineRegistry();
      // The underline layers are kept as a List in a client property keyed by
      // UnderlineLayer.class.
      List underlineLayers = (List)editor.getClientProperty(UnderlineLayer.class);
      if (underlineRegistry != null && underlineLayers != null)
      {
        paintUnderlines(g, editor, lineMap, underlineRegistry, underlineLayers,
                        firstLine, lastLine, startOffset, endOffset);
      }
    }
    catch (BadLocationException e)
    {
      // the layout is behind the document; the next paint catches up
    }
    finally
    {
      document.readUnlock();
    }
  }

  /**
   * Asks every layer for its text underlines in the visible offset range and its line underlines
   * in the visible line range, then paints both. The line range is passed as firstLine to lastLine
   * + 1 because its end is excluded.
   */
  private void paintUnderlines(Graphics g, BasicEditorPane editor, LineMap lineMap,
                               UnderlineRegistry registry, List layers,
                               int firstLine, int lastLine, int startOffset, int endOffset)
    throws BadLocationException
  {
    underlineTextList.setUnderlineRegistry(registry);
    underlineTextList.clear();
    underlineLineList.setUnderlineRegistry(registry);
    underlineLineList.clear();
    for (int i = 0; i < layers.size(); i++)
    {
      UnderlineLayer layer = (UnderlineLayer)layers.get(i);
      layer.renderUnderlinedText(underlineTextList, startOffset, endOffset);
      layer.renderUnderlinedLines(underlineLineList, firstLine, lastLine + 1);
    }
    // Every underline uses the metrics of the pane's font: the baseline is the line top plus the
    // ascent, and the underline gets the descent below it.
    FontMetrics metrics = editor.getFontMetrics(editor.getFont());
    int ascent = metrics.getAscent();
    int descent = metrics.getDescent();
    for (int i = 0; i < underlineTextList.size(); i++)
    {
      UnderlinedFragment fragment = underlineTextList.get(i);
      int first = lineMap.getLineFromOffset(fragment.startOffset);
      int last = lineMap.getLineFromOffset(fragment.endOffset);
      // A fragment over several lines is split per line, and each piece stops at the line's
      // newline so the newline is not underlined.
      for (int line = first; line <= last; line++)
      {
        int start = Math.max(fragment.startOffset, lineMap.getLineStartOffset(line));
        int end = Math.min(fragment.endOffset, getTextEnd(lineMap, line));
        // Skips an empty piece, such as one that begins on a line's newline.
        if (start < end)
        {
          Rectangle startRect = modelToView(editor, start);
          Rectangle endRect = modelToView(editor, end);
          fragment.underlineStyle.getPainter().paintUnderline(g, fragment.underlineStyle.getColor(),
            startRect.x, endRect.x - startRect.x, startRect.y + ascent, descent);
        }
      }
    }
    for (int i = 0; i < underlineLineList.size(); i++)
    {
      UnderlinedFragment fragment = underlineLineList.get(i);
      for (int line = fragment.startOffset; line < fragment.endOffset; line++)
      {
        Rectangle lineRect = modelToView(editor, lineMap.getLineStartOffset(line));
        fragment.underlineStyle.getPainter().paintUnderline(g, fragment.underlineStyle.getColor(),
          0, editor.getWidth(), lineRect.y + ascent, descent);
      }
    }
  }

  /*
   * Fills the background of the range, line by line. Where the range takes
   * in a line's newline, the fill runs to the right edge.
   */
  private void paintRange(Graphics g, BasicEditorPane editor, LineMap lineMap,
                          int startOffset, int endOffset, Color color)
    throws BadLocationException
  {
    // An empty or inverted range fills nothing.
    if (startOffset >= endOffset)
      return;
    g.setColor(color);
    int first = lineMap.getLineFromOffset(startOffset);
    int last = lineMap.getLineFromOffset(endOffset);
    for (int line = first; line <= last; line++)
    {
      int textEnd = getTextEnd(lineMap, line);
      int start = Math.max(startOffset, lineMap.getLineStartOffset(line));
      int end = Math.min(endOffset, textEnd);
      if (start > end || (start == end && endOffset <= textEnd))
        continue;
      Rectangle startRect = modelToView(editor, start);
      // A range that takes in the newline fills to the right edge of the pane, not to the last
      // character.
      int x1 = (endOffset > textEnd) ? editor.getWidth() : modelToView(editor, end).x;
      // The height of one line is taken from the start rectangle.
      g.fillRect(startRect.x, startRect.y, x1 - startRect.x, startRect.height);
    }
  }

  /*
   * The offset just before the line's newline.
   */
  private static int getTextEnd(LineMap lineMap, int line)
  {
    int end = lineMap.getLineEndOffset(line);
    // Every line but the last ends with a newline, so one is taken off its end offset; the end of
    // the last line is kept as it is.
    return (line < lineMap.getLineCount() - 1) ? end - 1 : end;
  }

  private Rectangle modelToView(BasicEditorPane editor, int offset)
    throws BadLocationException
  {
    // Rounds the 2D rectangle out to whole pixels.
    return modelToView2D(editor, offset, Position.Bias.Forward).getBounds();
  }

  private int offsetAt(BasicEditorPane editor, int x, int y)
  {
    // Negative results become 0, so the line map is always asked about a valid offset.
    return Math.max(0, viewToModel2D(editor, new Point(x, y), new Position.Bias[1]));
  }

  /*
   * Paints the unselected text in the styles of the language module, taken
   * from the pane's style registry; text without a style or color as
   * PlainView does. An edit colours the text anew from the changed line on.
   */
  private static class LanguageView extends PlainView
  {
    /**
     * Gives the style name and the run end for any offset; it is asked again after each edit drops
     * its runs.
     */
    private final LanguageModule module;

    /**
     * Reused for the characters of every styled run.
     */
    private final Segment text = new Segment();

    LanguageView(Element element, LanguageModule module)
    {
      super(element);
      this.module = module;
    }

    /**
     * Draws p0 to p1 one style run at a time. Each step ends at the run's end, capped at p1, and x
     * moves on by the run's width. For example, with p0 0, p1 10 and a keyword run 0 to 5, the
     * text draws as 0 to 5 in the keyword style and then from 5 on. Runs without a style or
     * foreground color are drawn by PlainView in its own color.
     */
    protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
      throws BadLocationException
    {
      StyleRegistry registry = ((BasicEditorPane)getContainer()).getStyleRegistry();
      while (p0 < p1)
      {
        int end = Math.min(p1, module.getStyleEnd(p0));
        TextStyle style = (registry != null) ? registry.lookupStyle(module.getStyleName(p0)) : null;
        if (style == null || style.getForegroundColor() == null)
        {
          x = super.drawUnselectedText(g, x, y, p0, end);
        }
        else
        {
          Font font = g.getFont();
          // Only the font style comes from the TextStyle; family and size stay those of the
          // current font, which is put back afterwards.
          g.setFont(font.deriveFont(style.getFontStyle()));
          g.setColor(style.getForegroundColor());
          getDocument().getText(p0, end - p0, text);
          x = Utilities.drawTabbedText(text, x, y, g, this, p0);
          g.setFont(font);
        }
        p0 = end;
      }
      return x;
    }

    public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f)
    {
      // The runs are dropped before the view updates and repaints, so the new text is lexed rather
      // than drawn with stale runs.
      recolor(changes);
      super.insertUpdate(changes, a, f);
    }

    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f)
    {
      recolor(changes);
      super.removeUpdate(changes, a, f);
    }

    private void recolor(DocumentEvent changes)
    {
      Element root = getElement();
      // Drops the runs from the start of the line that holds the change.
      module.invalidate(root.getElement(root.getElementIndex(changes.getOffset())).getStartOffset());
      // Repaints the whole container, since an edit can change the colours of all text after it,
      // such as an opening quote.
      getContainer().repaint();
    }
  }
}
