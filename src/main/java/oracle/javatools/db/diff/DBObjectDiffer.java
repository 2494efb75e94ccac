package oracle.javatools.db.diff;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.Properties;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 *
 * Differ for two DBObject implementations. The diff() method posits that
 * the two objects being compared are of the same type, and hence have
 * all the same methods and therefore the same viewable properties.
 * @see ColumnConstraintDiffer
 */
public class DBObjectDiffer implements Differ {
    /**
     * Default constructor.
     */
    public DBObjectDiffer() {
        super();
    }

    /**
     * Diffs two objects assuming no pre-existing <tt>DiffEngine</tt>
     * or <tt>ResultSet</tt>.
     * @param a Object a
     * @param b Object b
     * @return boolean
     */
    public boolean diff(Object a, Object b) {
        // Sets up a fresh engine and registers the default comparator, differs and list differs
        // before running the diff.
        ResultSet rs = new ResultSet(null, a, b, null, "MAP");
        DiffEngine de = new DiffEngine();
        DiffContext dc = new DiffContext(de, rs);
        DBObjectComparator comparator = new DBObjectComparator();
        de.registerComparator(comparator,
                              dbObjectClass != null ? dbObjectClass :
                              (dbObjectClass = DBObjectDiffer.loadClass("oracle.javatools.db.DBObject")));
        DBObjectDiffer dbObjectDiffer = new DBObjectDiffer();

        // All DBObject subclasses are diffed by a new DBObjectDiffer unless the engine has a more
        // specific one.
        de.registerDiffer(dbObjectDiffer, dbObjectClass != null ? dbObjectClass :
                          (dbObjectClass =
                           DBObjectDiffer.loadClass("oracle.javatools.db.DBObject")));
        ListDiffer listDiffer = new ListDiffer();
        de.registerListDiffer(listDiffer,
                              dbObjectClass != null ? dbObjectClass :
                              (dbObjectClass =
                               DBObjectDiffer.loadClass("oracle.javatools.db.DBObject")));
        OrderedListDiffer orderedListDiffer = new OrderedListDiffer();
        // Column lists get an ordered list differ, so a change in column position counts as a
        // difference here.
        de.registerListDiffer(orderedListDiffer,
                              columnClass != null ? columnClass :
                              (columnClass =
                               DBObjectDiffer.loadClass("oracle.javatools.db.Column")));
        return diff(a, b, rs, dc);
    }

