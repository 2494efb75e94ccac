/*
 * Turns a diff tree, in which each ResultSet compares an A side with a B side, into Oracle DDL for
 * altering a table or a sequence. getAlterStatement routes tables to getAlterTable and sequences
 * to getAlterSequence, and both return a Ddl whose keys group the statements by kind: TAB, ACO,
 * CMC, CMT, CONUK, CONFK, CONCC, DROP and IND for tables, SEQ for sequences. Children that exist
 * only on A are emitted as drops, children only on B as adds, and most modified children as a drop
 * followed by an add. The sequence path reads the two static keyword maps that the constructor
 * fills, so those maps are ready before any sequence DDL is built.
 */
package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Table;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;

/**
 * This class creates an ALTER TABLE SQL statement using the information in {@link ResultSet}.
 * <br>
 * The statement created will be a wad of statements, one for each type of change...
 */
public class OracleDDLAlterTable extends OracleDDLGenerator {
    private ResultSet m_diffs;

    /**
     * Attribute names used as keys in the diff's object maps. The PROPERTYNAME sequence names are
     * also the keys of the two static keyword maps.
     */
    public static final String PRECISION = "precision";

    public static final String SCALE = "scale";
    public static final String DATATYPEUSAGE = "dataTypeUsage";
    public static final String ISNOTNULL = "notNull";
    public static final String DEFAULT_DIFF = "default";
    public static final String ISENABLED = "enabled";
    public static final String COLUMNS = "columns";
    public static final String CONSTRAINTS = "constraints";
    public static final String INDEXES = "indexes";
    public static final String PROPERTYNAME_INCREMENTBY = "incrementBy";
    public static final String PROPERTYNAME_MAXVALUE = "maxValue";
    public static final String PROPERTYNAME_MINVALUE = "minValue";
    public static final String PROPERTYNAME_CYCLEFLAG = "cycleFlag";
    public static final String PROPERTYNAME_CACHESIZE = "cacheSize";
    public static final String PROPERTYNAME_ORDERFLAG = "orderFlag";
    public static final String PROPERTYNAME_CHECKCONDITION = "checkCondition";
    public static final String PROPERTYNAME_DELETEMODE = "deleteMode";

    /**
     * Maps a sequence attribute name to the Oracle clause used when the new value is present or
     * the flag is true. The next map gives the clause used when the value is empty or the flag is
     * false. Both maps are static and shared by every instance; each constructor refills them with
     * the same pairs, so repeated construction leaves their contents unchanged.
     */
    private static HashMap s_seqAttrMap = new HashMap();
    private static HashMap s_seqNoAttrMap = new HashMap();

    public OracleDDLAlterTable(DBObjectProvider prov, ResultSet diffs) {

        super(prov);
        // The sequence maps have to be filled before getAlterSequence can translate any attribute,
        // so this runs as part of construction.
        initSequenceMaps();
        m_diffs = diffs;
        if (m_diagnosticPrint) {
            diffs.print();
        }

    }

    /**
     * Returns null for any schema object that is neither a Table nor a Sequence.
     */
    @Override
    public Ddl getAlterStatement(SchemaObject schemaObject, ResultSet soDiff)
    {
        Ddl result = null;
        if (schemaObject instanceof Table) {
            result = getAlterTable((Table) schemaObject,soDiff);
        }
        else if (schemaObject instanceof Sequence) {
            result = getAlterSequence((Sequence)schemaObject, soDiff);
        }
        return result;

    }

    /**
     * Initializes a map that is used to convert attribute names for sequences into database properties.
     */
    private void initSequenceMaps() {
        s_seqAttrMap.put(PROPERTYNAME_INCREMENTBY, "INCREMENT BY");
        s_seqAttrMap.put(PROPERTYNAME_MAXVALUE, "MAXVALUE");
        s_seqAttrMap.put(PROPERTYNAME_MINVALUE, "MINVALUE");
        s_seqAttrMap.put(PROPERTYNAME_CYCLEFLAG, "CYCLE");
        s_seqAttrMap.put(PROPERTYNAME_CACHESIZE, "CACHE");
        s_seqAttrMap.put(PROPERTYNAME_ORDERFLAG, "ORDER");

        // There is no NO form of the increment clause, so an emptied increment is written as the
        // explicit INCREMENT BY 1.
        s_seqNoAttrMap.put(PROPERTYNAME_INCREMENTBY, "INCREMENT BY 1");
        s_seqNoAttrMap.put(PROPERTYNAME_MAXVALUE, "NOMAXVALUE");
        s_seqNoAttrMap.put(PROPERTYNAME_MINVALUE, "NOMINVALUE");
        s_seqNoAttrMap.put(PROPERTYNAME_CYCLEFLAG, "NOCYCLE");
        s_seqNoAttrMap.put(PROPERTYNAME_CACHESIZE, "NOCACHE");
        s_seqNoAttrMap.put(PROPERTYNAME_ORDERFLAG, "NOORDER");
    }

