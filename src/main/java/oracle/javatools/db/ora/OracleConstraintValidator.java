/*
 * Adds Oracle checks to constraint validation: a unique constraint may not share its name with an
 * index, and some column types cannot take part in a constraint. The name check runs after the
 * inherited one, while the type check overrides its parent with this class's own list.
 */
package oracle.javatools.db.ora;

import java.util.Arrays;
import java.util.HashSet;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.validators.ConstraintValidator;

public class OracleConstraintValidator extends ConstraintValidator {
    
    public OracleConstraintValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    protected void validateNameInUse(DBObject object) throws NameInUseException {
        super.validateNameInUse(object);
        if (object instanceof UniqueConstraint) {
            // The parent is cast to Table, so a unique constraint is expected to belong to a
            // table.
            Table parent = (Table)object.getParent();
            Index[] indexes = parent.getIndexes();
            for (int i=0; i<indexes.length; i++) {
                if (object.getName().equals(indexes[i].getName())) {
                    throw new NameInUseException(object.getName(), parent.getName(), parent.getType());
                }
            }
            // After the table's own indexes, the provider also checks the name against INDEX names
            // across the schema.
            getProvider().validateUniqueName("INDEX", parent.getSchema(), object.getName());
        }
    }
    
    protected boolean isValidConstraintDatatype(String dataTypeName, DataTypeUsage dataTypeUsage) {
        boolean isValidType = !INVALID_CONSTRAINT_DATATYPES.contains(dataTypeName);
        // A TIMESTAMP is rejected only when its time_zone attribute equals exactly TIME ZONE. When
        // no usage is given, only the name list decides.
        if (dataTypeUsage != null && dataTypeName.equals("TIMESTAMP")) {
            String timeZoneValue = (String) dataTypeUsage.getAttributeValue("time_zone");
            if (timeZoneValue != null && timeZoneValue.equals("TIME ZONE"))
                isValidType = false;
        }
        return isValidType;
    }
    
    /**
     * Type names are matched exactly.
     */
    private static final HashSet INVALID_CONSTRAINT_DATATYPES = new HashSet(Arrays.asList(new String [] {
        "BFILE",       // not supported
        "BLOB",        // not supported
        "CLOB",        // not supported
        "LONG",        // not supported
        "LONG RAW",    // not supported
        "NCLOB",       // not supported
        "LOB",         // not supported
        "VARRAY",      // not supported
        "NESTED TABLE", // not supported
        "OBJECT",      // not supported
        "REF",         // not supported
    }));
}
