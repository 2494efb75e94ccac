package oracle.javatools.data;

import java.util.EventObject;

/**
 * Tells a StructureChangeListener of one or more changes.
 */
public class StructureChangeEvent
  extends EventObject
{
  private final ChangeInfo[] _details;

  public StructureChangeEvent(Structure source, ChangeInfo[] details)
  {
    super(source);
    // The array is kept as given, and getChangeDetails returns this same array.
    _details = details;
  }

  public ChangeInfo[] getChangeDetails()
  {
    return _details;
  }
}
