/*
 * Validates tables by running the relation checks inherited from the superclass, then constraint,
 * column and index checks. Each index on the updated table is paired with an index of the original
 * table by ID, following temporary IDs back to the object they stand in for. A paired index is
 * validated through the provider as an update of its original, and an unpaired one as a new
 * object. The three-argument validateObject lets a caller recheck only the "INDEX" child type.
 */
package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Index;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 Structural validation routines applied valid tables.
 */
public class TableValidator extends RelationValidator {
    
    public TableValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        // Original may be null for a new table; validateIndexes then treats every index as
        // unpaired.
        validateTable((Table) original, (Table) updated);
    }
    
    protected void validateTable(Table original, Table updated) throws ValidationException {
        validateConstraints(original, updated);
        validateColumns(original, updated);
        validateIndexes(original, updated);
    }
    
    public void validateIndexes(Table original, Table updated) throws ValidationException {
        Index[] originalIndexes = original == null ? null :  original.getIndexes();
        
        Index[] indexes = updated.getIndexes();
        for (int i = 0; i < indexes.length; i++) {
            // We may be comparing proxies here that resolve to the same ID
            DBObjectID id = indexes[i].getID();
            // Temporary IDs can chain, so resolution repeats until a permanent ID or null is
            // reached; a resolution failure is logged and treated as no match, so the index is
            // validated as new.
            while (id != null && id instanceof TemporaryObjectID) {
                try {
                    DBObject originalObject = ((TemporaryObjectID)id).resolveOriginalID();
                    id = originalObject == null ? null :  originalObject.getID();
                } catch (Exception e) {
                    DBUtil.logStackTrace(e);
                    id = null;
                }
            }
            Index originalIndex = null;
            // Linear search; the first original index with an equal ID is used.
            if (id != null && originalIndexes != null) {
                for (int j = 0;j < originalIndexes.length; j++) {
                    if (ModelUtil.areEqual(id,  originalIndexes[j].getID())) {
                        originalIndex = originalIndexes[j];
                        break;
                    }
                }
            }
            // Without an original the index gets the single-object validation, so no
            // before-and-after rules are applied to it.
            if (originalIndex == null) {
                getProvider().validateObject(indexes[i]);
            } else {
                getProvider().validateObject(originalIndex,indexes[i]);
            }
        }
    }
    
    public void validateObject(DBObject original, DBObject updated, String childType) throws ValidationException {
        // Only index changes are handled here; other child types fall through to the relation
        // checks.
        if ("INDEX".equals(childType)) {
            validateIndexes((Table) original, (Table) updated);
        } else {
            super.validateObject(original, updated, childType);
        }
    }
}
