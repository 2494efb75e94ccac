package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;

/**
 * A use in SQL of a database object, known by its ID.
 */
public interface DBObjectUsage extends SQLFragment
{
  /**
   * The shown implementations resolve this ID each time they build their text.
   */
  public DBObjectID getObjectID();

  public void setObjectID( DBObjectID id );

  public DBObjectProvider getProvider();

  public void setProvider( DBObjectProvider provider );
}
