package oracle.javatools.patch;

/**
 * Represents a single line within a patch file hunk.
 */
public class PatchHunkLine
{
  /**
   * The indicator that this line is a shared section that has not been
   * modified by the patch.
   */
  public static final int INDICATOR_COMMON = 1;

  /**
   * The indicator that this line has been added by the patch.
   */
  public static final int INDICATOR_ADDED = 2;

  /**
   * The indicator that this line has been removed by the patch.
   */
  public static final int INDICATOR_REMOVED = 3;

  /**
   * Initializes the patch hunk line to its default state.
   */
  private void initialize()
  {
    // Line data starts empty rather than null, so getLineData returns "" until set; setLineData
    // can still store null.
    _lineData = "";
  }

  /**
   * Creates a new PatchHunkLine object.
   *
   * @param indicator one of PatchHunkLine.INDICATOR_COMMON,
   *   PatchHunkLine.INDICATOR_ADDED or PatchHunkLine.INDICATOR_REMOVED
   */
  public PatchHunkLine(
    int indicator)
  {
    super();
    initialize();

    // The indicator is final and not range checked, so a value other than the three constants is
    // kept as is.
    _indicator = indicator;
  }

  /**
   * Gets the indicator set for this line. This value is one of
   * PatchHunkLine.INDICATOR_COMMON, PatchHunkLine.INDICATOR_ADDED or
   * PatchHunkLine.INDICATOR_REMOVED.
   *
   * @return the indicator set for this line
   */
  public int getIndicator()
  {
    return _indicator;
  }

  /**
   * Sets the data associated with this line.
   *
   * @param lineData the data associate with this line
   */
  public void setLineData(
    String lineData)
  {
    _lineData = lineData;
  }

  /**
   * Returns the data associated with this line
   *
   * @return the data associate with this line
   */
  public String getLineData()
  {
    return _lineData;
  }

  /**
   * Sets whether the hunk line is at the end of a hunk section where no
   * hunk section content follows the last line in the section
   *
   * @param noNewlineAtEOF if true then the hunk line is at the end of a hunk
   *   section where no hunk section content follows the last line in the
   *   section
   */
  public void setNoNewlineAtEOF(
    boolean noNewlineAtEOF)
  {
    _noNewlineAtEof = noNewlineAtEOF;
  }

  /**
   * Returns whether the hunk line is at the end of a hunk section where no
   * hunk section content follows the last line in the section
   *
   * @return true if the hunk line is at the end of a hunk section where no
   *   hunk section content follows the last line in the section
   */
  public boolean isNoNewlineAtEOF()
  {
    return _noNewlineAtEof;
  }

  private final int _indicator;
  private String _lineData;
  /**
   * Defaults to false; only set when the parser marks the line.
   */
  private boolean _noNewlineAtEof;
}
