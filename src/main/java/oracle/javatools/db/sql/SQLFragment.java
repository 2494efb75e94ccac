package oracle.javatools.db.sql;

import oracle.javatools.db.DBObject;

/**
 * A piece of SQL in the query model.
 */
public interface SQLFragment extends DBObject
{
  public String getSQLText();

  /**
   * Links the fragment to its owner; the owners shown here call it when they take a fragment.
   */
  public void setParent( DBObject parent );
}