    /**
     * Creates an alter sequence statement.
     * @param sequence the sequence to alter.
     * @param seqDiff diffs of attributes for the sequence.
     * @return ddl associated with sequence.
     */
    private Ddl getAlterSequence(Sequence sequence, ResultSet seqDiff) {
        Ddl ddl = new Ddl();
        boolean attributeChange = false;
        // Only attributes whose A and B values differ are returned, each mapped to its B (new)
        // value.
        HashMap seqAttributes = getAttributes(seqDiff, false);

        StringBuffer fsb = new StringBuffer();
        fsb.append("ALTER").append(" ");
        fsb.append("SEQUENCE").append(" ");
        fsb.append(getSchemaDotName(sequence));
        fsb.append(" \n");

        // HashMap order decides the order of the clauses. Each clause stands on its own, so that
        // order does not change the result.
        Iterator i = seqAttributes.keySet().iterator();
        while (i.hasNext()) {
            String attr = (String) i.next();
            // Changed attributes that have no sequence keyword, such as the name, add nothing to
            // the statement.
            if (!s_seqAttrMap.containsKey(attr)) {
                continue;
            }
            attributeChange = true;
            String value = (String) seqAttributes.get(attr);
            // An emptied value selects the NO form. For example, a minValue changed to "" gives
            // NOMINVALUE.
            if (value == null || value.length() == 0) {
                String novalue = (String) s_seqNoAttrMap.get(attr);
                fsb.append(novalue);
            }
            else {
                String attrname = (String) s_seqAttrMap.get(attr);
                // Flags arrive as the strings "true" and "false". For example, cycleFlag "true"
                // gives CYCLE and "false" gives NOCYCLE, while any other value is written after
                // the keyword, so maxValue "1000" gives MAXVALUE 1000.
                if ("true".equals(value)) {
                    fsb.append(attrname);
                }
                else if ("false".equals(value)) {
                    String noflag = (String) s_seqNoAttrMap.get(attr);
                    fsb.append(noflag);
                }
                else {
                    fsb.append(attrname).append(" ").append(value);
                }
            }
            fsb.append(" \n");
        }

        // SEQ is added only when at least one mapped attribute changed, so a diff that changes
        // nothing mappable returns an empty Ddl.
        if (attributeChange)
            ddl.put("SEQ", fsb.toString());

        return ddl;

    }


    /**
     * Returning null makes getAlterTable treat a renamed column as a drop followed by an add. An
     * override that returns a rename clause lets the column be renamed and modified in a single
     * ALTER TABLE.
     */
    protected   String  renameColumn( final ResultSet columnDiff ) {
      return  null;
      }

    /**
     * Returning null makes getAlterTable drop and re-add every renamed constraint. An override
     * that returns a clause lets a constraint whose only change is its name be renamed in place.
     */
    protected   String  renameConstraint( final ResultSet conDiff ) {
      return  null;
      }

