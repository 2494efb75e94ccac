/*
 * Stand-in for the outside oracle.bali.ewt image canvas, which cannot be had here.
 * Only the members the project calls: a component that paints one image at its size.
 */
package oracle.bali.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

public class ImageCanvas extends JComponent
{
  private Image _image;

  public void setImage(Image image)
  {
    _image = image;
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    Insets insets = getInsets();
    int w = insets.left + insets.right;
    int h = insets.top + insets.bottom;
    if (_image != null)
    {
      w += Math.max(0, _image.getWidth(this));
      h += Math.max(0, _image.getHeight(this));
    }
    return new Dimension(w, h);
  }

  protected void paintComponent(Graphics g)
  {
    if (_image != null)
    {
      Insets insets = getInsets();
      g.drawImage(_image, insets.left, insets.top, this);
    }
  }
}
