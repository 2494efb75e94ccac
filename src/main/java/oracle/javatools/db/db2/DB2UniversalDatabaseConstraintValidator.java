/*
 * Relaxes the foreign-key datatype check for DB2. A referencing column and its referenced column
 * count as incompatible only when their types differ and are not both numeric or both character
 * types. The superclass decides when incompatibleDataTypes is called, and isCharType supplies the
 * character test by name.
 */
package oracle.javatools.db.db2;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.util.ModelUtil;

public class DB2UniversalDatabaseConstraintValidator extends ConstraintValidator
{
    public DB2UniversalDatabaseConstraintValidator(DBObjectProvider prov) { super(prov); }

    protected boolean incompatibleDataTypes(
        DataType fkColDataType, DataType refColDataType)
    {
        // Different datatypes are incompatible by default
        boolean incompatible = ModelUtil.areDifferent(fkColDataType, refColDataType);
        if (incompatible)
        {
            // Numeric datatypes may reference each other
            if (  fkColDataType instanceof NumericDataType &&
                  refColDataType instanceof NumericDataType)
                return false;
            // Character datatypes may reference each other
            if (isCharType(fkColDataType) && isCharType(refColDataType))
                return false;
        }
        return incompatible;
    }
    
    private boolean isCharType(DataType dataType)
    {
      String dataTypeName = dataType.getName();
      // Names are compared exactly and case-sensitively, so VARCHAR against CHARACTER VARYING
      // counts as compatible, while GRAPHIC, CLOB or a lower-case name does not match; a null name
      // gives false.
      return "CHAR"             .equals(dataTypeName) || 
             "CHAR VARYING"     .equals(dataTypeName) ||
             "CHARACTER"        .equals(dataTypeName) || 
             "CHARACTER VARYING".equals(dataTypeName) ||
             "VARCHAR"          .equals(dataTypeName);
    }
}
