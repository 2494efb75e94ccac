package oracle.javatools.patch;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a single hunk from a patch file.
 */
public class PatchHunk
{
  /**
   * Initializes this patch hunk to its default state.
   */
  private void initialize()
  {
    // Lines are kept in the order added, which getLines preserves.
    _lines = new ArrayList();
  }

  /**
   * Sets the starting line number of the section that is to be replaced.
   *
   * @param fromFileLineNumber the starting line number of the section that is
   *   to be replaced. This is an inclusive line number with the line 0 being
   *   a valid start location
   */
  public void setFromFileLineNumber(
    int fromFileLineNumber)
  {
    _fromFileLineNumber = fromFileLineNumber;
  }

  /**
   * Gets the starting line number of the section that is to be replaced.
   *
   * @return the starting line number of the section that is to be replaced.
   *   This is an inclusive line number with the line 0 being a valid start
   *   location
   */
  public int getFromFileLineNumber()
  {
    return _fromFileLineNumber;
  }

  /**
   * Sets the number of lines in the original hunk section.
   *
   * @param fromFileLineCount the number of lines in the original hunk section
   */
  public void setFromFileLineCount(
    int fromFileLineCount)
  {
    _fromFileLineCount = fromFileLineCount;
  }

  /**
   * Gets the number of lines in the original hunk section.
   *
   * @return the number of lines in the original hunk section
   */
  public int getFromFileLineCount()
  {
    return _fromFileLineCount;
  }

  /**
   * Sets the starting line number for the replacement section.
   *
   * @param toFileLineNumber the starting line number of the section that is
   *   to be replaced. This is an inclusive line number with the line 0 being
   *   a valid start location
   */
  public void setToFileLineNumber(
    int toFileLineNumber)
  {
    _toFileLineNumber = toFileLineNumber;
  }

  /**
   * Gets the starting line number for the replacement section.
   *
   * @return the starting line number of the section that is to be replaced.
   *   This is an inclusive line number with the line 0 being a valid start
   *   location
   */
  public int getToFileLineNumber()
  {
    return _toFileLineNumber;
  }

  /**
   * Sets the number of lines in the replacement hunk section.
   *
   * @param toFileLineCount the number of lines in the replacement hunk section
   */
  public void setToFileLineCount(
    int toFileLineCount)
  {
    _toFileLineCount = toFileLineCount;
  }

  /**
   * Gets the number of lines in the replacement hunk section.
   *
   * @return the number of lines in the replacement hunk section
   */
  public int getToFileLineCount()
  {
    return _toFileLineCount;
  }

  /**
   * Adds a line to this hunk.
   *
   * @param line the line to add
   */
  public void addLine(
    PatchHunkLine line)
  {
    _lines.add(line);
  }

  /**
   * Gets the hunk lines associated with this hunk.
   *
   * @return the hunk lines
   */
  public PatchHunkLine[] getLines()
  {
    // A fresh array each call; changing it does not affect the hunk, but the line objects are
    // shared.
    return (PatchHunkLine[]) _lines.toArray(new PatchHunkLine[0]);
  }

  /**
   * Gets the string representation of this hunk.
   *
   * @return the string representation
   */
  public String toString()
  {
    // For example from 3 and count 4, to 3 and count 5 prints "[3,4 3,5]".
    return((new StringBuffer()).append("[")
                               .append(_fromFileLineNumber)
                               .append(",")
                               .append(_fromFileLineCount)
                               .append(" ")
                               .append(_toFileLineNumber)
                               .append(",")
                               .append(_toFileLineCount)
                               .append("]")
                               .toString());
  }

  /**
   * Creates a new PatchHunk object.
   */
  public PatchHunk()
  {
    super();
    initialize();
  }

  /**
   * Counts and line numbers are stored as given and never checked against the number of lines
   * actually added.
   */
  private int _fromFileLineNumber;
  private int _fromFileLineCount;
  private int _toFileLineNumber;
  private int _toFileLineCount;
  private Collection _lines;
}
