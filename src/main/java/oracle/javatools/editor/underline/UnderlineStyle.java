package oracle.javatools.editor.underline;

import java.awt.Color;

/**
 * The UnderlineStyle class is the managed style object for a style.
 */
public final class UnderlineStyle
{
  /** The minimum allowed priority. */
  public static final int MINIMUM_PRIORITY = 1;

  /** The maximum allowed priority. */
  public static final int MAXIMUM_PRIORITY = 100;

  /** The name of the registered style. */
  private String name;
  private String presentationName;

  /** The style is painted if this is true. */
  private boolean enabled;

  /**
   * Rendering priority, lower number is higher priority.
   */
  private int priority;

  /**
   * The underline brush color.
   */
  private Color color;

  /**
   * The actual underlined painter.
   */
  private UnderlinePainter painter;

  /** Package-private constructor; styles are created by the registry. */
  UnderlineStyle(String name, String presentationName,
                 boolean enabled, int priority, Color color, UnderlinePainter painter)
  {
    super();
    this.name = name;
    this.presentationName = presentationName;
    setEnabled(enabled);
    setPriority(priority);
    setColor(color);
    setPainter(painter);
  }

  public String getName()
  {
    return name;
  }

  public String getPresentationName()
  {
    return presentationName;
  }

  public String toString()
  {
    return presentationName;
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public int getPriority()
  {
    return priority;
  }

  void setPriority(int newPriority)
  {
    // Ensure the priority remains within bounds.
    newPriority = Math.max(MINIMUM_PRIORITY, newPriority);
    newPriority = Math.min(MAXIMUM_PRIORITY, newPriority);
    // Always within 1..100; for example 0 becomes 1 and 250 becomes 100.
    priority = newPriority;
  }

  public Color getColor()
  {
    return color;
  }

  void setColor(Color color)
  {
    // Ensure a non-null underline color.
    if (color == null)
      color = Color.gray;

    this.color = color;
  }

  public UnderlinePainter getPainter()
  {
    return painter;
  }

  void setPainter(UnderlinePainter painter)
  {
    // Null is accepted and not replaced with a default here, unlike color.
    this.painter = painter;
  }

}
