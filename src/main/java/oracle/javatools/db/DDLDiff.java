package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.diff.ColumnConstraintDiffer;
import oracle.javatools.db.diff.DBObjectComparator;
import oracle.javatools.db.diff.DBObjectDiffer;
import oracle.javatools.db.diff.DataTypeUsageDiffer;
import oracle.javatools.db.diff.DeclarativeSQLQueryDiffer;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.FKConstraintDiffer;
import oracle.javatools.db.diff.IndexDiffer;
import oracle.javatools.db.diff.IndexObjectDiffer;
import oracle.javatools.db.diff.ListDiffer;
import oracle.javatools.db.diff.OrderedListDiffer;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.diff.SQLFragmentComparator;
import oracle.javatools.db.diff.SQLFragmentDiffer;
import oracle.javatools.db.diff.SourceObjectDiffer;
import oracle.javatools.db.diff.SpecPlSqlDiffer;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.marshal.xml.PropertyInfo;
import oracle.javatools.marshal.xml.PropertyIterator;

/**
   Compares two SchemaObjects and calls DBObjectChange.fireObjectUpdated (B, addedList, removedList, changedMap)
   <br>
   This class extends oracle.javatools.db.diff.DiffContext, but it would be
   difficult to use it as a generic DiffContext.
   <p>
   Example:
   <pre>
   <code>
   DirectDBCapture ddbc = new DirectDBCapture(conn);
   Table oldTable = ddbc.captureTable((Database)null, "TEST");
   Table newTable = ddbc.captureTable((Database)null, "TEST");

   // Rename table
   newTable.setName("NEW_TEST");

   Listener listen = new Listener();
   DBObjectChange.addObjectUpdatedListener(listen);

   new DDLDiff(oldTable, newTable, DDLDiff.BASIC_RECONCILE_DO_IT).fireObjectUpdated();

   // Listen should be told of all changes made
   listen.verify("TEST", "NEW_TEST", null, null,
       new String[][] {{"name", "TEST", "NEW_TEST"}}
   );</code>
   </pre>
*/
public class DDLDiff extends DiffContext {

    /**
     * Only this reconcile type applies the diff to b and collects events. With any other value the
     * diff is built but no events are recorded, and fireObjectUpdated fires nothing.
     */
    public final static int BASIC_RECONCILE_DO_IT = 12;
    public final static String REFERENCEDCOLUMN = "ReferencedColumn";
    // map ReferencedConstraintName to DeclarativeSQLQuery[referenceID]
    private static HashMap nameMap = new HashMap ();

    public final static String REFERENCED_SCHEMA = "ReferencedSchema";
    public final static String REFERENCED_RELATION = "ReferencedRelation";
    public final static String REFERENCED_CONSTRAINT =
	    "ReferencedConstraintName";
    public final static String COLUMNS = "columns";

    static { 
        nameMap.put(REFERENCED_CONSTRAINT, "referenceID");
    }       

    private int m_reconcile_type;
    // current index, when updating index columns and expressions
    private Index m_curIndex;
    private ArrayList m_events;
    private EventLists m_curEvents;
    private boolean m_diagnosticPrint;

    private void init() {
        m_reconcile_type = 0;
        m_events = new ArrayList();
        m_diagnosticPrint = false;
    }

