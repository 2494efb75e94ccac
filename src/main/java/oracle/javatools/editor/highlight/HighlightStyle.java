package oracle.javatools.editor.highlight;

import java.awt.Color;

/**
 * The managed style object for a highlight: a background color painted
 * behind a range of text.
 */
public final class HighlightStyle
{
  /** The minimum allowed priority. */
  public static final int MINIMUM_PRIORITY = 1;

  /** The maximum allowed priority. */
  public static final int MAXIMUM_PRIORITY = 100;

  private String name;

  private boolean enabled;

  /**
   * Where highlights overlap, the style with the greater priority is painted.
   */
  private int priority;

  private Color color;

  /** Styles are created by the registry. */
  HighlightStyle(String name, boolean enabled, int priority, Color color)
  {
    this.name = name;
    this.enabled = enabled;
    // The priority is clamped to 1..100. For example, 0 becomes 1 and 250 becomes 100.
    this.priority = Math.min(MAXIMUM_PRIORITY, Math.max(MINIMUM_PRIORITY, priority));
    // A null color becomes yellow.
    this.color = (color != null) ? color : Color.yellow;
  }

  public String getName()
  {
    return name;
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public int getPriority()
  {
    return priority;
  }

  public Color getColor()
  {
    return color;
  }
}