    /**
     * Creates an alter table statement.
     * @param table the table to alter.
     * @param tableDiff diffs of attributes for the table.
     * @return ddl associated with table.
     */
    private Ddl getAlterTable(Table table, ResultSet tableDiff) {
        Ddl ddl = new Ddl();
        ArrayList columnChanges = new ArrayList();
        ArrayList columnComments = new ArrayList();
        ArrayList tableComments = new ArrayList();

        //a table rename is issued as its own statement
        HashMap tableAttributes = getAttributes(tableDiff, false);
        // Only changed attributes are in tableAttributes, so this branch runs only when the table
        // name differs. The new name is appended as given, without quotes.
        if (tableAttributes.containsKey("name")) {
            String name = (String) tableAttributes.get("name");
            StringBuffer buf = new StringBuffer( "ALTER TABLE " );
            buf.append( getSchemaDotName( table ) );
            buf.append(" ").append("RENAME").append(" ").append("TO").append(" ");
            buf.append(name);
            ddl.put("TAB", buf.toString());
        }

        // The Comment attribute is present here only when it changed. Otherwise the lookup passes
        // null, and a table comment is added only when createCommentOn returns a non-null string.
        String tableComment = createCommentOn( "TABLE", getSchemaDotName( table ), (String) tableAttributes.get( "Comment" ) );
        if ( tableComment != null )
            tableComments.add( tableComment );

        //COLUMNS
        List changedColumns = getChanged(tableDiff, COLUMNS);
        List droppedCols = getDropped(tableDiff, COLUMNS);
        List newCols = getNew(tableDiff, COLUMNS);

        Iterator icc = changedColumns.iterator();
        while (icc.hasNext()) {
            ResultSet columnDiff = (ResultSet) icc.next();
            String renamebuf = null;
            boolean rename = false;
            // A column counts as renamed when "name" is among its modified attributes.
            if (columnDiff.getModifiedObjectMap().containsKey("name")) {
                rename = true;
                renamebuf = renameColumn(columnDiff);
            }
            // The diff joins both lists. Because drops are emitted before adds, the column is
            // first dropped under its A-side name, read by getQuotedOnlineName, and then added
            // again with all its attributes.
            if (rename && renamebuf == null) {
                //no rename statement available: drop the column and add it back
                //with its final details in the loops for dropped and added columns
                droppedCols.add(columnDiff);
                newCols.add(columnDiff);
            } else {
                //rename (if any) and modify the column in one statement
                StringBuffer buf = new StringBuffer("ALTER TABLE ");
                buf.append(getSchemaDotName(table));
                buf.append(" \n");
                if (rename) {
                    buf.append(renamebuf).append(" ");
                }

                // All attributes are fetched, not only the changed ones, because modifyColumn
                // decides from the modified map what to emit but reads the values from this map.
                HashMap columnAttributes = getAttributes(columnDiff, true);
                // When the name is the only modified attribute, the rename clause alone is enough.
                // For example, a diff that changes both the name and dataTypeUsage gives the
                // rename clause followed by a MODIFY clause.
                if (!rename || columnDiff.getModifiedObjectMap().size() > 1) {
                    buf.append(modifyColumn(columnDiff, columnAttributes));
                }

                columnChanges.add(buf.toString());
            }
        }
        // Each dropped column gets its own ALTER TABLE. Within ACO, modifications come first, then
        // drops, then adds.
        Iterator idc = droppedCols.iterator();
        while (idc.hasNext()) {
            ResultSet columnDiff = (ResultSet) idc.next();
            StringBuffer buf = new StringBuffer("ALTER TABLE ");
            buf.append(getSchemaDotName(table));
            buf.append(" \n");
            buf.append(dropColumn(columnDiff));
            columnChanges.add(buf.toString());
        }
        Iterator inc = newCols.iterator();
        while (inc.hasNext()) {
            ResultSet columnDiff = (ResultSet) inc.next();
            HashMap columnAttributes = getAttributes(columnDiff, true);
            StringBuffer buf = new StringBuffer("ALTER TABLE ");
            buf.append(getSchemaDotName(table));
            buf.append(" \n");
            buf.append(addColumn(columnDiff, columnAttributes));
            columnChanges.add(buf.toString());

        }
        // Column comments are emitted for every column whose Comment differs, except columns that
        // exist only on A, because those are being dropped.
        if (hasColumnComments(tableDiff)) {

            List cols = getColumns(tableDiff);
            Iterator iccm = cols.iterator();
            while (iccm.hasNext()) {
                ResultSet columnDiff = (ResultSet) iccm.next();
                if (isCommentedColumn(columnDiff) && !isDropped(columnDiff)) {
                    HashMap columnAttributes = getAttributes(columnDiff, true);
                    // The comment target is the schema-qualified table name followed by the quoted
                    // column name, for example SCOTT.EMP."ENAME".
                    columnComments.add(createCommentOn("COLUMN", new StringBuffer().append(getSchemaDotName(table))
                        .append(".").append(getQuotedName(columnDiff)).toString(),
                                                       (String) columnAttributes.get("Comment")));
                }
            }
        }

        // These three keys are always put, even when their lists are empty.
        ddl.put("ACO", columnChanges);
        ddl.put("CMC", columnComments);
        ddl.put("CMT", tableComments);


        //CONSTRAINTS
        ArrayList uniqueConstraintChanges = new ArrayList();
        ArrayList foreignConstraintChanges = new ArrayList();
        ArrayList checkConstraintChanges = new ArrayList();
        List additionalConstraints = getNew(tableDiff, CONSTRAINTS);
        List changedConstraints = getChanged(tableDiff, CONSTRAINTS);
        List droppedConstraints = getDropped(tableDiff, CONSTRAINTS);
        Iterator imcn = changedConstraints.iterator();

        while (imcn.hasNext()) {
            ResultSet constraintDiff = (ResultSet)imcn.next();
            String renamebuf = null;
            if (constraintDiff.getModifiedObjectMap().containsKey("name")) {
                renamebuf = renameConstraint(constraintDiff);
            }
            // With the renameConstraint shown here, renamebuf is always null, so every modified
            // constraint takes this drop-and-add path. Any change other than a pure rename is
            // handled the same way.
            if (renamebuf == null || constraintDiff.getModifiedObjectMap().size() > 1) {
                //anything other than a pure rename is treated like a drop-add
                droppedConstraints.add(constraintDiff);
                additionalConstraints.add(constraintDiff);
            } else {
                //only the name changed, so a rename statement is enough
                StringBuffer buf = new StringBuffer("ALTER TABLE ");
                buf.append(getSchemaDotName(table));
                buf.append(" \n");
                buf.append(renamebuf);

                // Constraint statements go into three buckets: foreign keys, check constraints,
                // and everything else, such as primary and unique keys, which go into CONUK.
                String constraintType = getConstraintType(constraintDiff);
                if (constraintType.equals("FKConstraint")) {
                    foreignConstraintChanges.add(buf.toString());
                } else if (constraintType.equals("CheckConstraint")) {
                    checkConstraintChanges.add(buf.toString());
                } else {
                    uniqueConstraintChanges.add(buf.toString());
                }
            }
        }

        // The drop loop runs before the add loop, so within each bucket a constraint's DROP comes
        // before its re-ADD. This lets a drop-and-add pair reuse the same name.
        Iterator idcn = droppedConstraints.iterator();
        while (idcn.hasNext()) {
            ResultSet constraintDiff = (ResultSet)idcn.next();
            StringBuffer buf = new StringBuffer("ALTER TABLE ");
            buf.append(getSchemaDotName(table));
            buf.append(" \n");
            buf.append(dropConstraint(constraintDiff));
            String constraintType = getConstraintType(constraintDiff);
            if (constraintType.equals("FKConstraint")) {
                foreignConstraintChanges.add(buf.toString());
            } else if (constraintType.equals("CheckConstraint")) {
                checkConstraintChanges.add(buf.toString());
            } else {
                uniqueConstraintChanges.add(buf.toString());
            }

        }
        Iterator iacn = additionalConstraints.iterator();
        while (iacn.hasNext()) {
            ResultSet constraintDiff = (ResultSet)iacn.next();
            StringBuffer buf = new StringBuffer("ALTER TABLE ");
            buf.append(getSchemaDotName(table));
            buf.append(" \n");
            buf.append(addConstraint((Relation)table, constraintDiff));
            String constraintType = getConstraintType(constraintDiff);
            if (constraintType.equals("FKConstraint")) {
                foreignConstraintChanges.add(buf.toString());
            } else if (constraintType.equals("CheckConstraint")) {
                checkConstraintChanges.add(buf.toString());
            } else {
                uniqueConstraintChanges.add(buf.toString());
            }
        }

        ddl.put("CONUK", uniqueConstraintChanges);
        ddl.put("CONFK", foreignConstraintChanges);
        ddl.put("CONCC", checkConstraintChanges);

        //INDEXES
        List changedIndexes = getChanged(tableDiff, INDEXES);
        List droppedIndexes = getDropped(tableDiff, INDEXES);
        // A changed index is both dropped and re-created. The DROP uses the A-side index and the
        // CREATE uses the B-side index.
        droppedIndexes.addAll(changedIndexes);
        List addedIndexes = getNew(tableDiff, INDEXES);
        addedIndexes.addAll(changedIndexes);

        ArrayList indexDrops = new ArrayList();
        Iterator di = droppedIndexes.iterator();
        while (di.hasNext()) {
            ResultSet indexDiff = (ResultSet) di.next();
            // Entries in the dropped list come from A-only children and from changed indexes, so
            // each has an A side to name in the DROP.
            Index index = (Index) indexDiff.a();
            StringBuffer drop = new StringBuffer("DROP INDEX ");
            drop.append(getSchemaDotName(index));
            indexDrops.add(drop.toString());
        }

        ArrayList indexCreates = new ArrayList();
        Iterator ai = addedIndexes.iterator();
        while (ai.hasNext()) {
            ResultSet indexDiff = (ResultSet) ai.next();
            Index index = (Index) indexDiff.b();
            // createIndex returns its own Ddl, and only the statement stored under its IND key is
            // kept.
            Ddl create = createIndex(index);
            indexCreates.add(create.get("IND"));
        }

        // DROP and IND are always put, possibly as empty lists.
        ddl.put("DROP", indexDrops);
        ddl.put("IND", indexCreates);

        return ddl;

    }



