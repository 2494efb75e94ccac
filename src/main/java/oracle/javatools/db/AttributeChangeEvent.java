package oracle.javatools.db;

import java.util.EventObject;

/**
 * Tells that a list attribute of an object changed: its columns (COLUMNS) or
 * the order of its children (REORDER).
 */
public class AttributeChangeEvent extends EventObject
{
  public static final int COLUMNS = 1;
  public static final int REORDER = 2;

  private int _kind;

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
