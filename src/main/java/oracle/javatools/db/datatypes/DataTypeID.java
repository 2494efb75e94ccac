package oracle.javatools.db.datatypes;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;

/**
 * The ID the DataTypeRegistry gives each data type it holds. It resolves to
 * that data type.
 */
public class DataTypeID extends AbstractDBObjectID
{
  private final DataType m_type;

  /**
   * Only this package creates these IDs. The type and its ID reference each other.
   */
  DataTypeID( DataType type )
  {
    m_type = type;
    setType( type.getType() );
  }

  public DBObject resolveID()
  {
    return m_type;
  }

  public boolean equals( DBObjectID id, boolean lookInRepository )
  {
    // Equal only for the same type instance; lookInRepository plays no part. A synonym with its
    // own ID is never equal to its base's ID.
    return id instanceof DataTypeID && ( (DataTypeID)id ).m_type == m_type;
  }

  public String toString()
  {
    return getType() + "(" + m_type.getName() + ")";
  }
}
