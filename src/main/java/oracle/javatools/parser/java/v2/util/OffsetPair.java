/*
 * Holds a mutable start and end offset, made only through createFromStartAndEnd; setStartAndEnd
 * replaces both values as given, with no check that start is at most end.
 */
package oracle.javatools.parser.java.v2.util;

/**
 * A start and an end offset.
 */
public final class OffsetPair
{
  private int start;

  private int end;

  private OffsetPair(int start, int end)
  {
    this.start = start;
    this.end = end;
  }

  public static OffsetPair createFromStartAndEnd(int start, int end)
  {
    return new OffsetPair(start, end);
  }

  public int getStartOffset()
  {
    return start;
  }

  public int getEndOffset()
  {
    return end;
  }

  public void setStartAndEnd(int start, int end)
  {
    this.start = start;
    this.end = end;
  }

  public String toString()
  {
    return "[" + start + ", " + end + "]";
  }
}