    public DDLDiff(SchemaObject a, SchemaObject b, int reconcile_type) {
        init();
        DiffEngine de;
        IndexDiffer indexDiffer;
        IndexObjectDiffer indexObjectDiffer;
        DBObjectDiffer dbObjectDiffer;
        DataTypeUsageDiffer dataTypeUsageDiffer;
        ColumnConstraintDiffer columnConstraintDiffer;
        FKConstraintDiffer fkConstraintDiffer;
        DeclarativeSQLQueryDiffer declarativeQueryDiffer;
        SQLFragmentDiffer sqlFragmentDiffer;
        SourceObjectDiffer sourceObjectDiffer;
        SpecPlSqlDiffer specPlSqlDiffer;
        ListDiffer listDiffer;
        OrderedListDiffer orderedListDiffer;
        SQLFragmentComparator sqlFragmentComparator;
        DBObjectComparator dbObjectComparator;
        m_reconcile_type = reconcile_type;

        // Create a Diff Engine to register the Differs and Comparators
        de = new DiffEngine();

        // Register the Differs with the Diff Engine

            // Register the Differ for indexes with the Diff Engine.
            indexDiffer = new IndexDiffer();
            // Each Class is looked up once and cached in a static field; later constructions reuse
            // it.
            de.registerDiffer(indexDiffer, classIndex != null ? classIndex : (classIndex = classForName("oracle.javatools.db.Index")));

            // Register the Differ for index objects with the Diff Engine.
            indexObjectDiffer = new IndexObjectDiffer();
            de.registerDiffer(indexObjectDiffer, classIndexObject != null ? classIndexObject : (classIndexObject = classForName("oracle.javatools.db.sql.IndexObject")));

            // Register the basic Differ with the Diff Engine. This is a backup Differ for non-containers.
            dbObjectDiffer = new DBObjectDiffer();
            de.registerDiffer(dbObjectDiffer, classDBObject != null ? classDBObject : (classDBObject = classForName("oracle.javatools.db.DBObject")));

            // Register the Differ for data type usage with the Diff Engine.
            dataTypeUsageDiffer = new DataTypeUsageDiffer();
            de.registerDiffer(dataTypeUsageDiffer, classDataTypeUsage != null ? classDataTypeUsage : (classDataTypeUsage = classForName("oracle.javatools.db.datatypes.DataTypeUsage")));

            // Register the Differ for column constraints with the Diff Engine.
            columnConstraintDiffer = new ColumnConstraintDiffer();
            de.registerDiffer(columnConstraintDiffer, classColumnConstraint != null ? classColumnConstraint : (classColumnConstraint = classForName("oracle.javatools.db.ColumnConstraint")));

            // Register the Differ for foreign key constraints with the Diff Engine.
            fkConstraintDiffer = new FKConstraintDiffer();
            de.registerDiffer(fkConstraintDiffer, classFKConstraint != null ? classFKConstraint : (classFKConstraint = classForName("oracle.javatools.db.FKConstraint")));

            // Register the Differ for declarative SQLQuerys with the Diff Engine.
            declarativeQueryDiffer = new DeclarativeSQLQueryDiffer();
            de.registerDiffer(declarativeQueryDiffer, classDeclarativeSQLQuery != null ? classDeclarativeSQLQuery : (classDeclarativeSQLQuery = classForName("oracle.javatools.db.sql.DeclarativeSQLQuery")));

            // Register the Differ for SQL fragments with the Diff Engine.
            sqlFragmentDiffer = new SQLFragmentDiffer();
            de.registerDiffer(sqlFragmentDiffer, classSQLFragment != null ? classSQLFragment : (classSQLFragment = classForName("oracle.javatools.db.sql.SQLFragment")));

            // Register the Differ for source objects with the Diff Engine.
            sourceObjectDiffer = new SourceObjectDiffer();
            de.registerDiffer(sourceObjectDiffer, classSourceObject != null ? classSourceObject : (classSourceObject = classForName("oracle.javatools.db.SourceObject")));

            // Register the Differ for objects containing PL/SQL specifications with the Diff Engine.
            specPlSqlDiffer = new SpecPlSqlDiffer();
            de.registerDiffer(specPlSqlDiffer, classSpecPlSql != null ? classSpecPlSql : (classSpecPlSql = classForName("oracle.javatools.db.SpecPlSql")));

        // Register the ListDiffer and OrderedListDiffer with the Diff Engine.
        // These are backup Differs for lists of non-containers, and lists that aren't ordered.

            // Register the basic but backup ListDiffer or Object lists with the Diff Engine.
            listDiffer = new ListDiffer();
            // Object is the fallback for any list element type without its own list differ. Column
            // and IndexObject lists use ordered differs so position changes count.
            de.registerListDiffer(listDiffer, classObject != null ? classObject : (classObject = classForName("java.lang.Object")));

            // Register the OrderedListDiffer for column lists with the Diff Engine.
            orderedListDiffer = new OrderedListDiffer();
            de.registerListDiffer(orderedListDiffer, classColumn != null ? classColumn : (classColumn = classForName("oracle.javatools.db.Column")));

            // Register the OrderedListDiffer for IndexObject lists with the Diff Engine.
            orderedListDiffer = new OrderedListDiffer();
            de.registerListDiffer(orderedListDiffer, classIndexObject != null ? classIndexObject : (classIndexObject = classForName("oracle.javatools.db.sql.IndexObject")));

        // Register the Comparators with the Diff Engine

            // Register the SQLFragmentComparator for SQL fragments with the Diff Engine.
            sqlFragmentComparator = new SQLFragmentComparator();
            de.registerComparator(sqlFragmentComparator, classSQLFragment != null ? classSQLFragment : (classSQLFragment = classForName("oracle.javatools.db.sql.SQLFragment")));

            // Register the DBObjectComparator for DBObject types with the Diff Engine.
            dbObjectComparator = new DBObjectComparator();
            de.registerComparator(dbObjectComparator, classDBObject != null ? classDBObject : (classDBObject = classForName("oracle.javatools.db.DBObject")));

        // Provide the selected engine to the context.
        setEngine(de);

        // Initialize the result set.
        // Create a dummy root. This will contain the maps of all the new changes. (Needed for "getResult().getAllObjectsList()").
        ResultSet rl = new ResultSet(null, null, null, -1, -1, "SchemaObjects", "LIST");

        // Create and add a set to the result list for the schema objects in question.
        ResultSet rs = new ResultSet(rl, a, b, null, "MAP");

        // Set the root of the new set dynamically constructed by the differ.
        setResult(rl);

        // Call the diff engine, which will dynamically construct the new change list.
        de.diff(a, b, rs, this);

        switch (reconcile_type) {
            case BASIC_RECONCILE_DO_IT:
                // Normally not helpful
                if (m_diagnosticPrint) getResult().print();

                // update assumes the root is the LIST built above, with a MAP for each schema
                // object under it.
                assert "LIST".equals(getResult().getType());
                // Should be one ResultSet per schema object
                for ( Iterator i = getResult().getAllObjectsList().iterator(); i.hasNext(); ) {
                    ResultSet r = (ResultSet)i.next();
                    update(r);
                }
                break;
        }
    }

