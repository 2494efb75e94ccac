/*
 * Adds Oracle rules to column validation: a column may not be named ROWID, and a table may hold at
 * most one column whose type name starts with LONG. Each check runs the inherited check first.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.validators.ColumnValidator;

public class OracleColumnValidator extends ColumnValidator {
    
    public OracleColumnValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    protected void validateName(DBObject obj) throws InvalidNameException {
        super.validateName(obj);
        
        String name = obj.getName();
        // The match is exact and case-sensitive, so only the exact name ROWID is rejected.
        if (name.equals("ROWID")) {
            throw new InvalidNameException(obj,DBArb.format(51, name, DBArb.getString(5)));
        }
    }
    
    protected void validateColumnDefinition(Column column) throws ValidationException {
        super.validateColumnDefinition(column);

        // make sure we only have 1 LONG/LONG RAW column
        DataType dataType = null;
        // If the type lookup fails, dataType stays null and the LONG check is skipped.
        try {
            dataType = DataTypeHelper.getDataType(column.getDataTypeUsage());
        } catch (DBException dbe) { }
        if (dataType != null && dataType.getName().startsWith("LONG")) {
            Column[] columns = column.getRelation().getColumns();
            for (int i=0; i<columns.length; i++) {
                DataType dt = null;
                try {
                    dt = DataTypeHelper.getDataType(columns[i].getDataTypeUsage());
                } catch (DBException dbe) { }
                // Comparing names skips the column itself. For example, validating column A of
                // type LONG in a table that also has B of type LONG RAW throws, and the message
                // names B.
                if (dt != null && dt.getName().startsWith("LONG") && !column.getName().equals(columns[i].getName())) {
                    throw new ValidationException(column, DBArb.format(143, columns[i].getName()));
                }
            }
        }
    }
    
}
