package oracle.javatools.ui;

import java.awt.Color;

/**
 * Shared colors of the controls.
 */
public final class Colors
{
  /** Light end of the selection gradient. */
  public static final Color GRADIENT_SELECTION_LIGHT = new Color(222, 235, 250);
  /** Dark end of the selection gradient. */
  public static final Color GRADIENT_SELECTION_DARK = new Color(178, 206, 240);

  /**
   * Private so the class holds constants only and is never instantiated.
   */
  private Colors()
  {
  }
}