    /* This method requires the results list to be created and reports the
     * changes in it via the DBObjectChange.fireObjectUpdated method.
     */
    public final void fireObjectUpdated() {
        for (int i = 0 ; i < m_events.size(); ++i) {
            EventLists eventLists = (EventLists)(m_events.get(i));
            // Entries without a b object, which come from a schema-object map whose b side is
            // null, are skipped and fire no update.
            if (null != eventLists.getCurB())
                DBObjectChange.fireObjectUpdated(eventLists.getCurB(),
                                 eventLists.getAddedList(),
                                 eventLists.getRemovedList(),
                                 eventLists.getChangedMap());
        }
    }

    /* Gets the Referenced* name to use
     * to update the DeclarativeQuery, e.g.
     * [DeclarativeSQLQuery[ReferencedConstraintName] -> [DeclarativeSQLQuery[referenceID]
     */
    private String mapName(String name) {
        // A name without a mapping is returned unchanged. For example, "ReferencedConstraintName"
        // becomes "referenceID", and "name" stays "name".
        String result = name;

        if (nameMap.containsKey(name)) {
            result = (String)nameMap.get(name);
        }
        return result;
    }

    /**
        Tries to bring a and b into synch (b should have a's values)
        (should only be called on DDLDiff ResultSet tree built via DDLDiff)

        Collects the addedList, removedList and changedMap later passed to
        DBObjectChange.fireObjectUpdated
    */
    private void update(ResultSet rs) {
        DBObject a;
        DBObject b;
        ResultSet r;
        boolean isIndexMap;

        if (rs.isSame()) return;

        // Type tests here and at the LIST branch compare references, not contents, so they match
        // only when getType returns the same interned "MAP" or "LIST" literal.
        if ("MAP" == rs.getType()) {

            EventLists saveEventLists = null;
            a = (DBObject)rs.a();
            b = (DBObject)rs.b();
            isIndexMap = a instanceof Index || b instanceof Index;
            // make sure we have our index objects during index column and
            // expression diff
            if ( isIndexMap ) {
                // Index objects reached through a Relation's lists are added to or dropped from
                // this index. It is cleared when the map is finished, so it is valid only inside
                // an index subtree.
                m_curIndex = (Index)b;
            }

            // get schema object
            SchemaObject soa = null;
            SchemaObject sob = null;
            if (null != a && a instanceof SchemaObject)
                soa = (SchemaObject)a;
            if (null != b && b instanceof SchemaObject)
                sob = (SchemaObject)b;
            // don't create an event lists until we have a SchemaObject
            if ((soa != null) || (sob != null)) {
                // Nested maps below a schema object keep adding to the enclosing EventLists. A new
                // EventLists is opened only when this map itself holds a SchemaObject. The
                // previous one is saved so it can be restored once this subtree is done.
                saveEventLists = m_curEvents;
                m_curEvents = new EventLists(soa, sob);
                m_events.add(m_curEvents);
            }

            rs.getBonlyMap();
            rs.getAonlyMap();
            Map modified = rs.getModifiedObjectMap();
            // Need to collect property changes instead of setting immediately, to avoid name clash.
            // (e.g. Column name "A" renamed to "B" but Column "B" hasn't yet been renamed.)
            // Keep local copy of object properties so correct and can make sequence of updates.
            Properties aProps = null;
            // Snapshots of each object's properties. Values are read and written here and applied
            // to b only by setPropertiesNow.
            if (null != a) aProps = new Properties(a);
            Properties bProps = null;
            if (null != b) bProps = new Properties(b);
            ArrayList propertiesChanged = new ArrayList();

            // Fix list order also fixing Column check contraints ...
            if (a instanceof Table) {
                ResultSet rsCols;
                // Table columns are brought into line first, reordering included, and skipped in
                // the loop below. Constraint and index lists that name columns then find them in
                // their final order.
                rsCols = (ResultSet)rs.getAllObjectsMap().get(COLUMNS);
                updateList(rs, rsCols);
            }

            for (Iterator i = modified.keySet().iterator(); i.hasNext(); ) {
                r = (ResultSet)modified.get(i.next());
                String propertyName = r.getName();
                // Skip columns on Table, order already handled ...
                if (a instanceof Table && COLUMNS.equals(propertyName))
                    continue;
                // m_curEvents must already be set by this map or an enclosing schema-object map,
                // or this line throws NullPointerException. All three instanceof tests are
                // evaluated because the operator is the non-short-circuit |, which has no effect
                // on the result.
                if ( ((m_curEvents.getCurA() instanceof Table) | /*m_curEvents is fixed for cur object since*/
                    (m_curEvents.getCurA() instanceof View) | /*the schema object conditions control*/
                    (m_curEvents.getCurA() instanceof Index)) &&   /*entry to update*/
                    ("LIST" == r.getType()) ) {
                    // A bit of a mess. Why is the constraint arm ever called.
                    if (!r.isSame() && (a instanceof ColumnConstraint) && COLUMNS.equals(propertyName)) {
                        updateColumnConstraint((ColumnConstraint)a, (ColumnConstraint)b);
                    } else {
                        // don't process our own columns again !!!!
                        if (!REFERENCEDCOLUMN.equals(propertyName)) {
                            updateList(rs, r);
                        }
                    }
                } else {
                    updateProperty(propertyName, a, b, aProps, bProps, propertiesChanged, r);
                }
            }
            // Renames are applied only after every property has been examined. Column "A" can then
            // become "B" even while another column "B" has not yet been renamed, and the local
            // Properties copies see the whole sequence of values.
            setPropertiesNow(b, bProps, propertiesChanged);

            if (null != saveEventLists) m_curEvents = saveEventLists;
            if ( isIndexMap ) {
                m_curIndex = null;
            }
            return;
        }

        if ("LIST" == rs.getType()) {

            List all = rs.getAllObjectsList();
            // The first entry fixes the element class. It requires at least one entry, and one
            // that has a or b set. The class is taken from a when present, otherwise from b.
            ResultSet rs1 = (ResultSet)all.get(0);
            // memorise subtype
            Class listClass = null;;
            if (null != rs1.a()) {
                listClass = rs1.a().getClass();
            } else {
                listClass = rs1.b().getClass();
            }

            List added = rs.getAonlyList();
            List deleted = rs.getBonlyList();
            List modified = rs.getModifiedObjectList();

            // Deletions run before additions, so each added element's position from A, given by
            // getIndexOfA, is applied to a list that no longer holds the dropped elements.
            for (int i = 0; i < deleted.size(); ++i ) {
                r = (ResultSet)deleted.get(i);
                DBObject dropIt = (DBObject)r.b();
                if ((m_curEvents.getCurB()instanceof Relation)) {
                    dropColOrConOrIndex((Relation)m_curEvents.getCurB(), dropIt);
                } else if ((m_curEvents.getCurB()instanceof Index)) {
                    dropColExpr((Index)m_curEvents.getCurB(), dropIt);
                } else {
                    throw new IllegalStateException ("Unrecognised object type");
                }
            }

            for (int i = 0; i < added.size(); ++i ) {
                r =(ResultSet)added.get(i);
                // added.get(i) is a temp object from the DDL Source
                // we want to copy instead a temporary unattached DBObject  (e.g. Column c)
                int posn = r.getIndexOfA();
                DBObject bColOrCon = (DBObject)r.a();
                // Add a Column, Constraint or Index to table list given list contains B
                // (i.e. some Column, Constraint or Index) and the Object to copy
                if ((m_curEvents.getCurB() instanceof Relation)) {
                    addColOrConOrIndex((Relation)m_curEvents.getCurB(), bColOrCon, posn);
                } else if ((m_curEvents.getCurB() instanceof Index)) {
                    addIndexObject((Index)m_curEvents.getCurB(), bColOrCon, posn);
                } else {
                    throw new IllegalStateException ("Unrecognised object type");
                }
            }

            for (Iterator i = modified.iterator(); i.hasNext(); ) {
                r = (ResultSet)i.next();
                update(r);
            }
            return;
        }

        assert false;
    }

