package oracle.javatools.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;

/**
 * A Swing document over a TextBuffer. The text, the locks and the undo data
 * are the buffer's; the document turns buffer changes, including those made
 * directly on the buffer such as undo, into document events. The default
 * root element holds one element per line, as the buffer's LineMap has
 * them, and like every Swing document, the last line ends one past the
 * length, at an implied newline.
 *
 * The document is not an AbstractDocument: that one's write lock waits
 * while the same thread holds its read lock, and BasicEditorPane edits
 * while holding the read lock.
 */
public class BasicDocument implements Document
{
  /**
   * Shared by every read of the implied newline alone; callers must not write into the segment's
   * array.
   */
  private static final char[] IMPLIED_NEWLINE = { '\n' };

  private final TextBuffer textBuffer;

  private final HashMap properties;

  private final PropertyChangeSupport changeSupport;

  private final EventListenerList listenerList;

  private final RootElement rootElement;

  /**
   * The line elements, one per line of the LineMap, kept current on every
   * change so that views can tell them apart by identity.
   */
  private final ArrayList lineElements;

  /**
   * Held here since the buffer holds its listeners weakly.
   */
  private final TextBufferListener bufferListener;

  /**
   * Creates a document over the text buffer.
   *
   * @param fileNameOrLanguageId the file name or language id whose language
   *   support the document uses
   */
  public BasicDocument(String fileNameOrLanguageId, TextBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
    properties = new HashMap();
    changeSupport = new PropertyChangeSupport(this);
    listenerList = new EventListenerList();
    rootElement = new RootElement();
    lineElements = new ArrayList();
    bufferListener = new BufferListener();
    // The count and the listener registration happen under one read lock, so no buffer change
    // falls between them and the line elements start in step with the LineMap.
    textBuffer.readLock();
    try
    {
      int lineCount = textBuffer.getLineMap().getLineCount();
      for (int i = 0; i < lineCount; i++)
      {
        lineElements.add(new LineElement(i));
      }
      textBuffer.addTextBufferListener(bufferListener);
    }
    finally
    {
      textBuffer.readUnlock();
    }
    setLanguageSupport(fileNameOrLanguageId);
  }

  public TextBuffer getTextBuffer()
  {
    return textBuffer;
  }

  /**
   * Records the file name or language id the document's language support
   * is chosen by, under the property "language-support": PL/SQL (.sql,
   * .pls, .pkb, .pks or PLSQL), JSP/HTML (.jsp, .html, .htm or JSP), else
   * plain text. The editor's view colours the text by it (see
   * LanguageModule.forName).
   */
  public void setLanguageSupport(String fileNameOrLanguageId)
  {
    putProperty("language-support", fileNameOrLanguageId);
  }

  public void readLock()
  {
    textBuffer.readLock();
  }

  public void readUnlock()
  {
    textBuffer.readUnlock();
  }

  public LineMap getLineMap()
  {
    return textBuffer.getLineMap();
  }

  public int getLineCount()
  {
    return getLineMap().getLineCount();
  }

  public int getLineFromOffset(int offset)
  {
    return getLineMap().getLineFromOffset(offset);
  }

  public int getLineStartOffset(int line)
  {
    return getLineMap().getLineStartOffset(line);
  }

  public int getLineEndOffset(int line)
  {
    return getLineMap().getLineEndOffset(line);
  }

  //--------------------------- properties ---------------------------------

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    changeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Returns the document's own property, else the global editor property
   * of that name.
   */
  public Object getProperty(Object key)
  {
    Object value;
    synchronized (properties)
    {
      value = properties.get(key);
    }
    // A missing or removed key falls back to the global editor property, so a document can never
    // hide a global property with null. Keys that are not Strings have no fallback.
    if (value == null && key instanceof String)
    {
      value = EditorProperties.getProperties().getProperty((String)key);
    }
    return value;
  }

