/*
 * Makes a synonym data type diff as its base type by overriding how the base name is found. Each
 * usage's type ID is resolved through DataTypeHelper and checked against the shared
 * DataTypeRegistry.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DataTypeUsage;

/**
 * Data type usage differ that takes a synonym type (such as INT for
 * INTEGER) to be the same as its base type.
 */
public class DataTypeUsageDifferIgnorSynonyms extends DataTypeUsageDiffer
{
  protected String getDataTypeBaseName( DataTypeUsage dtu )
  {
    DataType dt = getDataType( dtu );
    // For a synonym, the registry's base type supplies the name, so INT and INTEGER usages give
    // the same name.
    if ( dt != null && DataTypeRegistry.getInstance().isSynonymType( dt ) )
    {
      return DataTypeRegistry.getInstance().getBaseType( dt ).getName();
    }
    // Non-synonym and unresolvable types keep the superclass's naming.
    return super.getDataTypeBaseName( dtu );
  }

  protected boolean isSynonym( DataTypeUsage dtu )
  {
    DataType dt = getDataType( dtu );
    return dt != null && DataTypeRegistry.getInstance().isSynonymType( dt );
  }

  private DataType getDataType( DataTypeUsage dtu )
  {
    try
    {
      // A null usage skips resolution altogether.
      return dtu == null ? null : DataTypeHelper.getDataType( dtu );
    }
    catch ( DBException dbe )
    {
      // A failure to resolve is logged and treated as no type, so the diff carries on with the
      // superclass behaviour.
      DBUtil.logStackTrace( dbe );
      return null;
    }
  }
}