    private void updateProperty
    (String propertyName, DBObject a, DBObject b, Properties aProps, Properties bProps, 
    ArrayList propertiesChanged, ResultSet r) {
        Object aVal;
        Object bVal;
        String mappedName = mapName(propertyName);
        aVal = null;
        bVal = null;
        // Normally one or other DBObject NULL
        // This adds to the result change Map
        // aVal lets you get at the object before the property rename
        aVal = (a != null) ? aProps.get(mappedName) : null;
        bVal = (b != null) ? bProps.get(mappedName) : null;
        // add to changedMap
        if (a != null || b != null) {
            // The old value is b's and the new value is a's, because b is being brought into line
            // with a. Example: a named "NEW_TEST" and b named "TEST" gives old "TEST" and new
            // "NEW_TEST".
            propertiesChanged.add(new PropertyChangeEvent(a, mappedName, bVal, aVal));
        }
    }

    private void updateList(ResultSet parent, ResultSet r) {
        // A reordered child list is replaced wholesale by copies of a's elements. Otherwise
        // elements are added, dropped and updated one by one.
        if (r.isChildListReorder()) copyList((DBObject)parent.a(), (DBObject)parent.b(), r);
        else update(r);
    }

    private void updateColumnConstraint(ColumnConstraint a, ColumnConstraint b) {
        if (!a.equals(b)) {
            Relation bRel = b.getRelation();
            Column aCols[] = a.getColumns();
            Column bCols[] = new Column[aCols.length];
            for (int i = 0; i < aCols.length; ++i) {
                Column aCol = aCols[i];
                // Columns are looked up by name in b's relation so the constraint points at b's
                // own Column objects, not a's. A name missing from b leaves a null in that slot.
                bCols[i] = bRel.getColumn(aCol.getName());
            }
            b.setColumns(bCols);
            // update needed ...
            ArrayList attributeChangeEvents = new ArrayList();
            // No old value for AttributeChangeEvent ??????
            // the object - DDLDiff can track the properties to make a valid event
            attributeChangeEvents.add(
                new AttributeChangeEvent(b, 1)
                );
        }
    }