    /**
     * Gets all the attributes represented by a ResultSet.
     * @param rs results for which attributes are needed.
     * @param getAll should all the attributes be returned or only those that have changed.
     * @return all the attributes represented by a ResultSet.
     */
    private HashMap getAttributes(ResultSet rs, boolean getAll) {
        // The result maps each attribute name to its B (new) value, so an attribute that exists
        // only on A maps to whatever getBVal returns.
        HashMap attrmap = new HashMap();
        Map attrs = rs.getAllObjectsMap();
        // The assert runs only when assertions are enabled. Without them, a null map fails at the
        // keySet call.
        assert (attrs != null);
        Iterator i = attrs.keySet().iterator();
        while (i.hasNext()) {
            ResultSet attr = (ResultSet) attrs.get(i.next());
            // With getAll false, attributes whose A and B values are equal are left out.
            if (getAll || !attr.isSame())
                attrmap.put(attr.getName(), attr.getBVal());
        }
        return attrmap;

    }

    /**
     * Gets the data type information from the column attributes.
     * @return the data type usage of the column.
     */
    private String getDataTypeDDL(HashMap columnAttributes) {
        // Returns the column's complete data type text, which is appended to the DDL exactly as
        // stored.
        return (String) columnAttributes.get("dataTypeUsage");
    }