    /**
     * Diffs two given objects and adds their differences to the given
     * result set.
     * @param a Object a
     * @param b Object b
     * @param rs ResultSet
     * @param dc DiffContext
     * @return boolean
     */
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc) {
        assert !(a == null && b == null);
        assert a == null || a instanceof DBObject;
        assert b == null || b instanceof DBObject;
        assert "MAP".equals(rs.getType());

        // Attributes are diffed before lists; both are always evaluated, because neither result
        // short-circuits the other.
        boolean attrsSame = diffAttributes((DBObject)a, (DBObject)b, rs, dc);
        boolean listsSame = diffLists(a, b, rs, dc);
        rs.
            setName(b == null ? ((DBObject)a).getName() : ((DBObject)b).getName());
        rs.setSame(attrsSame && listsSame);
        // Always returns true; the outcome is held in rs.isSame().
        return true;
    }

    /**
     * Diffs two given objects by the name values and adds the result to the given
     * result set.
     * @param a Object a
     * @param b Object b
     * @param rs ResultSet
     * @return boolean
     */
    protected boolean diffName(Object a, Object b, ResultSet rs) {
        boolean nameSame = false;
        String name = null;
        String aname = null;
        String bname = null;
        if (b != null) {
            bname = ((DBObject)b).getName();
            // A null name is taken as the empty string, so two unnamed objects compare as equal.
            if (bname == null)
                bname = "";
            name = bname;
            if (a != null) {
                //Are names the same?
                aname = ((DBObject)a).getName();
                if (aname == null)
                    aname = "";
                nameSame = aname.equals(bname);

            }
        } else {
            nameSame = false;
            aname = ((DBObject)a).getName();
            //If no target object exists, it means the object
            //was dropped.
            if (aname == null)
                aname = "";
            name = aname;

        }
        // Adds a child result for the name property under rs.
        new ResultSet(rs, nameSame, a, b, "name", aname, bname);
        rs.setName(name);
        return nameSame;
    }

    /**
     * Diff two objets' attributes.
     * @param a DBObject a
     * @param b DBObject b
     * @param r ResultSet
     * @param dc DiffContext
     * @return boolean indicating same-ness
     */
    @SuppressWarnings("unchecked")
    protected boolean diffAttributes(DBObject a, DBObject b, ResultSet r,
                                     DiffContext dc) {
        boolean result = true;
        boolean rename = false;
        Properties aProps = null;
        // b's properties are copied into a separate Properties object so that keys matched against
        // a can be removed; the keys left over are properties only b has.
        Properties bProps = b == null ? null : new Properties(b);
        List<String> mergedNames = new ArrayList<String>();
        if (a != null
        ) {
            aProps = new Properties(a);
            for (Iterator ia = aProps.keySet().iterator(); ia.hasNext(); ) {
                String propertyName = (String)ia.next();
                if (this.isIgnoredProperty(propertyName))
                    continue;

                Object aVal = aProps.get(propertyName);
                String aValString = aProps.getStringVal(propertyName);
                if (bProps != null && bProps.containsKey(propertyName)) {
                    Object bVal = bProps.get(propertyName);
                    String bValString = bProps.getStringVal(propertyName);
                    // A datatype usage is diffed through the engine into its own child MAP result
                    // instead of being compared by value.
                    if (aVal instanceof DataTypeUsage) {
                        ResultSet rdtu =
                            new ResultSet(r, aVal, bVal, propertyName, "MAP");
                        dc.getEngine().diff(aVal, bVal, rdtu, dc);
                        result &= rdtu.isSame();
                    } else if (ModelUtil.areEqual(aVal, bVal)) {
                        new ResultSet(r, true, a, b, propertyName, aValString, bValString);
                    } else {
                        new ResultSet(r, false, a, b, propertyName, aValString, bValString);
                        result = false;
                    }
                    // Removing the key means the second loop only sees properties that exist on b
                    // alone.
                    bProps.remove(propertyName);

                } else {
                    //A property present on a but not on b is reported
                    //with a null value for b.
                    new ResultSet(r, false, a, b, propertyName, aValString, null);
                    result = false;
                }
            }
        }
        if (bProps != null) {
            for (Iterator ib = bProps.keySet().iterator(); ib.hasNext(); ) {
                String propertyName = (String)ib.next();
                if (this.isIgnoredProperty(propertyName))
                    continue;
                Object bVal = bProps.get(propertyName);
                if (bVal instanceof DataTypeUsage) {
                    ResultSet rdtu =
                        new ResultSet(r, null, bVal, propertyName, "MAP");

                    // A datatype usage present only on b is still diffed against null so its
                    // attributes show up as new.
                    dc.getEngine().diff(null, bVal, rdtu, dc);
                } else { //New property not in old object
                    String bValString = bProps.getStringVal(propertyName);
                    new ResultSet(r, false, a, b, propertyName, null, bValString);

                }
                // Any property left on b means the two objects differ, whatever kind of property
                // it is.
                result = false;
            }
        }
        return result;
    }

    /**
     * Method to allow subclasses to override properties that should not be considered as a diff.
     * @param propertyName the property name
     * @return boolean whether the object property is ignored
     */
    protected boolean isIgnoredProperty(String propertyName) {
        return false;
    }

    /**
     * Diffs the list properties of two objects.
     * @param a Object a
     * @param b Object b
     * @param r ResultSet
     * @param dc DiffContext
     * @return boolean indicating same-ness
     */
    protected boolean diffLists(Object a, Object b, ResultSet r, DiffContext dc) {
        Properties aprops = new Properties(a);
        Properties bprops = new Properties(b);
        return diffLists(a, aprops, b, bprops, r, dc);

    }

    /**
     * Whether the object's class has a public field of the given name.
     */
    private boolean isDynamic(Object a, String propertyName) {
        boolean result = true;
        try {
            // getField finds public fields only; a NoSuchFieldException is taken to mean the field
            // is absent.
            a.getClass().getField(propertyName);
        } catch (NoSuchFieldException e) {
            result = false;
        }
        return result;
    }

    /**
     * This more generic diffLists() method allows callers to use a customized Properties implementation
     */
    protected boolean diffLists(Object a, Properties aprops, Object b,
                                Properties bprops, ResultSet r,
                                DiffContext dc) {
        boolean result = true;
        for (Iterator i =
             a != null ? aprops.childKeySet().iterator() :
             bprops.childKeySet().iterator(); i.hasNext(); ) {
            String listName = (String)i.next();
            ResultSet rl = new ResultSet(r, a, b, listName, "LIST");
            List aList = null;
            List bList = null;
            if (a != null) {
                // The list properties are read as Object arrays; an absent array is passed to the
                // engine as a null list.
                Object[] aarray = (Object[])aprops.get(listName);
                if (aarray != null)
                    aList = Arrays.asList(aarray);
            }
            if (b != null) {
                Object[] barray = (Object[])bprops.get(listName);
                if (barray != null)
                    bList = Arrays.asList(barray);
            }
            // The engine chooses the list differ for the list, so a Column list is diffed in
            // order.
            dc.getEngine().diff(aList, bList, rl, dc);
            result = result && rl.isSame();
        }
        return result;
    }

    private boolean isArrayReturned(Method m) {
        Class returnType = m.getReturnType();
        return returnType.isArray();
    }
    
    static Class loadClass(String className)
    {
      try
      {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }      
    
    private static Class dbObjectClass;
    private static Class columnClass;
}
