package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.TemporaryObjectID;

/**
 * Comparator for DBObjects. Compares based on the original IDs of
 * the objects, falling back to their names.
 */
public class DBObjectComparator implements Comparator {
    /**
     * Default constructor.
     */
    public DBObjectComparator() {
        super();
    }

    /**
     * Compares two DBObjects by their original IDs. Other objects are
     * compared by their string forms and are never reported as equal.
     * @param o1 a DBObject
     * @param o2 a DBObject
     * @return int indicating relative sort
     */
    public int compare(Object o1, Object o2) {
        // Stays 0, meaning equal, when the resolved IDs are equal, including when both are null.
        int comparisson = 0;
        //Objects must be DBObjects for any comparisson to occur;
        if (o1 != null && o1 instanceof DBObject && o2 != null &&
            o2 instanceof DBObject) {
            DBObject a = (DBObject)o1;
            DBObject b = (DBObject)o2;
            Object aid = getOriginalID(a);
            Object bid = getOriginalID(b);
            if (aid == null ? bid != null : !aid.equals(bid)) {
                // Differing IDs are ordered by their string forms, with a null ID taken as the
                // empty string.
                String sAid = aid == null ? "" : aid.toString();
                String sBid = bid == null ? "" : bid.toString();
                comparisson = sAid.compareTo(sBid);
            }
        } else {
            String s1 = o1 == null ? "" : o1.toString();
            String s2 = o2 == null ? "" : o2.toString();
            comparisson = s1.compareTo(s2);
            // The non-DBObject branch never returns 0, so two such objects never match, even when
            // their strings are equal.
            if (comparisson == 0)
                comparisson = -1; //Two different objects are never equal.
        }
        return comparisson;
    }

    /**
     * Equality cannot be calculated using a comparator. If called to do this,
     * the comparator will return false and log a message.
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o) {
        DBUtil.getLog().trace("DBObjectComparator does not implement equals");
        // Logs the call stack so callers that use the comparator for equality can be traced.
        DBUtil.logStackTrace();
        return false;
    }

    private Object getOriginalID(DBObject dbo) {
        Object id = dbo.getID();
        // Follows a chain of temporary IDs until a non-temporary ID is reached; failed resolution
        // ends the chain with null.
        while (id != null && id instanceof TemporaryObjectID) {
            DBObject original = null;
            try {
                original = ((TemporaryObjectID)id).resolveOriginalID();
                id = original == null ? null : original.getID();
            } catch (Exception e) {
                DBUtil.logStackTrace(e);
                id = null;
            }
        }
        // With no usable ID the name is used instead, so objects without IDs are matched by name.
        if (id == null)
            id = dbo.getName();
        return id;
    }
}
