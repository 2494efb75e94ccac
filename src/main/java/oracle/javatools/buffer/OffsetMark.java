package oracle.javatools.buffer;

/**
 * An offset in a TextBuffer that moves with inserts and removals.
 */
public interface OffsetMark
{
  public int getOffset();

  /**
   * Later edits move the mark on from this new offset.
   */
  public void setOffset(int offset);
}