    private void fireChildListReordered(DBObject a) {
        ArrayList attributeChangeEvents = new ArrayList();
        if (a instanceof Relation) {
            attributeChangeEvents.add(
                new AttributeChangeEvent(m_curEvents.getCurB(), 2)
            );
        } else if (a instanceof ColumnConstraint) {
            attributeChangeEvents.add(
                new AttributeChangeEvent(m_curEvents.getCurB(), 1)
            );
        }
    }

    private void copyList(DBObject a, DBObject b, ResultSet r) {
        String listName = r.getName();
        PropertyInfo aInfo = getPropertyInfo(a, listName);
        PropertyInfo bInfo = getPropertyInfo(b, listName);
        try {
            DBObject aarray[] = (DBObject[])aInfo.getPropertyValue(a);
            // The copy uses the runtime class of the first element for every element. That class
            // needs a public no-argument constructor. An empty array fails here and ends in the
            // IllegalStateException below.
            Class subClass = aarray[0].getClass();
            DBObject barray[] = (DBObject[])Array.newInstance(subClass, aarray.length);
            for (int i = 0; i < aarray.length; ++i) {
                barray[i] = (DBObject)subClass.getConstructor(null)
                        .newInstance(null);
                aarray[i].copyTo(barray[i]);
                // The copy keeps the source ID so that listeners and later diffs see the same
                // object identity, not a new one.
                barray[i].setID(aarray[i].getID());
            }
            bInfo.setPropertyValue(b, (Object)barray);

            // Deleted list
            List deleted = new ArrayList();
            for (Iterator iDeleted = r.getBonlyList().iterator();
                    iDeleted.hasNext();) {
                ResultSet rd = (ResultSet)iDeleted.next();
                // Special case this column drop
                if (m_curEvents.getCurB() instanceof Table && b instanceof Index) {
                    dropColExpr((Index)b, (DBObject)rd.b());
                } else {
                    deleted.add(rd.b());
                }
            }

            if (deleted.size() > 0) {
                m_curEvents.getRemovedList().addAll(deleted);
            }

            // Added list
            List added = new ArrayList();
            for (Iterator iAdded = r.getAonlyList().iterator();
                    iAdded.hasNext();) {
                ResultSet ra = (ResultSet)iAdded.next();
                // Special case this column add
                if (m_curEvents.getCurB() instanceof Table && b instanceof Index) {
                    int posn = ra.getIndexOfA();
                    addIndexObject((Index)b, (DBObject)ra.a(), posn);
                } else {
                    added.add(ra.a());
                }
            }
            if (added.size() > 0) {
                m_curEvents.getAddedList().addAll(added);
            }
            // Changed list
            // Add a AttributeChangeEvent for the moved objects.
            // In practice shouldn't stray from the this.childList as not just
            // moving columns in a table
            fireChildListReordered(getSchemaObject(b));
        } catch (Exception e) {
            // Any failure in the copy, whether reflection, a cast or an empty array, is reported
            // as this one exception. The message carries only class, list and object names.
            throw
                new IllegalStateException("Cant copy DBObject "+
                                          a.getClass().getName()+
                                          " list "+listName+
                                          " from "+a.getName()+
                                          " to "+b.getName());
        }
    }

