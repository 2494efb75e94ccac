package oracle.javatools.compare.algorithm.text;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.compare.CompareHints;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareContributor;

/**
 * Makes a text buffer comparable line by line: each sequence element is a line, and equal matches
 * two lines character by character, optionally skipping spaces and tabs. Once
 * addTextBufferListeners has run, buffer edits are relayed to registered ChangeListeners and
 * buffer attribute updates to property-change listeners.
 */
public abstract class TextCompareContributor
  extends SequenceCompareContributor
{
  private List _changeListeners;
  private TextBufferListener _bufferListener;
  private Boolean _ignoreWhitespace;

  protected void addTextBufferListeners()
  {
    _bufferListener = new TextBufferListener()
    {
      public void attributeUpdate(int attribute)
      {
        // only the buffer's modified-state attribute is of interest
        if(attribute != 5) return;
        // Without property-change support the update is dropped rather than posted and left to
        // fail later.
        if(getPropertyChangeSupport() == null) return;
        boolean newValue = getTextBuffer().isModified();
        // The old value is taken as the opposite of the new one, since only the current flag is
        // read.
        firePropertyChange("modified",!newValue,newValue);
      }

      private void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue)
      {
        // Off the event dispatch thread the same call is re-posted to it; on re-entry this check
        // passes and the event fires there.
        if(!EventQueue.isDispatchThread())
        {
          EventQueue.invokeLater(new Runnable(){
            public void run()
            {
              firePropertyChange(propertyName,oldValue,newValue);
            }
          });
          return;
        }

        getPropertyChangeSupport().firePropertyChange(propertyName,oldValue,newValue);
      }

      public void removeUpdate(int i, int i1, char[] chars)
      {
        fireChangeEvent();
      }

      public void insertUpdate(int i, int i1, char[] chars)
      {
        fireChangeEvent();
      }
    };
    getTextBuffer().addTextBufferListener(_bufferListener);
  }

  public void addChangeListener(ChangeListener cl)
  {
    if(_changeListeners == null) _changeListeners = new ArrayList();
    _changeListeners.add(cl);
  }

  public void removeChangeListener(ChangeListener cl)
  {
    if(_changeListeners != null) _changeListeners.remove(cl);
  }

  private void fireChangeEvent()
  {
    ChangeEvent ce = null;
    if(_changeListeners != null)
    {
      Iterator i = _changeListeners.iterator();
      for(;;)
      {
        if(!i.hasNext()) break;
        // The event is built lazily, only when there is a listener, and one instance is shared by
        // all of them.
        if(ce == null) ce = new ChangeEvent(this);
        ((ChangeListener)i.next()).stateChanged(ce);
      }
    }
  }

  public final void setIgnoreWhitespace(boolean ignoreWhitespace)
  {
    // An explicit setting overrides the global hint from then on; the field is never reset to
    // null, so the hint no longer applies to this contributor.
    _ignoreWhitespace = new Boolean(ignoreWhitespace);
  }

  public final boolean getIgnoreWhitespace()
  {
    return (_ignoreWhitespace != null)?_ignoreWhitespace.booleanValue():
                                       CompareHints.isIgnoreWhiteSpace();
  }

  public abstract TextBuffer getTextBuffer();

  public int getLength()
  {
    getTextBuffer().readLock();
    try
    {
      // An empty buffer counts as zero lines, not whatever the line map reports for it.
      if(getTextBuffer().getLength() == 0) return 0;
      return getTextBuffer().getLineMap().getLineCount();
    }
    finally
    {
      getTextBuffer().readUnlock();
    }
  }

  public boolean equal(int thisIndex, SequenceCompareContributor other, int otherIndex)
  {
    TextCompareContributor otherText = (TextCompareContributor)other;
    int thisLineOffset = getTextBuffer().getLineMap().getLineStartOffset(thisIndex);
    int thatLineOffset = otherText.getTextBuffer().getLineMap().getLineStartOffset(otherIndex);
    int thisLineEndOffset = getTextBuffer().getLineMap().getLineEndOffset(thisIndex);
    int thatLineEndOffset = otherText.getTextBuffer().getLineMap().getLineEndOffset(otherIndex);
    // clamp the line ends to the buffer lengths
    thisLineEndOffset = Math.min(thisLineEndOffset,getTextBuffer().getLength());
    thatLineEndOffset = Math.min(thatLineEndOffset,otherText.getTextBuffer().getLength());

    // compare on a character by character basis
    if(!getIgnoreWhitespace())
    {
      // If lengths of lines are not the same then no match
      if(thatLineEndOffset-thatLineOffset != thisLineEndOffset-thisLineOffset)
        return false;
    }
    // Check each character
    for(int i=thisLineOffset, j=thatLineOffset; i<thisLineEndOffset || j<thatLineEndOffset;)
    {
      // Once one side runs out, '\0' stands in for its character, so leftover whitespace on the
      // other side is skipped and anything else fails. For example, ignoring whitespace, "a b\t"
      // equals "ab": the space and the trailing tab are skipped.
      char thisChar = (i<thisLineEndOffset) ? getTextBuffer().getChar(i) : '\0' ;
      char thatChar = (j<thatLineEndOffset) ? otherText.getTextBuffer().getChar(j) : '\0' ;
      // If we're ignoring white space skip over white space in the base and in the edits
      if (getIgnoreWhitespace())
      {
        // Only one side advances per pass, so whitespace runs on either side are consumed before
        // the next real pair is compared.
        if(isWhitespace(thisChar))
        {
          i++;
          continue;
        }

        if(isWhitespace(thatChar))
        {
          j++;
          continue;
        }
      }

      // Chars must match and not be whitespace if not ignoring whitespace
      if(thisChar != thatChar)
        return false;
      // walk both pointers to next character
      i++;
      j++;
    }

    return true;
  }

  private static final boolean isWhitespace(char c)
  {
    // Only space and tab count; line terminators and other Unicode whitespace still have to match.
    return ((c == ' ') || (c == '\t'));
  }
}