    /**
     * Creates an add column statement.
     * @param columnDiff results for the column being added.
     * @param columnAttributes attributes for the column being added.
     * @return add column statement.
     */
    private String addColumn(ResultSet columnDiff, HashMap columnAttributes) {
        // Example: column EMAIL with dataTypeUsage VARCHAR2(100), default 'x' and notNull "true"
        // gives ADD ("EMAIL" VARCHAR2(100) DEFAULT 'x' NOT NULL).
        StringBuffer buf = new StringBuffer();
        buf.append("ADD (");
        // The column name is double-quoted, so Oracle keeps its exact case.
        buf.append((new StringBuffer().append("\"").append(columnDiff.getName())
                    .append("\"").append(" ").toString()));
        buf.append(getDataTypeDDL(columnAttributes));
        // The attribute map was built with getAll true, so this checks whether the diff has a
        // default attribute at all, not whether the default changed.
        if ( columnAttributes.containsKey(DEFAULT_DIFF) )
            buf.append( getDefault( columnDiff, (String)columnAttributes.get( DEFAULT_DIFF ) ) );
        // NOT NULL is added only for the exact string "true". Any other value leaves the column
        // nullable.
        if (columnAttributes.containsKey(ISNOTNULL) && columnAttributes.get(ISNOTNULL).equals("true"))
            buf.append(" NOT NULL");

        buf.append(")\n");
        return buf.toString();
    }

    private String getQuotedName(ResultSet rs) {
        return new StringBuffer().append("\"").append(rs.getName()).append("\"").toString();
    }

    /**
     * Reads the A-side value of the "name" attribute, so drops name the object as it exists now,
     * even when the same diff also renames it. The diff is expected to contain a "name" attribute.
     */
    protected String getQuotedOnlineName( final ResultSet colOrConDiff ) {
      Map   allObjectMap = colOrConDiff.getAllObjectsMap();
      ResultSet nameRS = (ResultSet)allObjectMap.get("name");
      String    droppedConstraintName = nameRS.getAVal();
      return  new StringBuffer().append( "\"" ).append( droppedConstraintName ).append( "\"" ).toString();
      }

