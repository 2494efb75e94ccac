package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * Differ designed to perform a diff on two DataTypeUsages,
 * comparing their datatype names and their attribute values.
 * Where an attribute value is missing, the default value of
 * the datatype attribute is used.
 */
public class DataTypeUsageDiffer implements Differ {
    /**
     * Default constructor.
     */
    public DataTypeUsageDiffer() {
        super();
    }

    /**
     * Diff two DataTypeUsages.
     * @param a DataTypeUsage a
     * @param b DataTypeUsage b
     * @param rs ResultSet
     * @param dc DiffContext
     * @return boolean, always true
     */
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc) {
        assert !(a == null && b == null);
        assert a == null || a instanceof DataTypeUsage;
        assert b == null || b instanceof DataTypeUsage;
        assert "MAP".equals(rs.getType());
        DataTypeUsage dtua = (DataTypeUsage)a;
        DataTypeUsage dtub = (DataTypeUsage)b;
        String ddla = null;
        String ddlb = null;
        try {
            if (dtua != null) {
                // The DDL text of each side becomes the displayed value of the result; on a
                // DBException the error is logged and the value is left unset.
                ddla = DataTypeHelper.getDataType(dtua).getDDL(dtua);
                rs.setAVal(ddla);
            }
            if (dtub != null) {
                ddlb = DataTypeHelper.getDataType(dtub).getDDL(dtub);
                rs.setBVal(ddlb);
            }
        } catch (DBException dbe) {
            DBUtil.logStackTrace(dbe);
        }
        DiffEngine engine = dc.getEngine();
        // The comparator that is looked up is not used.
        engine.getComparator(dataTypeUsageClass != null ?
                             dataTypeUsageClass :
                             (dataTypeUsageClass =
                              DataTypeUsageDiffer.loadClass("oracle.javatools.db.datatypes.DataTypeUsage")));
        boolean same = true;
        // Both diffs always run so that every child result is recorded.
        same &= diffDatatypeName(dtua, dtub, rs);
        same &= diffDatatypeAttr(dtua, dtub, rs);
        rs.setSame(same);
        //A different datatype marks every child result as different
        if (!same) {
            // When the datatype or any attribute differs, every child result, including ones that
            // matched, is marked different.
            Iterator i = rs.getAllObjectsMap().values().iterator();
            while (i.hasNext()) {
                ResultSet child = (ResultSet)i.next();

                child.setSame(false);
            }
            return true;
        }
        return true;
    }

    /**
     * Diff two given objects by the datatype name in this case.
     * @param a Object a
     * @param b Object b
     * @param rs ResultSet
     * @return boolean
     */
    protected boolean diffDatatypeName(DataTypeUsage a, DataTypeUsage b,
                                       ResultSet rs) {
        boolean nameSame = false;
        String name = null;
        String aname = getDataTypeName(a);
        String abasename = getDataTypeBaseName(a);
        String bname = getDataTypeName(b);
        String bbasename = getDataTypeBaseName(b);
        if (b !=
            null) {
            name = bname;
            if (a != null) {
                //Are names the same?
                nameSame = abasename.equals(bbasename);
            }
        } else {
            nameSame = false;
            name = aname;
        }
        new ResultSet(rs, nameSame, a, b, "Datatype", aname, bname);
        return nameSame;
    }

    /**
     * Gets the name of the datatype represented by this DataTypeUsage
     * @param dtu DataTypeUsage
     * @return String name
     */
    protected String getDataTypeName(DataTypeUsage dtu) {
        String name = null;
        try {
            if (dtu != null) {
                // Schema-owned types are qualified with the schema, as in SCOTT.MYTYPE; other
                // types use just the name.
                DBObject dbo = dtu.getDataTypeID().resolveID();
                if (dbo instanceof SchemaObject) {
                    name =
                            ((SchemaObject)dbo).getSchema().getName() + "." + dbo.getName();
                } else
                    name = dbo.getName();
            }
        } catch (DBException dbe) {
            DBUtil.logStackTrace(dbe);
        }
        return name;
    }

    /**
     * Return the base name of the datatype. By default this has
     * the same value as getDataTypeName().
     * @param dtu the DataTypeUsage
     * @return String the base name
     */
    protected String getDataTypeBaseName(DataTypeUsage dtu) {
        return getDataTypeName(dtu);
    }

    /**
     * Determine whether the datatype a synonym or global type.
     * @param dtu DataTypeUsage
     * @return boolean whether it's a synonym
     */
    protected boolean isSynonym(DataTypeUsage dtu) {
        return false;
    }

    private boolean diffDatatypeAttr(DataTypeUsage a, DataTypeUsage b,
                                     ResultSet r) {
        boolean result = true;
        DataType dta = null;
        DataType dtb = null;
        try {
            if (a != null) {
                DBObject dbo = a.getDataTypeID().resolveID();
                assert (dbo instanceof DataType);
                dta = (DataType)dbo;
            }
            if (b != null) {
                DBObject dbo = b.getDataTypeID().resolveID();
                assert (dbo instanceof DataType);
                dtb = (DataType)dbo;
            }
        } catch (DBException dbe) {
        }
        Map attra = null;
        Map attrb = b == null ? null : b.getAttributeValues();
        // A copy of b's attributes is made; names matched against a are removed from it, leaving
        // the names only b has.
        Map copyb = attrb == null ? null : new HashMap(attrb);
        List mergedNames = new ArrayList();
        if (a != null && a.getAttributeValues() != null
        ) {
            attra = a.getAttributeValues();


            for (Iterator ia = attra.keySet().iterator(); ia.hasNext(); ) {
                String attrName = (String)ia.next();
                Object aVal = getValueOrDefault(dta, a, attrName);
                Object bVal = null;
                String aValString =
                    DataTypeHelper.getStringAttributeValue(a, attrName);
                // An attribute that b's datatype does not declare counts as the same only when b
                // is a synonym.
                if (dtb == null || (!dtb.hasDataTypeAttribute(attrName) && aVal != null)) {
                    boolean same = isSynonym(b);
                    new ResultSet(r, same, a, b, attrName, aValString, null);
                    result &= same;
                    continue;
                }

                bVal = getValueOrDefault(dtb, b, attrName);
                String bValString =
                    DataTypeHelper.getStringAttributeValue(b, attrName);


                // A null value on b is accepted as the same when b is a synonym.
                if (ModelUtil.areEqual(aVal, bVal) || bVal == null &&
                    isSynonym(b)) {
                    new ResultSet(r, true, a, b, attrName, aValString, bValString);
                } else {
                    new ResultSet(r, false, a, b, attrName, aValString, bValString);
                    result = false;
                }
                copyb.remove(attrName);

            }
        }
        if (copyb != null) {
            for (Iterator ib = copyb.keySet().iterator(); ib.hasNext(); ) {
                String attrName = (String)ib.next();
                String bValString =
                    DataTypeHelper.getStringAttributeValue(b, attrName);
                Object bVal = getValueOrDefault(dtb, b, attrName);
                Object aVal = null;

                if (dta != null && dta.hasDataTypeAttribute(attrName)) {
                    aVal = getValueOrDefault(dta, a, attrName);
                    String aValString =
                        DataTypeHelper.getStringAttributeValue(a, attrName);

                    // A value present only on b matches when a's value, after defaulting, is equal
                    // or null, or when a is a synonym.
                    if (ModelUtil.areEqual(aVal, bVal) || aVal == null ||
                        isSynonym(a)) {
                        new ResultSet(r, true, a, b, attrName, aValString, bValString);
                    } else {
                        new ResultSet(r, false, a, b, attrName, aValString, bValString);
                        result = false;
                    }
                } else {

                    boolean same = isSynonym(a);
                    new ResultSet(r, same, a, b, attrName, null, bValString);
                    result &= same;
                }

            }
        }
        return result;
    }

    /**
     * Returns the value of the member or the data type default
     * if the member value is null.
     * @param dt Datatype whose attribute member is; defaults
     * @param dtu parent usage whose member is
     * @param aname the attribute name
     * @return Object the value of the default value
     */
    protected Object getValueOrDefault(DataType dt, DataTypeUsage dtu,
                                       String aname) {
        Object result = null;
        if (dtu != null) {
            result = dtu.getAttributeValue(aname);
            // A missing attribute value falls back to the attribute's declared default; this needs
            // a non-null dt whenever dtu is non-null.
            if (result == null && dt.hasDataTypeAttribute(aname)) {
                DataTypeAttribute dta = dt.getDataTypeAttribute(aname);
                result = dta.getDefaultValue();
            }
        }
        return result;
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
    
    private static Class dataTypeUsageClass;
}