    private PropertyInfo getPropertyInfo(Object o, String propName) {
        PropertyInfo propInfo = null;
        PropertyIterator pi = new PropertyIterator(o);
        while (pi.hasNext()) {
            propInfo = pi.next();
            // If no property has this XML name, the loop leaves propInfo at the last property it
            // visited. It is null only when the object has no properties at all.
            if (propName.equals(propInfo.getXMLName())) break;
        }
        assert
            null != propInfo :
                "Cant find property "+propName+
                " in Class "+o.getClass().getName();
        return propInfo;
    }

    /**
        Adds Index Object to Index b list and the Index to table changed map
        (Weak)
    */
    private void addIndexObject(Index b, DBObject a, int posn) {
        assert (a instanceof IndexObject);
        // The IndexObject is copied, not shared, and keeps its source ID. With posn below zero it
        // is appended; otherwise it is inserted at posn.
        IndexObject acopy = (IndexObject)a.copyTo(null);
        acopy.setID(a.getID());
        if (posn >= 0)
            b.addColumnExpression(posn, acopy);
        else
            b.addColumnExpression(acopy);
        // let a "columnExpressions" changed map event
        // happen when updating the table/view, but make one anyway just in case
        String aVal = acopy.getSQLText();
        PropertyChangeEvent pce;
        // The event is stored under "indexes" in the relation's changed map, so each later add or
        // drop on any index of that relation replaces the earlier event.
        pce = new PropertyChangeEvent(b, "columnExpressions", null, aVal);
        // The change is added to the Table or View map
        getRelationEvent(b.getTable()).getChangedMap().
            put("indexes", pce);
        // The element goes on the added list only when the object being updated is the Index
        // itself. For a Relation the change shows only through the "indexes" entry.
        if (m_curEvents.getCurB() instanceof Index) {
            // fire an add indexObject regardless to add to the event
            m_curEvents.getAddedList().add(acopy);
        }
    }