    /**
     * Creates a modify statement.
     * @param columnDiff column being modified.
     * @param columnAttributes attributes for column being modified.
     * @return modify statement.
     */
    private String modifyColumn(ResultSet columnDiff, HashMap columnAttributes) {
        StringBuffer buf = new StringBuffer();
        // A column diff that is not modified produces an empty string.
        if (columnDiff.isModified()) {
            Map colChanges = columnDiff.getModifiedObjectMap();
            buf.append("MODIFY").append(" ").append("(");
            buf.append(getQuotedName(columnDiff));
            // Only the parts that changed are written. For example, a change to dataTypeUsage
            // alone gives MODIFY ("COL" NUMBER(10)).
            if (colChanges.containsKey(DATATYPEUSAGE)) {
                buf.append(" ");
                buf.append(getDataTypeDDL(columnAttributes));
            }
            if (colChanges.containsKey(DEFAULT_DIFF))
                buf.append( getDefault( columnDiff, (String)columnAttributes.get( DEFAULT_DIFF ) ) );
            // Changing notNull to "true" gives NOT NULL, and any other value gives NULL. For
            // example, notNull "false" gives MODIFY ("COL" NULL).
            if (colChanges.containsKey(ISNOTNULL) && columnAttributes.containsKey(ISNOTNULL)) {
                if (Boolean.toString(true).equals(columnAttributes.get(ISNOTNULL))) {
                    buf.append(" ").append("NOT");
                }
                buf.append(" ").append("NULL");
            }

            buf.append(")").append("\n");
        }
        return buf.toString();
    }
    /**
     * Creates the DEFAULT clause for a column; a removed default becomes DEFAULT NULL.
     * @param columnDiff column diff.
     * @param def new default value.
     * @return the DEFAULT clause, or an empty string.
     */
    private String getDefault(ResultSet columnDiff, String def ) {
        StringBuffer buf = new StringBuffer();
        // The default attribute's own diff is needed to see the old A-side value when the new
        // default is empty.
        ResultSet defrs = (ResultSet) columnDiff.getAllObjectsMap().get(DEFAULT_DIFF);

        // A non-empty new default is written as given. For example, "SYSDATE" gives " DEFAULT
        // SYSDATE".
        if (ModelUtil.hasLength(def)) {
            ResultSet dturs = (ResultSet) columnDiff.getAllObjectsMap().get(DATATYPEUSAGE);
            buf.append(" ").append("DEFAULT").append(" ").append( def );
        }
        else
            if ( ModelUtil.hasLength( defrs.getAVal() ) ) {
                buf.append( " " ).append( "DEFAULT" ).append( " " ).append( "NULL" );
                }
        return buf.toString();
    }

    /**
     * Creates drop column.
     * @param columnDiff column being dropped.
     * @return drop column sql.
     */
    private String dropColumn(ResultSet columnDiff) {
        StringBuffer buf = new StringBuffer();
        buf.append("DROP COLUMN ");
        // The A-side name is used because the column is dropped under the name it currently has.
        buf.append(getQuotedOnlineName(columnDiff));
        buf.append("\n");
        return buf.toString();
    }

    /**
     * Creates an add constraint statement.
     * @param table table being altered.
     * @param constraintDiff constraint being added.
     * @return add constraint statement.
     */
    private String addConstraint(Relation table, ResultSet constraintDiff) {
        StringBuffer buf = new StringBuffer();

        // All attributes are read, not only the changed ones, because the constraint is written
        // out in full.
        Map constraintDiffs = getAttributes(constraintDiff, true);

        buf.append("ADD ");
        // appendConstraintName receives the diff's name and adds the constraint-name part of the
        // clause.
        appendConstraintName(buf, constraintDiff.getName());

        // For example, a foreign key gives FOREIGN KEY followed by a space.
        buf.append(new StringBuffer().append(getConsTypeText(constraintDiff)).append(" ").toString());

        String constraintType = getConstraintType(constraintDiff);
        if (constraintType.equals("CheckConstraint")) {
            buf.append("\n").append("(").append("\n");
            String cc = (String) constraintDiffs.get(PROPERTYNAME_CHECKCONDITION);
            // The check condition is trimmed and its newlines are turned into spaces before being
            // wrapped in parentheses. The checkCondition attribute must be present here.
            cc = cc.trim().replace('\n', ' ');
            buf.append(cc);
            buf.append("\n").append(")");

        } else {
            // Non-check constraints list their key columns in B-side order.
            buf.append(getColumnList(constraintDiff, COLUMNS));

            if (constraintType.equals("FKConstraint")) {
                String referencedSchema = (String) constraintDiffs.get("ReferencedSchema");
                String referencedTable = (String) constraintDiffs.get("ReferencedRelation");

                // REFERENCES is written only when a referenced table name is present.
                if (referencedTable != null && referencedTable.length() > 0) {
                    buf.append( " REFERENCES " );
                    // The schema prefix is added only when the referenced schema differs from the
                    // altered table's schema. For example, a reference to HR.DEPT from a table in
                    // SCOTT gives REFERENCES HR.DEPT.
                    if ((referencedSchema != null) && (referencedSchema.length() > 0) &&
                        !referencedSchema.equals(table.getSchema().getName())) {
                        buf.append(new StringBuffer().append(referencedSchema).append(".").toString());
                    }
                    buf.append(new StringBuffer().append(referencedTable).append(" ").toString());
                    buf.append(getColumnList(constraintDiff, "ReferencedColumn"));
                }

                // The delete mode is stored as a numeric string and must be present for foreign
                // keys. CASCADE and SET_NULL add an ON DELETE clause, and any other value adds
                // nothing.
                int deleteMode = Integer.parseInt((String) constraintDiffs.get(PROPERTYNAME_DELETEMODE));
                if (deleteMode == FKConstraint.CASCADE) {
                    buf.append("\n").append("ON").append(" ").append("DELETE").append(" ").append("CASCADE");
                } else if (deleteMode == FKConstraint.SET_NULL) {
                    buf.append("\n").append("ON").append(" ").append("DELETE").append(" ").append("SET").append(" ").append("NULL");
                }
        }
    }


    // ENABLE or DISABLE is written whenever the diff has an enabled attribute, and it is chosen by
    // the exact string "true".
    if (constraintDiffs.containsKey(ISENABLED)) {
        boolean enabled = "true".equals(constraintDiffs.get(ISENABLED));
        buf.append( " " );
        buf.append( (enabled ? "ENABLE" : "DISABLE") );
    }

    buf.append( "\n" );

    return buf.toString();
    }

