package oracle.javatools.compare.view.wedge;

import oracle.javatools.compare.CompareDifference;

/**
 * Holds the state of a WedgeCompareView. This class does not have a
 * public constructor.
 */
public class WedgeCompareMemento
{
  /**
   * The array is kept exactly as given, with no copy, so later changes to it also change this
   * memento.
   */
  private CompareDifference[] _differences;
  
  /**
   * Package-private, so only classes in this package can create or fill a memento.
   */
  WedgeCompareMemento()
  {
  }

    
  void setDifferences(CompareDifference[] differences)
  {
    _differences = differences;
  }
    
  CompareDifference[] getDifferences()
  {
    return _differences;
  }
  
}