    /**
        Adds a copy of a Column, Constraint, Index or Index Object to b.
        <p>
        (Weak)
    */
    private void addColOrConOrIndex(Relation b, DBObject a, int posn) {
        DBObject acopy = null;
        if (a instanceof IndexObject) {
            // We are adding to the expression list and have the expression
            addIndexObject(m_curIndex, a, posn);
        } else {
            // Dispatch is on the type string, not the Java class. Columns keep their position,
            // while constraints and indexes are appended.
            if ("COLUMN".equals(a.getType())) {
                acopy = (DBObject)a.copyTo(null);
                acopy.setID(a.getID());
                if (posn >= 0)
                    b.addColumn(posn, (Column)acopy);
                else
                    b.addColumn((Column)acopy);
                ((Column)acopy).setRelation(b);
            } else if ("CONSTRAINT".equals(a.getType())) {
                // Using internal copy allows copying for non compatible types
                // e.g. copy from DBTableConstraint to DBFKConstraint
                acopy = (DBObject)((Constraint)a).
                        internalCopy(null, b);
                acopy.setID(a.getID());
                b.addConstraint((Constraint)acopy);
                ((Constraint)acopy).setRelation(b);
            } else if ("INDEX".equals(a.getType())) {
                acopy = (DBObject)a.copyTo(null);
                acopy.setID(a.getID());
                ((Table)b).addIndex((Index)acopy);
                ((Index)acopy).setTable((Table)b);
            } else {
                assert false:"unrecognised object type "+a.getType() + " (" + a.getName() + ")";
            }
            m_curEvents.getAddedList().add(acopy);
        }
    }

    /**
     * Resolves a child object to its owning schema object. The result is null for any other kind
     * of object.
     */
    SchemaObject getSchemaObject(DBObject b) {
        SchemaObject schemaObject = null;
        if (b instanceof SchemaObject)
            schemaObject = (SchemaObject)b;
        else if (b instanceof Column)
            schemaObject = ((Column)b).getRelation();
        else if (b instanceof Constraint)
            schemaObject = ((Constraint)b).getRelation();
        else if (b instanceof Index)
            schemaObject = ((Index)b).getTable();
        return schemaObject;
    }

