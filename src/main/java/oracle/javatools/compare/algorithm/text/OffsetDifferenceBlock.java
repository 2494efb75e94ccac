/*
 * Describes one difference region across three buffers (first, second and ancestor) as a start
 * line and a line count for each buffer, held first as plain integers and later as pairs of offset
 * marks. Callers set the line values through the setters or through setStart and setLength, then
 * call evaluateOffets. That places one mark at the offset where the start line begins and one
 * where the line just past the region begins. From then on getStart and getLength turn the mark
 * offsets back into lines through the buffer's current line map. resetStart and resetLength remove
 * a mark so that the stored integer is read again.
 */
package oracle.javatools.compare.algorithm.text;

import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.sequence.DifferenceBlock;

/**
 *  A difference block that includes offset-based starts and lengths.  This
 *  means that the object will use offset marks to track start and length
 *  lines so that regardless of how the buffers are modified, the start/length
 *  refer to a change in text in the buffers.
 */
public class OffsetDifferenceBlock
  extends DifferenceBlock
{
  /**
   * No change.
   */
  public static final int TYPE_NOCHANGE = 0;
  /**
   * Changed text.
   */
  public static final int TYPE_CHANGE = 2;

  /**
   * Shared with whoever created the block and with any clone; marks are added to and removed from
   * these buffers.
   */
  private final TextBuffer      _firstTextBuffer;
  private final TextBuffer      _secondTextBuffer;
  private final TextBuffer      _ancestorTextBuffer;
  /**
   * Line numbers and line counts; the -1 set by initialize means unset, and evaluateOffets creates
   * no mark that depends on an unset value.
   */
  private int                   _firstStart;
  private int                   _firstLength;
  private int                   _secondStart;
  private int                   _secondLength;
  private int                   _ancestorStart;
  private int                   _ancestorLength;
  /**
   * Each stays null until evaluateOffets creates it and becomes null again after the matching
   * reset; while it is non-null, reads use it instead of the integer field.
   */
  private OffsetMark            _firstStartOffset;
  private OffsetMark            _firstEndOffset;
  private OffsetMark            _secondStartOffset;
  private OffsetMark            _secondEndOffset;
  private OffsetMark            _ancestorStartOffset;
  private OffsetMark            _ancestorEndOffset;
  private boolean               _resolved;

  private void initialize()
  {
    _firstStart = -1;
    _firstLength = -1;
    _secondStart = -1;
    _secondLength = -1;
    _ancestorStart = -1;
    _ancestorLength = -1;
  }
  
  public OffsetDifferenceBlock
    (
      int                       kind
    , TextBuffer                first
    , TextBuffer                second
    , TextBuffer                ancestor
    )
  {
    super(kind);

    initialize();
    
    _firstTextBuffer = first;
    _secondTextBuffer = second;
    _ancestorTextBuffer = ancestor;
  }

  /**
   *  Always returns true; every offset difference block is treated as a
   *  conflict.
   */
  public boolean isConflict()
  {
    return true;
  }

  /**
   *  Return true only if this block has been marked as resolved.
   */
  public boolean isResolved()
  {
    return _resolved;
  }
  
  public void setResolved(boolean resolved)
  {
    _resolved = resolved;
  }

  /**
   *  Return the maximum length amongst the three contributing lengths.
   */
  public int getMaxLength()
  {
    // An unset length counts as -1, so the result is -1 when all three are unset; once marks are
    // placed, the lengths come from the current line maps.
    return Math.max
      (
        Math.max
        (getLength(oracle.javatools.compare.ContributorKind.FIRST)
      , getLength(oracle.javatools.compare.ContributorKind.SECOND))
      , getLength(oracle.javatools.compare.ContributorKind.ANCESTOR));
  }

  public void setFirstStart(int start)
  {
    _firstStart = start;
  }

  public void setFirstLength(int length)
  {
    _firstLength = length;
  }

  public void setSecondStart(int start)
  {
    _secondStart = start;
  }

  public void setSecondLength(int length)
  {
    _secondLength = length;
  }

  public void setAncestorStart(int start)
  {
    _ancestorStart = start;
  }

  public void setAncestorLength(int length)
  {
    _ancestorLength = length;
  }

  /**
   *  Set the offsets from the line information provided.  This uses the line
   *  maps of the three buffers at the time of the call.
   */
  public void evaluateOffets()
  {
    if (_firstStartOffset == null && _firstStart >= 0)
    {
      _firstStartOffset =
        _firstTextBuffer.addOffsetMark
          (
            _firstTextBuffer.getLineMap().getLineStartOffset(_firstStart)
          , false
        );
    }
    // The end mark needs both values; a length of 0 puts it at the same offset as the start mark.
    if (_firstEndOffset == null && _firstStart >= 0 && _firstLength >= 0)
    {
      _firstEndOffset =
        _firstTextBuffer.addOffsetMark
          (
            _firstTextBuffer.getLineMap().getLineStartOffset
              (_firstStart + _firstLength)
          , false
        );
    }
    if (_secondStartOffset == null && _secondStart >= 0)
    {
      _secondStartOffset =
        _secondTextBuffer.addOffsetMark
          (
            _secondTextBuffer.getLineMap().getLineStartOffset(_secondStart)
          , false
        );
    }
    if (_secondEndOffset == null && _secondStart >= 0 && _secondLength >= 0)
    {
      _secondEndOffset =
        _secondTextBuffer.addOffsetMark
          (
            _secondTextBuffer.getLineMap().getLineStartOffset
              (_secondStart + _secondLength)
          , false
        );
    }
    if (_ancestorStartOffset == null && _ancestorStart >= 0)
    {
      _ancestorStartOffset =
        _ancestorTextBuffer.addOffsetMark
          (
            _ancestorTextBuffer.getLineMap().getLineStartOffset(_ancestorStart)
          , false
        );
    }
    if (_ancestorEndOffset == null && _ancestorStart >= 0 && _ancestorLength >= 0)
    {
      _ancestorEndOffset =
        _ancestorTextBuffer.addOffsetMark
          (
            _ancestorTextBuffer.getLineMap().getLineStartOffset
              (_ancestorStart + _ancestorLength)
          , false
        );
    }
  }

  public void resetStart(ContributorKind contributor)
  {
    // Each contributor clears its own buffer's mark: ANCESTOR clears the ancestor mark,
    // FIRST the first buffer's mark and SECOND the second buffer's mark.
    if (contributor == ContributorKind.ANCESTOR && _ancestorStartOffset != null)
    {
      // The mark is removed from its buffer as well as cleared here; afterwards getStart falls
      // back to the integer stored earlier.
      _ancestorTextBuffer.removeOffsetMark(_ancestorStartOffset);
      _ancestorStartOffset = null;
    }
    if (contributor == ContributorKind.SECOND && _secondStartOffset != null)
    {
      _secondTextBuffer.removeOffsetMark(_secondStartOffset);
      _secondStartOffset = null;
    }
    if (contributor == ContributorKind.FIRST && _firstStartOffset != null)
    {
      _firstTextBuffer.removeOffsetMark(_firstStartOffset);
      _firstStartOffset = null;
    }
  }

  public void resetLength(ContributorKind contributor)
  {
    // Uses the same mapping as resetStart: FIRST clears the first buffer's end mark and
    // SECOND the second buffer's end mark.
    if (contributor == ContributorKind.ANCESTOR && _ancestorEndOffset != null)
    {
      // Afterwards getLength returns the stored length again, even while the start mark is still
      // in place.
      _ancestorTextBuffer.removeOffsetMark(_ancestorEndOffset);
      _ancestorEndOffset = null;
    }
    if (contributor == ContributorKind.SECOND && _secondEndOffset != null)
    {
      _secondTextBuffer.removeOffsetMark(_secondEndOffset);
      _secondEndOffset = null;
    }
    if (contributor == ContributorKind.FIRST && _firstEndOffset != null)
    {
      _firstTextBuffer.removeOffsetMark(_firstEndOffset);
      _firstEndOffset = null;
    }
  }

  /**
   * Only the integer is updated; if a start mark exists for this contributor, getStart keeps
   * reading the mark until resetStart removes it.
   */
  public void setStart(ContributorKind contributor, int start)
  {
    if (contributor == ContributorKind.ANCESTOR)
    {
      setAncestorStart(start);
    }
    if (contributor == ContributorKind.FIRST)
    {
      setFirstStart(start);
    }
    if (contributor == ContributorKind.SECOND)
    {
      setSecondStart(start);
    }
  }

  public void setLength(ContributorKind contributor, int length)
  {
    if (contributor == ContributorKind.ANCESTOR)
    {
      setAncestorLength(length);
    }
    if (contributor == ContributorKind.FIRST)
    {
      setFirstLength(length);
    }
    if (contributor == ContributorKind.SECOND)
    {
      setSecondLength(length);
    }
  }

  public int getStart(ContributorKind contributor)
  {
    if (contributor == ContributorKind.ANCESTOR)
    {
      return _ancestorStartOffset != null
        ? _ancestorTextBuffer.getLineMap().getLineFromOffset
            (_ancestorStartOffset.getOffset())
        : _ancestorStart
        ;
    }
    if (contributor == ContributorKind.FIRST)
    {
      return _firstStartOffset != null
        ? _firstTextBuffer.getLineMap().getLineFromOffset
            (_firstStartOffset.getOffset())
        : _firstStart
        ;
    }
    if (contributor == ContributorKind.SECOND)
    {
      return _secondStartOffset != null
        ? _secondTextBuffer.getLineMap().getLineFromOffset
            (_secondStartOffset.getOffset())
        : _secondStart
        ;
    }
    // Reached only for a contributor that is none of the three kinds checked above, such as null.
    assert false;
    return -1;
  }

  public int getLength(ContributorKind contributor)
  {
    if (contributor == ContributorKind.ANCESTOR)
    {
      return _ancestorEndOffset != null
        ? _ancestorTextBuffer.getLineMap().getLineFromOffset
            (_ancestorEndOffset.getOffset()) - getStart(ContributorKind.ANCESTOR)
        : _ancestorLength
        ;
    }
    if (contributor == ContributorKind.FIRST)
    {
      return _firstEndOffset != null
        ? _firstTextBuffer.getLineMap().getLineFromOffset
            (_firstEndOffset.getOffset()) - getStart(ContributorKind.FIRST)
        : _firstLength
        ;
    }
    if (contributor == ContributorKind.SECOND)
    {
      return _secondEndOffset != null
        ? _secondTextBuffer.getLineMap().getLineFromOffset
            (_secondEndOffset.getOffset()) - getStart(ContributorKind.SECOND)
        : _secondLength
        ;
    }
    assert false;
    return -1;
  }

  public String toString()
  {
    StringBuffer        str = new StringBuffer();

    str.append("Kind=");
    // Any kind other than TYPE_CHANGE prints as TYPE_NOCHANGE, not only TYPE_NOCHANGE itself.
    str.append(getKind() == TYPE_CHANGE ? "TYPE_CHANGE" : "TYPE_NOCHANGE");
    str.append("; Id=");
    str.append(getId());
    str.append("; 1 Start=");
    str.append(String.valueOf(getStart(ContributorKind.FIRST)));
    str.append("; 1 Length=");
    str.append(String.valueOf(getLength(ContributorKind.FIRST)));
    str.append("; 2 Start=");
    str.append(String.valueOf(getStart(ContributorKind.SECOND)));
    str.append("; 2 Length=");
    str.append(String.valueOf(getLength(ContributorKind.SECOND)));
    str.append("; A Start=");
    str.append(String.valueOf(getStart(ContributorKind.ANCESTOR)));
    str.append("; A Length=");
    str.append(String.valueOf(getLength(ContributorKind.ANCESTOR)));
    str.append("; Resolved=");
    str.append(String.valueOf(_resolved));
    str.append(";");

    return str.toString();
  }
  
  public Object clone()
  {
    // The clone shares the same three buffers but has no marks of its own.
    OffsetDifferenceBlock    clone = new OffsetDifferenceBlock
      (
        getKind()
      , _firstTextBuffer, _secondTextBuffer, _ancestorTextBuffer
      );

    clone.setId(getId());
    // Copies the current effective line values, read through the marks where they exist, so the
    // clone starts from where this block stands now and needs its own evaluateOffets call before
    // it has marks.
    clone.setFirstStart(getStart(ContributorKind.FIRST));
    clone.setFirstLength(getLength(ContributorKind.FIRST));
    clone.setSecondStart(getStart(ContributorKind.SECOND));
    clone.setSecondLength(getLength(ContributorKind.SECOND));
    clone.setAncestorStart(getStart(ContributorKind.ANCESTOR));
    clone.setAncestorLength(getLength(ContributorKind.ANCESTOR));
    clone.setResolved(_resolved);

    return clone;
  }
}
