package oracle.javatools.buffer;

/**
 * OffsetMark kept in a circular doubly linked list of a TextBuffer's marks;
 * the list starts and ends at a sentinel head.
 */
final class LinkedOffsetMark
  implements OffsetMark
{
  private int _offset;
  /**
   * True: a mark at an insertion point moves after the inserted text.
   * False: it stays before it.
   */
  private final boolean _bias;
  private LinkedOffsetMark _next;
  private LinkedOffsetMark _previous;

  LinkedOffsetMark(int offset, boolean bias)
  {
    _offset = offset;
    _bias = bias;
  }

  public int getOffset()
  {
    return _offset;
  }

  public void setOffset(int offset)
  {
    _offset = offset;
  }

  /**
   * Make this mark the head of an empty list.
   */
  void initializeHead()
  {
    // The head points at itself, so a walk from it stops on returning to the head.
    _next = this;
    _previous = this;
  }

  LinkedOffsetMark nextMark()
  {
    return _next;
  }

  /**
   * Link this mark into a list just before the given mark.
   */
  void attachBefore(LinkedOffsetMark mark)
  {
    _next = mark;
    // mark._previous must be read before it is reset to this.
    _previous = mark._previous;
    _previous._next = this;
    mark._previous = this;
  }

  /**
   * Unlink this mark from its list; a detached mark is left alone.
   */
  void detach()
  {
    // A null _next marks a detached mark, so detaching twice does nothing.
    if (_next != null)
    {
      _previous._next = _next;
      _next._previous = _previous;
      _next = null;
      _previous = null;
    }
  }

  /**
   * Follow an insertion of length characters at offset.
   */
  void insertUpdate(int offset, int length)
  {
    // Example: a mark at 5, with 3 characters inserted at 5, goes to 8 with bias and stays at 5
    // without. A mark at 6 goes to 9 either way.
    if (_offset > offset || (_bias && _offset == offset))
    {
      _offset += length;
    }
  }

  /**
   * Follow a removal of length characters at offset; a mark inside the
   * removed text moves to its start.
   */
  void removeUpdate(int offset, int length)
  {
    // Example: removing 4 at 10 moves a mark at 14 to 10 and one at 12 to 10, and leaves one at 9.
    if (_offset >= offset + length)
    {
      _offset -= length;
    }
    else if (_offset > offset)
    {
      _offset = offset;
    }
  }
}
