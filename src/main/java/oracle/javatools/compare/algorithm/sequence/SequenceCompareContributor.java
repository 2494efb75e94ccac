package oracle.javatools.compare.algorithm.sequence;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.javatools.compare.CompareContributor;

/**
 * A compare contributor made of a sequence of elements that can be tested
 * for equality against the elements of another contributor.
 */
public abstract class SequenceCompareContributor
  implements CompareContributor
{
  /**
   * Created only when the first listener is added.
   */
  private PropertyChangeSupport _propertyChangeSupport;

  public abstract int getLength();

  /**
   * The algorithm calls this only with indexes below each side's getLength().
   */
  public abstract boolean equal(int thisIndex, SequenceCompareContributor other, int otherIndex);

  public String getType()
  {
    return null;
  }

  public String getShortLabel()
  {
    return "";
  }

  public String getLongLabel()
  {
    return "";
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Lazy, so subclasses must expect null from getPropertyChangeSupport.
    if(_propertyChangeSupport == null)
      _propertyChangeSupport = new PropertyChangeSupport(this);
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Null until a listener has been added.
   */
  protected PropertyChangeSupport getPropertyChangeSupport()
  {
    return _propertyChangeSupport;
  }
}