  /**
   * Sets a property; a change of a property named by a String is fired to
   * the property change listeners.
   */
  public void putProperty(Object key, Object value)
  {
    Object oldValue;
    synchronized (properties)
    {
      // A null value removes the key; either way the previous value is the old value fired.
      oldValue = (value != null) ? properties.put(key, value) : properties.remove(key);
    }
    if (key instanceof String)
    {
      firePropertyChange((String)key, oldValue, value);
    }
  }

  //--------------------------- listeners ----------------------------------

  public void addDocumentListener(DocumentListener listener)
  {
    listenerList.add(DocumentListener.class, listener);
  }

  public void removeDocumentListener(DocumentListener listener)
  {
    listenerList.remove(DocumentListener.class, listener);
  }

  public void addUndoableEditListener(UndoableEditListener listener)
  {
    listenerList.add(UndoableEditListener.class, listener);
  }

  public void removeUndoableEditListener(UndoableEditListener listener)
  {
    listenerList.remove(UndoableEditListener.class, listener);
  }

  public void fireUndoableEditEvent(UndoableEdit edit)
  {
    UndoableEditEvent event = new UndoableEditEvent(this, edit);
    Object[] listeners = listenerList.getListenerList();
    // Pairs of class and listener, walked from the end so the last listener added is told first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == UndoableEditListener.class)
      {
        ((UndoableEditListener)listeners[i + 1]).undoableEditHappened(event);
      }
    }
  }

  private void fireDocumentEvent(DocumentEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == DocumentListener.class)
      {
        DocumentListener listener = (DocumentListener)listeners[i + 1];
        // Event types here are only INSERT and REMOVE; changedUpdate is never called.
        if (event.getType() == DocumentEvent.EventType.INSERT)
          listener.insertUpdate(event);
        else
          listener.removeUpdate(event);
      }
    }
  }

  //--------------------------- text ---------------------------------------

  public int getLength()
  {
    return textBuffer.getLength();
  }

  /**
   * Inserts the text; an edit made outside a compound buffer edit is fired
   * to the undoable edit listeners.
   */
  public void insertString(int offset, String text, AttributeSet attributes)
    throws BadLocationException
  {
    // Null or empty text is a no-op with no events.
    if (text == null || text.length() == 0)
      return;
    // The offset may equal the length to append, but not go past it.
    if (offset < 0 || offset > getLength())
      throw new BadLocationException("Invalid insert", offset);
    // Document events come from the buffer listener; this method fires only the undoable edit.
    UndoableEdit edit = textBuffer.insert(offset, text.toCharArray());
    if (edit != null)
      fireUndoableEditEvent(edit);
  }

  public void remove(int offset, int length)
    throws BadLocationException
  {
    // A zero length returns before the range check, so even an invalid offset is accepted then.
    if (length == 0)
      return;
    if (offset < 0 || length < 0 || offset + length > getLength())
      throw new BadLocationException("Invalid remove", offset);
    UndoableEdit edit = textBuffer.remove(offset, length);
    if (edit != null)
      fireUndoableEditEvent(edit);
  }

  public String getText(int offset, int length)
    throws BadLocationException
  {
    Segment segment = new Segment();
    getText(offset, length, segment);
    return segment.toString();
  }

  /**
   * Reads the text; the range may include the implied newline at the end.
   */
  public void getText(int offset, int length, Segment segment)
    throws BadLocationException
  {
    textBuffer.readLock();
    try
    {
      int docLength = getLength();
      // The end may reach length + 1 to take in the implied newline.
      if (offset < 0 || length < 0 || offset + length > docLength + 1)
        throw new BadLocationException("Invalid range", offset);
      if (offset + length <= docLength)
      {
        textBuffer.getText(offset, length, segment);
      }
      else if (length == 1 && offset == docLength)
      {
        segment.array = IMPLIED_NEWLINE;
        segment.offset = 0;
        segment.count = 1;
      }
      else
      {
        // The range ends on the implied newline: all but the last char come from the buffer, then
        // '\n'. With a text of 10 chars, offset 8 and length 3 give the chars at 8 and 9, then
        // '\n'.
        char[] chars = new char[length];
        if (length > 1)
        {
          System.arraycopy(textBuffer.getChars(offset, length - 1), 0, chars, 0, length - 1);
        }
        chars[length - 1] = '\n';
        segment.array = chars;
        segment.offset = 0;
        segment.count = length;
      }
    }
    finally
    {
      textBuffer.readUnlock();
    }
  }

  public Position getStartPosition()
  {
    return new Position()
    {
      public int getOffset()
      {
        return 0;
      }
    };
  }

  public Position getEndPosition()
  {
    return new Position()
    {
      public int getOffset()
      {
        // Computed on each call so the end follows edits, one past the text for the implied
        // newline.
        return getLength() + 1;
      }
    };
  }

  /**
   * Returns a position that follows edits, backed by an offset mark of the
   * buffer.
   */
  public Position createPosition(int offset)
    throws BadLocationException
  {
    if (offset < 0 || offset > getLength() + 1)
      throw new BadLocationException("Invalid position", offset);
    // The mark's offset is clamped to the length, so a position asked for at the implied newline
    // reports the end of the text.
    final OffsetMark mark = textBuffer.addOffsetMark(Math.min(offset, getLength()));
    return new Position()
    {
      public int getOffset()
      {
        return mark.getOffset();
      }
    };
  }

  public Element[] getRootElements()
  {
    return new Element[] { rootElement };
  }

  public Element getDefaultRootElement()
  {
    return rootElement;
  }

  /**
   * Holds the read lock around the whole runnable and releases it even if the runnable throws.
   */
  public void render(Runnable runnable)
  {
    textBuffer.readLock();
    try
    {
      runnable.run();
    }
    finally
    {
      textBuffer.readUnlock();
    }
  }

  //--------------------------- buffer changes -----------------------------

  /*
   * Brings the line elements in step with the LineMap after a change at
   * the offset, and returns the change of the root's children, or null if
   * the number of lines did not change.
   */
  private DocumentEvent.ElementChange updateLines(int offset)
  {
    LineMap lineMap = getLineMap();
    int line = lineMap.getLineFromOffset(offset);
    int delta = lineMap.getLineCount() - lineElements.size();
    if (delta == 0)
      return null;
    Element[] removed;
    Element[] added;
    if (delta > 0)
    {
      removed = new Element[] { (Element)lineElements.get(line) };
      added = new Element[delta + 1];
      // Keeping the first element lets views that track elements by identity keep the changed
      // line.
      added[0] = removed[0];
      for (int i = 1; i <= delta; i++)
      {
        added[i] = new LineElement(line + i);
        lineElements.add(line + i, added[i]);
      }
    }
    else
    {
      removed = new Element[1 - delta];
      for (int i = 0; i < removed.length; i++)
      {
        removed[i] = (Element)lineElements.get(line + i);
      }
      lineElements.subList(line + 1, line + 1 - delta).clear();
      added = new Element[] { removed[0] };
    }
    // Later lines shift, and a LineElement finds its offsets by index, so every index from the
    // change on is renumbered.
    for (int i = line; i < lineElements.size(); i++)
    {
      ((LineElement)lineElements.get(i)).index = i;
    }
    return new LineChange(line, removed, added);
  }

  private final class BufferListener implements TextBufferListener
  {
    public void insertUpdate(int offset, int length, char[] data)
    {
      // updateLines runs before listeners are told, so they see line elements already in step with
      // the buffer.
      fireDocumentEvent(new Event(DocumentEvent.EventType.INSERT, offset, length,
                                  updateLines(offset)));
    }

    public void removeUpdate(int offset, int length, char[] data)
    {
      fireDocumentEvent(new Event(DocumentEvent.EventType.REMOVE, offset, length,
                                  updateLines(offset)));
    }

    /**
     * Passes a change of the buffer's read-only mode (attribute 2) on as
     * the "read-only-mode" property.
     */
    public void attributeUpdate(int attributeId)
    {
      if (attributeId == 2)
      {
        boolean readOnly = textBuffer.isReadOnly();
        // The old value is taken as the opposite of the new, as only the change is reported.
        firePropertyChange("read-only-mode", Boolean.valueOf(!readOnly), Boolean.valueOf(readOnly));
      }
    }
  }

  private final class Event implements DocumentEvent
  {
    private final EventType type;

    private final int offset;

    private final int length;

    private final ElementChange change;

    Event(EventType type, int offset, int length, ElementChange change)
    {
      this.type = type;
      this.offset = offset;
      this.length = length;
      this.change = change;
    }

    public int getOffset()
    {
      return offset;
    }

    public int getLength()
    {
      return length;
    }

    public Document getDocument()
    {
      return BasicDocument.this;
    }

    public EventType getType()
    {
      return type;
    }

    public ElementChange getChange(Element element)
    {
      return (element == rootElement) ? change : null;
    }
  }

  private final class LineChange implements DocumentEvent.ElementChange
  {
    private final int index;

    private final Element[] removed;

    private final Element[] added;

    LineChange(int index, Element[] removed, Element[] added)
    {
      this.index = index;
      this.removed = removed;
      this.added = added;
    }

    public Element getElement()
    {
      return rootElement;
    }

    public int getIndex()
    {
      return index;
    }

    public Element[] getChildrenRemoved()
    {
      return removed;
    }

    public Element[] getChildrenAdded()
    {
      return added;
    }
  }

  //--------------------------- elements -----------------------------------

  private abstract class BasicElement implements Element
  {
    public Document getDocument()
    {
      return BasicDocument.this;
    }

    public AttributeSet getAttributes()
    {
      return SimpleAttributeSet.EMPTY;
    }
  }

  private final class RootElement extends BasicElement
  {
    public Element getParentElement()
    {
      return null;
    }

    public String getName()
    {
      return AbstractDocument.ParagraphElementName;
    }

    public int getStartOffset()
    {
      return 0;
    }

    public int getEndOffset()
    {
      return getLength() + 1;
    }

    public int getElementIndex(int offset)
    {
      // Clamped to 0..length, so negative offsets map to the first line and offsets at or past the
      // implied newline to the last.
      return getLineMap().getLineFromOffset(Math.max(0, Math.min(offset, getLength())));
    }

    public int getElementCount()
    {
      return lineElements.size();
    }

    public Element getElement(int index)
    {
      return (index >= 0 && index < lineElements.size()) ? (Element)lineElements.get(index) : null;
    }

    public boolean isLeaf()
    {
      return false;
    }
  }

  private final class LineElement extends BasicElement
  {
    private int index;

    LineElement(int index)
    {
      this.index = index;
    }

    public Element getParentElement()
    {
      return rootElement;
    }

    public String getName()
    {
      return AbstractDocument.ContentElementName;
    }

    public int getStartOffset()
    {
      // Offsets come from the LineMap by index on each call, so only the index has to be kept
      // current.
      return getLineMap().getLineStartOffset(index);
    }

    /**
     * The line's end includes its newline; the last line ends after the
     * implied newline.
     */
    public int getEndOffset()
    {
      LineMap lineMap = getLineMap();
      if (index == lineMap.getLineCount() - 1)
        return getLength() + 1;
      return lineMap.getLineEndOffset(index);
    }

    public int getElementIndex(int offset)
    {
      return -1;
    }

    public int getElementCount()
    {
      return 0;
    }

    public Element getElement(int index)
    {
      return null;
    }

    public boolean isLeaf()
    {
      return true;
    }
  }
}
