package oracle.javatools.db.sybase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.validators.ConstraintValidator;

public class AdaptiveServerEnterpriseDatabaseConstraintValidator extends ConstraintValidator {

    /**
     * Built lazily on first use; the null check and build are not synchronised.
     */
    private static List _compatibleTypesLists;

    public AdaptiveServerEnterpriseDatabaseConstraintValidator(DBObjectProvider prov) {
        super(prov);
    }

    /**
     * Returns true if the given types are incompatible for a foreign key reference;
     * types the base validator rejects are still compatible if they are listed in the same compatibility list.
     * @param fkColDataType Type of the key column
     * @param refColDataType Type of the referenced key column
     * @return true if the given data types are incompatible, false otherwise
     */
    protected boolean incompatibleDataTypes(DataType fkColDataType, DataType refColDataType) {
        // Synonym types are replaced by their base types before comparing, so a synonym counts the
        // same as the type it stands for.
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        if (dtr.isSynonymType(fkColDataType)) {
            fkColDataType = dtr.getBaseType(fkColDataType);
        }
        if (dtr.isSynonymType(refColDataType)) {
            refColDataType = dtr.getBaseType(refColDataType);
        }
        
        boolean incompatible = super.incompatibleDataTypes(fkColDataType, refColDataType);
        if (incompatible) {
            if (_compatibleTypesLists == null) {
                initialiseCompatibleTypes();
            }

            // A pair is compatible when both type names appear in one list; a name in chars and
            // another in unichars stays incompatible.
            Iterator it = _compatibleTypesLists.iterator();
            while (it.hasNext()) {
                List compatibleTypes = (List)it.next();
                if (compatibleTypes != null) {
                    if (compatibleTypes.contains(fkColDataType.getName()) && 
                        compatibleTypes.contains(refColDataType.getName())) {
                        incompatible = false;
                    }
                }
            }
            return incompatible;
        } else {
            return incompatible;
        }
    }

    private static void initialiseCompatibleTypes() {
        _compatibleTypesLists = new ArrayList();

        // Types within one list are treated as compatible with each other
        String[] chars = new String[] { "CHAR", "NCHAR", "VARCHAR", "NVARCHAR" };
        String[] unichars = new String[] { "UNICHAR", "UNIVARCHAR" };

        //Add each conversion list in turn
        _compatibleTypesLists.add(new ArrayList(Arrays.asList(chars)));
        _compatibleTypesLists.add(new ArrayList(Arrays.asList(unichars)));
    }

}