    /**
     * Creates drop constraint sql.
     * @param constraintDiff Constraint to drop.
     * @return Creates drop constraint sql.
     */
    private String dropConstraint(ResultSet constraintDiff) {
        StringBuffer buf = new StringBuffer();
        buf.append("DROP CONSTRAINT ");
        // The constraint is dropped by its A-side name, the name it has in the database now.
        buf.append(getQuotedOnlineName(constraintDiff));
        buf.append("\n");
        return buf.toString();
    }

    /**
     * Generates a string containing a column list.
     * @param constraintDiff constraint diffs.
     * @param tagName name of the column list in the diff.
     * @return a string containing a column list.
     */
    private String getColumnList(ResultSet constraintDiff, String tagName) {
        // The result has the form "\n(\n" followed by the names and then "\n)". For example, B
        // columns ID and NAME give ("ID",\n"NAME") with those line breaks.
        StringBuffer buf = new StringBuffer("\n(\n");
        ResultSet cols = (ResultSet) constraintDiff.getAllObjectsMap().get(tagName);
        HashMap keyCols = new HashMap();
        // Names are read from the B list, the target key columns, and stored under their position
        // as a string key.
        Iterator ci = cols.getBList().iterator();
        int position = 0;
        while (ci.hasNext()) {
            ResultSet col = (ResultSet) ci.next();
            String name = col.getName();
            keyCols.put(String.valueOf(position), name);
            position++;
        }

        // Reading keys 0, 1, 2 and so on until one is missing rebuilds the list in its original
        // order. An empty B list gives empty parentheses.
        for (int i = 0; keyCols.containsKey(String.valueOf(i)); i++) {
            if (i > 0) {
                buf.append(",").append("\n");
            }
            buf.append( "\"" ).append( (String) keyCols.get( String.valueOf( i ) ) ).append( "\"" );
        }
        buf.append("\n").append(")");
        return buf.toString();

    }

    /**
     * Converts the constraint type into text.
     * @param rs contains a constraint.
     * @return String representation of constraint type.
     */
    private String getConsTypeText(ResultSet rs) {
        String result = null;
        // Falls back to the A side for constraints that exist only in the source.
        Constraint con = (Constraint) rs.b();
        if (con == null) {
            con = (Constraint) rs.a();
        }

        // Returns null for any constraint type other than these four.
        String nodeType = con.getConstraintType();
        if (nodeType.equals("CheckConstraint")) {
            result = "CHECK";
        } else if (nodeType.equals("FKConstraint")) {
            result = "FOREIGN KEY";
        } else if (nodeType.equals("PKConstraint")) {
            result = "PRIMARY KEY";
        } else if (nodeType.equals("UniqueConstraint")) {
            result = "UNIQUE";
        }

        return result;

    }

    /**
     * Gets any attributes that no longer exist on a table.
     * @param tableDiff table difference.
     * @param listType name of the child list.
     * @return dropped attributes for table.
     */
    private List getDropped(ResultSet tableDiff, String listType) {
        List result = new ArrayList();
        // getNodeType strips any prefix from the type, so "TABLE" is matched whatever comes before
        // the last dot. A-only children are the ones being dropped.
        if (getNodeType(tableDiff).equals("TABLE")) {
            Map tableMap = tableDiff.getAllObjectsMap();
            ResultSet list = (ResultSet) tableMap.get(listType);
            if (list != null)
                result = list.getAonlyList();
        }
        return result;
    }

    /**
     * True when the diff's object exists on A but not on B.
     */
    private boolean isDropped(ResultSet r) {
        return r.inAbutNotB();
    }


    /**
     * True when at least one column exists only on A.
     */
    private boolean hasDroppedColumns(ResultSet tableDiff) {
        return getDropped(tableDiff, COLUMNS).size() > 0;
    }

