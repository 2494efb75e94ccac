package oracle.javatools.compare;

import java.awt.Component;

/**
 * A view that presents a compare model.
 */
public interface CompareView
{
  /**
   * Implementations may accept only a model subtype; WedgeCompareView casts to TextCompareModel.
   */
  public void setModel(CompareModel model);

  public CompareModel getModel();

  public Component getGUI();
}
