package oracle.javatools.db;

import java.util.EventObject;

/**
 * Tells that a list attribute of an object changed: its columns (kind 1) or
 * the order of its children (kind 2).
 */
public class AttributeChangeEvent extends EventObject
{
  private int _kind;

  /**
   * The kind is stored as given. Nothing here limits it to 1 or 2.
   */
  public AttributeChangeEvent( DBObject source, int kind )
  {
    super( source );
    _kind = kind;
  }

  public int getKind()
  {
    return _kind;
  }
}