    /**
     * True when at least one constraint exists only on A.
     */
    private boolean hasDroppedConstraints(ResultSet tableDiff) {
        return getDropped(tableDiff, CONSTRAINTS).size() > 0;
    }

    /**
     * Gets any attributes that have been added to a table.
     * @param tableDiff table attributes.
     * @param listType name of the child list.
     * @return any attributes that have been added to a table.
     */
    private List getNew(ResultSet tableDiff, String listType) {
        List result = new ArrayList();
        // The A side has to be a Table, so a diff whose A side is absent yields an empty list.
        // B-only children are the ones being added.
        if (tableDiff.a() instanceof Table) {
            Map tableAttrs = tableDiff.getAllObjectsMap();
            ResultSet list = (ResultSet) tableAttrs.get(listType);
            if (list != null)
                result = list.getBonlyList();
        }
        return result;
    }

    /**
     * True when the named child list has at least one entry that exists only on B.
     */
    private boolean hasAdditionalX(ResultSet tableDiff, String listType) {
        return getNew(tableDiff, listType).size() > 0;

    }


    private boolean hasAdditionalColumns(ResultSet tableDiff) {
        return hasAdditionalX(tableDiff, COLUMNS);
    }


    private boolean hasAdditionalConstraints(ResultSet tableDiff) {
        return hasAdditionalX(tableDiff, CONSTRAINTS);
    }


    /**
     * Stops at the first column with a changed comment. Columns being dropped count here, and
     * getAlterTable filters them out afterwards.
     */
    private boolean hasColumnComments(ResultSet tableDiff) {
        boolean result = false;
        if (tableDiff.a() instanceof Table) {
            ResultSet cols = (ResultSet) tableDiff.getAllObjectsMap().get(COLUMNS);
            if (cols != null) {
                Iterator i = cols.getAllObjectsList().iterator();
                while (i.hasNext()) {
                    ResultSet col = (ResultSet) i.next();
                    if (isCommentedColumn(col)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;

    }

    /**
     * Finds the attributes that have been changed for a table.
     * @param tableDiff table difference.
     * @param listType name of the child list.
     * @return the attributes that have been changed for a table.
     */
    private List getChanged(ResultSet tableDiff, String listType) {

        List result = new ArrayList();
        // Like getNew, this requires the A side to be a Table and returns an empty list otherwise.
        if (tableDiff.a() instanceof Table) {
                ResultSet list = (ResultSet) tableDiff.getAllObjectsMap().get(listType);
                if (list != null)
                    result = list.getModifiedObjectList();
                }
        return result;
    }

    private boolean hasChangedColumn(ResultSet tableDiff) {
        return getChanged(tableDiff, COLUMNS).size() > 0;
    }


    private boolean isCommentedColumn(ResultSet diff) {
        boolean result = false;
        // Only attributes whose values differ are checked, so an unchanged comment does not count.
        Map attrs = diff.getNotSameObjectMap();
        if (attrs.containsKey("Comment")) {
                    result = true;
        }
        return result;
    }

    /**
     * Expects the diff to contain a constraints entry.
     */
    private List getConstraints(ResultSet tableDiff) {
        ResultSet cons = (ResultSet) tableDiff.getAllObjectsMap().get(CONSTRAINTS);
        return cons.getAllObjectsList();
    }

    /**
     * Expects the diff to contain a columns entry. getAlterTable calls this only after
     * hasColumnComments has found that entry.
     */
    private List getColumns(ResultSet tableDiff) {
        ResultSet cols = (ResultSet) tableDiff.getAllObjectsMap().get(COLUMNS);
        return cols.getAllObjectsList();
    }

    private String getConstraintType(ResultSet rm) {
        Constraint c = null;
        // Unlike getConsTypeText, this prefers the A side and falls back to B.
        if (rm.a() != null && rm.a() instanceof Constraint ) {
            c = (Constraint) rm.a();
        } else if (rm.b() != null && rm.b() instanceof Constraint ) {
            c = (Constraint) rm.b();
        }

        assert (c != null);
        return c.getConstraintType();
        }

    private String getNodeType(ResultSet node) {
        // Falls back to B for objects that exist only on B. At least one side must be a DBObject
        // for a type to be found.
        Object o = node.a();
        if (o == null) {
            o = node.b();
        }
        String nodeType = null;
        if (o instanceof DBObject) {
          nodeType = ((DBObject) o).getType();
        }
        // strip any package-style prefix from the node type
        int dot = nodeType.lastIndexOf(".");
        if (dot > -1) {
            nodeType = nodeType.substring(dot + 1);
        }
        return nodeType;
    }

}
