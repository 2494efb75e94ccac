package oracle.javatools.data;

import java.util.EventListener;

/**
 * Told of changes to the values of a Structure or its descendants.
 */
public interface StructureChangeListener
  extends EventListener
{
  /**
   * Called with one event that can carry several change details.
   */
  public void structureValuesChanged(StructureChangeEvent event);
}