    /* Update new properties in the list
     * We change the local version of them
     * as they used for consecutive renames
     * then need to set them on b and
     * make an update map to fire
     *
     */
    private void setPropertiesNow(DBObject b, Properties props, List propertyChangeEvents) {
        if (propertyChangeEvents.size() > 0) {
            for (Iterator i = propertyChangeEvents.iterator(); i.hasNext(); ) {
                PropertyChangeEvent pce = (PropertyChangeEvent)i.next();
                String property = pce.getPropertyName();
                Object value = pce.getNewValue();
                // Only the local Properties copy is set here. Each event also goes into the
                // changed map under its property name, so a second change to the same name
                // replaces the first.
                props.set(property, value);
                // Poor form why not just flag schema change all the time
                m_curEvents.getChangedMap().put(pce.getPropertyName(), pce);
            }
        }
    }

    private EventLists getRelationEvent(Relation b) {
        // Last one in needs to be Relation changed ?
        EventLists result = null;
        // The search runs from the newest entry back, so the most recently opened Relation's
        // EventLists gets the index change. A new entry holding only b is created when none
        // exists.
        for (int i = m_events.size() - 1; i >= 0; --i) {
            EventLists el =(EventLists)m_events.get(i);
            if (el.getCurA() instanceof Relation ||
                el.getCurB() instanceof Relation) {
                result = el;
                break;
            }
        }
        if (null == result) {
            result = new EventLists(null, b);
            m_events.add(result);
        }
        return result;
    }

    /**
        Drops an Index Object from Index b - weak - use copyList where possible
        <p>
        (Weak)
    */
    private void dropColExpr(Index b, DBObject a) {
        assert (a instanceof IndexObject);
        b.removeColumnExpression((IndexObject)a);
        String aVal = ((IndexObject)a).getSQLText();
        PropertyChangeEvent pce;
        // Adds old text to the //column expressions on changed map (as //Table or //View)
        pce = new PropertyChangeEvent(b, "columnExpressions", aVal, null);
        getRelationEvent(b.getTable()).getChangedMap().
            put("indexes", pce);
        if (m_curEvents.getCurB() instanceof Index) {
            // fire a drop indexObject regardless to add to the event
            m_curEvents.getRemovedList().add(a);
        }
    }

    /**
        Drops Column, Index Object or Constraint - weak - use copyList where possible
        <p>
        (Weak)
    */
    private void dropColOrConOrIndex(Relation b, DBObject a) {
        if (a instanceof IndexObject) {
            dropColExpr(m_curIndex, a);
        } else {
            // Removal is again chosen by type string. An IndexObject is passed to dropColExpr with
            // the current index instead, and it is recorded there, not on this removed list.
            if ("COLUMN".equals(a.getType())) {
                b.removeColumn((Column)a);
            } else if ("CONSTRAINT".equals(a.getType())) {
                 b.removeConstraint((Constraint)a);
            } else if ("INDEX".equals(a.getType())) {
                ((Table)b).removeIndex((Index)a);
            } else {
                assert false: "unrecognised object type";
            }
            m_curEvents.getRemovedList().add(a);
        }
    }

    // Lists of all the changes to a SchemaObject
    private class EventLists {
        private SchemaObject m_curA;
        private SchemaObject m_curB;
        private List m_addedList;
        private List m_removedList;
        private Map m_propsChanged;

        private void init() {
            m_addedList = new ArrayList();
            m_removedList = new ArrayList();
            m_propsChanged = new HashMap();
        }

        public EventLists(SchemaObject a, SchemaObject b) {
            init();
            m_curA = a;
            m_curB = b;
        }

        public SchemaObject getCurA() {
            return m_curA;
        }

        public SchemaObject getCurB() {
            return m_curB;
        }

        public List getAddedList() {
            return m_addedList;
        }

        public List getRemovedList() {
            return m_removedList;
        }

        public Map getChangedMap() {
            return m_propsChanged;
        }
    }

    /**
     * A missing class is turned into an Error, because these classes are needed for the engine to
     * be built at all.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static Class classIndex;

    private static Class classIndexObject;

    private static Class classDBObject;

    private static Class classDataTypeUsage;

    private static Class classColumnConstraint;

    private static Class classFKConstraint;

    private static Class classDeclarativeSQLQuery;

    private static Class classSQLFragment;

    private static Class classSourceObject;

    private static Class classSpecPlSql;

    private static Class classObject;

    private static Class classColumn;

}
